package com.branonia.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppManager {

    /**
     * 判断是否有安装
     *
     * @param packageName 包名
     * @return
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || StringUtil.isBlank(packageName)) {
            return false;
        }

        return (getPackageInfo(context, packageName) != null);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || StringUtil.isBlank(packageName)) {
            return null;
        }

        PackageInfo packageInfo = null;
        try {
            // Any Throwable, including the package-not-found case, leaves null here, so
            // isInstalled reports the package as missing.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable ex) {
        }
        return packageInfo;
    }

    /**
     * 安装应用
     *
     * @param context
     * @param file
     * @return
     */
    public static boolean installApp(Context context, File file) {
        if (file == null || context == null || !file.exists()) {
            return false;
        }

        // Grants read and execute permission to every user, not just the owner, before the file is
        // handed to another app.
        file.setReadable(true, false);
        file.setExecutable(true, false);

        try {
            // The fallbacks below run when this path-based call starts no installer.
            if (!installApp(context, file.getAbsolutePath())) {
                throw new IllegalStateException("installer not started");
            }
            return true;

        } catch (Exception e) {
            boolean isInstalled = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                isInstalled = installBeforeN(context, file);
                if (!isInstalled) {
                    isInstalled = installAfterN(context, file);
                }

            } else {
                isInstalled = installAfterN(context, file);
                if (!isInstalled) {
                    isInstalled = installBeforeN(context, file);
                }
            }

            return isInstalled;
        }
    }

    private static boolean installBeforeN(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = "application/vnd.android.package-archive";
            Uri data = Uri.fromFile(file);
            intent.setDataAndType(data, type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;

        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private static boolean installAfterN(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = "application/vnd.android.package-archive";
            // The authority is AppInfoUtil's package name plus ".dsjfileProvider", so
            // AppInfoUtil.init must have run; any exception here turns into false.
            Uri data = DsjFileProvider.getUriForFile(context, AppInfoUtil.getPackageName() + ".dsjfileProvider", file);
            intent.setDataAndType(data, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;

        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * 安装应用
     *
     * @param context  上下文引用
     * @param filePath 要安装的文件路径
     */
    public static boolean installApp(Context context, String filePath) {
        File packageFile = new File(filePath);
        // A missing file returns false before any intent is built, which sends installApp(File)
        // into its fallbacks.
        if (!packageFile.exists()) {
            return false;
        }

        try {
            // The chmod process is neither awaited nor checked; failures are only printed and the
            // install goes ahead.
            String command = "chmod 777 " + filePath;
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
                // Here the authority is the Context's own package name plus ".pull", unlike
                // installAfterN, which uses AppInfoUtil's package name and a different suffix.
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".pull", new File(filePath));
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 改用 file:// 方式重试，先放开 StrictMode 的 VM 策略
            try {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Uri uri = Uri.parse("file://" + filePath);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // setFlags replaces the grant flags set above; a non-Activity Context also needs
                // NEW_TASK for startActivity to work outside an activity task.
                if (context instanceof Activity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return false;
    }
}
