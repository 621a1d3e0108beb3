/*
 * Manages downloaded update packages in a "download" folder under the app's internal files
 * directory. Each file is named by a base name, "__", and a version code. getDownloadFile builds
 * such a path. deleteOldFile reads the number after the last "__" to remove packages older than
 * the version in the update info, or removes every file when the info carries no URL.
 */
package com.ralredor.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

class FilesUtils {

    private static final String NAME_VERSION_SPLIT = "__";

    /**
     * The folder is created on first use. Permissions are set to world-readable and
     * world-executable, with write access for the owner only.
     */
    private static File getDefaultDownloadDir(Context context) {
        File file = new File(context.getFilesDir(), "download");
        if (!file.exists()) {
            file.mkdirs();
            file.setReadable(true, false);
            file.setWritable(true, true);
            file.setExecutable(true, false);
        }
        return file;
    }

    static void deleteOldFile(Context context, UpdateInfo updateInfo) {
        if (null == updateInfo) {
            return;
        }
        Log.i("UpdateFileDelete","start delete:");
        try {
            File dir = getDefaultDownloadDir(context);
            if (null == dir || !dir.exists() || !dir.isDirectory()) {
                return;
            }
            File[] files = dir.listFiles();
            if (null == files || files.length <= 0) {
                return;
            }
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File file = files[i];
                if (null == file || !file.exists() || !file.isFile()) {
                    continue;
                }
                if (TextUtils.isEmpty(updateInfo.getUrl())) {//最新的一个版本，不用下载更新，删除所有包
                    Log.i("UpdateFileDelete","最新版本");
                    file.delete();
                    continue;
                }
                int version = -1;//解析版本号
                if (!TextUtils.isEmpty(file.getName())) {
                    // "__" is used as a regex. For example, "abc__12" splits into ["abc", "12"],
                    // giving version 12. A name without "__" keeps -1 and is deleted. A
                    // non-numeric suffix makes parseInt throw, which ends the whole pass in the
                    // catch below.
                    String[] datas = file.getName().split(NAME_VERSION_SPLIT);
                    if (null != datas && datas.length >= 2) {
                        version = Integer.parseInt(datas[datas.length - 1]);
                    }
                }
                // With a latest version of 12, "x__12" and "x__13" are kept and "x__11" is
                // deleted.
                if (version != -1 && version >= updateInfo.getVersionCode()) {
                    continue;
                }
                Log.i("UpdateFileDelete","delete:" + version + ":" + updateInfo.getVersionCode());
                file.delete();
            }
        } catch (Exception e) {
            Log.e("UpdateFileDelete", "file delete",e);
        }

    }

    static String getDownloadFile(Context context, String fileName, int version) {
        // Only the last path component is kept, and a null name appears as "null". For example,
        // "a/b.apk" with version 7 gives ".../download/b.apk__7".
        String name = fileName == null ? null : new File(fileName).getName();
        return getDefaultDownloadDir(context).getAbsolutePath()
                + File.separator + name + NAME_VERSION_SPLIT + version;
    }
}
