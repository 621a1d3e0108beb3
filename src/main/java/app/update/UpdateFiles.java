/*
 * Manages downloaded update files in a "download" folder under the app's internal files directory,
 * naming each file name__version. buildFilePath builds a target path in that folder.
 * deleteOldFiles prunes the folder against the latest UpdateInfo, reading each file's version from
 * the part after "__".
 */
package app.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

class UpdateFiles {

    /**
     * Permissions are set only when the folder is first created: readable and traversable by
     * everyone, writable by the owner. Whether mkdirs succeeded is not checked.
     */
    private static File getDownloadDir(Context context) {
        File downloadDir = new File(context.getFilesDir(), "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
            downloadDir.setReadable(true, false);
            downloadDir.setWritable(true, true);
            downloadDir.setExecutable(true, false);
        }
        return downloadDir;
    }

    static void deleteOldFiles(Context context,final UpdateInfo updateInfo) {
        if (updateInfo == null) {
            return;
        }
        Log.i("UpdateFileDelete", "start delete:");
        try {
            File filePath = getDownloadDir(context);
            if (filePath == null || !filePath.exists() || !filePath.isDirectory()) {
                return;
            }
            File[] files = filePath.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f == null || !f.exists() || !f.isFile()) {
                    continue;
                }

                // An empty URL means there is no newer package, so every file in the folder is
                // deleted.
                if (TextUtils.isEmpty(updateInfo.getUrl())) {
                    Log.i("UpdateFileDelete", "最新版本");
                    f.delete();
                } else {
                    int fileVersion = -1;
                    if (!TextUtils.isEmpty(f.getName())) {
                        // "abc__12" splits into two parts, giving version 12. Both "abc" and
                        // "a__b__3" keep -1. A non-numeric suffix, as in "abc__x", throws; the
                        // catch then ends the loop and leaves the remaining files unchecked.
                        String[] split = f.getName().split("__");
                        if (split != null && split.length == 2) {
                            fileVersion = Integer.parseInt(split[1]);
                        }
                    }
                    // With versionCode 12, "x__11" and unparsed names are deleted, while "x__12"
                    // and "x__13" are kept.
                    if (fileVersion == -1 || fileVersion < updateInfo.getVersionCode()) {
                        Log.i("UpdateFileDelete", "delete:" + fileVersion + ":" + updateInfo.getVersionCode());
                        f.delete();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("UpdateFileDelete", "file delete", ex);
        }
    }

    static String buildFilePath(Context context, String newFileName, int version) {
        // An MD5 of "ab12" with version 7 gives ".../download/ab12__7". The call also creates the
        // folder if it does not exist.
        return getDownloadDir(context).getAbsolutePath() + File.separator + newFileName + "__" + version;
    }
}
