/*
 * Reads and writes small UTF-8 text files in the "rui" directory at the external storage root,
 * which getFile resolves and creates on demand. PermanentData uses these methods to keep copies of
 * its values outside the app's preferences. Failures inside these methods are logged or swallowed
 * rather than thrown.
 */
package com.branonia.platform.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.ralredor.appengine.log.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.charset.Charset;

public class PermanentUtils {

    private final static String TAG = "PermanentUtils";


    /**
     * 保存字符串到文件
     *
     * @param str  写入的字符串
     * @param file 保存文件
     */
    static void saveStringToFile(String str, File file) {
        // A null file does nothing. An empty or null string still opens the file, which truncates
        // it to zero bytes.
        if (file == null) {
            return;
        }

        if (TextUtils.isEmpty(str)) {
            str = "";
        }

        byte[] bytes = str.getBytes(Charset.forName("UTF-8"));

        if (bytes == null) {
            return;
        }

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            // Missing parent directories are created first, and the file is then replaced, not
            // appended to.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            bos.write(bytes);
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 通过文件读取字符串信息
     * @param file 读取文件
     * @return 文件字符串信息
     */
    static String readStringFromFile(File file) {
        // A missing file reads as "". Lines are joined without separators, so "ab\ncd" reads back
        // as "abcd". After a read error the method returns whatever it read before the error.
        // FileReader decodes with the platform default charset.
        if (file == null || !file.exists()) {
            return "";
        }
        BufferedReader br = null;
        FileReader fr = null;

        StringBuffer buffer = new StringBuffer();
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            String txt = null;
            while ((txt = br.readLine()) != null) {
                buffer.append(txt);
            }
        } catch (Exception e) {
            Logger.w(TAG,e.getMessage());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (Exception e) {
            }
        }
        return buffer.toString();
    }


    /**
     * 获取存放文件
     *
     * @return SD卡存放文件夹 SD_FILE_DIR_NAME 下的文件
     */
    static File getFile(String fileName) {
        // Returns null for an empty name or on any exception. The directory gets read, write and
        // execute permissions only when it is first created, and the returned file itself is not
        // created.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        try {
            File dir = Environment.getExternalStorageDirectory();
            if (dir == null) {
                return null;
            }
            dir = new File(dir.getAbsolutePath(), PermanentData.SD_FILE_DIR_NAME);
            if (!dir.exists()) {
                dir.mkdirs();
                dir.setWritable(true);
                dir.setReadable(true);
                dir.setExecutable(true);
            }
            return new File(dir, fileName);
        } catch (Exception e) {
            return null;
        }
    }
}
