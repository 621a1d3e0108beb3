/*
 * Checks whether a package is installed and launches the system package installer for an APK file.
 * installApkFile is the entry point: it loosens file permissions and tries installApkPath. If that
 * fails, it tries two more ACTION_VIEW intents, one with a raw file URI and one with a
 * FileProvider content URI, in an order chosen by SDK level. Each launch helper catches its own
 * errors and reports a boolean, so callers chain them with ||. A true result only means an
 * activity was started, not that installation finished.
 */
package com.branonia.platform.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkInstaller {

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || StringUtils.isEmpty(packageName)) {
            return false;
        }
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * Any failure, including the exception PackageManager throws for an unknown package, is
     * swallowed and reported as null.
     */
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || StringUtils.isEmpty(packageName)) {
            return null;
        }
        PackageInfo info = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            info = packageManager.getPackageInfo(packageName, 0);
        } catch (Throwable e) {
        }
        return info;
    }

    public static boolean installApkFile(Context context, File file) {
        if (file == null || context == null || !file.exists()) {
            return false;
        }
        // Makes the file readable and executable by all users (second argument false), so the
        // installer process can open it.
        file.setReadable(true, false);
        file.setExecutable(true, false);
        try {
            // A false result is turned into an exception so both failure paths share the fallback
            // in the catch block.
            if (!installApkPath(context, file.getAbsolutePath())) {
                throw new IllegalStateException("installer not started");
            }
            return true;
        } catch (Exception t) {
            // Below Android N file URIs can be handed to other apps directly, so the plain file
            // intent goes first; from N on, the FileProvider content URI is tried first.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return openApkViaIntent(context, file) || openApkViaFileProvider(context, file);
            } else {
                return openApkViaFileProvider(context, file) || openApkViaIntent(context, file);
            }
        }
    }

    private static boolean openApkViaIntent(Context context, File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = "application/vnd.android.package-archive";
            Uri uri = Uri.fromFile(apkFile);
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    private static boolean openApkViaFileProvider(Context context, File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = "application/vnd.android.package-archive";
            // Uses a different authority than installApkPath; getUriForFile throws if no provider
            // is registered under it, and that returns false here.
            Uri uri = FileProvider.getUriForFile(context, AppConfig.getApplicationId() + ".dsjfileProvider", apkFile);
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * 调起系统安装界面安装指定路径的apk; false when no installer could be started.
     */
    public static boolean installApkPath(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        try {
            // 放开文件权限，便于安装程序读取
            String[] command = {"chmod", "644", filePath};
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Content URI under the package name plus a suffix as authority; the grant flags
                // above let the installer read it.
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".pull", new File(filePath));
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            try {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Uri uri = Uri.parse("file://" + filePath);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // Only a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (context instanceof Activity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

}
