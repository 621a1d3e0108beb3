/*
 * Small file helpers behind the device id caches. getRuiFile resolves a name inside an "rui"
 * folder on external storage, and writeStringToFile and readFileToString store and load one UTF-8
 * string there. Errors are logged or swallowed, and the caller gets null, "" or no write rather
 * than an exception.
 */
package com.branonia.platform.util;

import android.os.Environment;
import android.text.TextUtils;

import app.log.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.charset.Charset;

public class FileUtils {
    static void writeStringToFile(String content, File file) {
        if (file == null) {
            return;
        }

        String cnt = content;
        // Null and empty content both overwrite the file with zero bytes.
        if (TextUtils.isEmpty(content)) {
            cnt = "";
        }

        byte[] bytes = cnt.getBytes(Charset.forName("UTF-8"));
        if (bytes == null) {
            return;
        }

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // Missing parent folders are created first, because FileOutputStream fails when the
            // directory does not exist.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            Logger.warn("PermanentUtils", e.getMessage());
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ignored) {
            }

        }

    }

    static String readFileToString(File file) {
        if (file == null || !file.exists()) {
            return "";
        }

        FileReader fr = null;
        BufferedReader br = null;
        StringBuffer sb = new StringBuffer();

        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);

            String str;
            // Lines are joined with no separator, so "ab\ncd" reads back as "abcd". On a read
            // error, the text read so far is returned.
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
        } catch (Exception e) {
            Logger.warn("PermanentUtils", e.getMessage());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }

                if (fr != null) {
                    fr.close();
                }
            } catch (Exception ignored) {
            }

        }

        return sb.toString();
    }

    /**
     * Returns the path only, and the file itself may not exist yet. Null means an empty name, no
     * external storage, or a failure while making the folder.
     */
    static File getRuiFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        try {
            File sdExternalPath = Environment.getExternalStorageDirectory();
            if (sdExternalPath == null) {
                return null;
            }

            File sdPath = new File(sdExternalPath.getAbsolutePath(), "rui");
            // The folder is created only when missing, and its owner is then given read, write and
            // execute permission on it.
            if (!sdPath.exists()) {
                sdPath.mkdirs();
                sdPath.setWritable(true);
                sdPath.setReadable(true);
                sdPath.setExecutable(true);
            }

            return new File(sdPath, fileName);
        } catch (Exception e) {
            return null;
        }
    }
}
