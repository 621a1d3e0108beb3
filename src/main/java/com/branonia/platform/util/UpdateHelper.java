/*
 * Decides whether an update prompt should appear, whether one of two app-store clients can deliver
 * the update, and how to install a downloaded APK. shouldShowUpdate and remindLater share two
 * preference keys. remindLater stores a version and a time one week ahead, and shouldShowUpdate
 * holds back the prompt for that same version until the time passes. installApk tries the system
 * installer, then each store's detail page, and finally shows a toast.
 */
package com.branonia.platform.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.branonia.platform.entity.AppUpdateInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpdateHelper {

    public static boolean canUpdateViaMarket(Context context, AppUpdateInfo appUpdateInfo) {
        return canUpdateViaDangbei(context, appUpdateInfo) || canUpdateViaShafa(context, appUpdateInfo);
    }

    public static boolean canUpdateViaDangbei(Context context, AppUpdateInfo appUpdateInfo) {
        // All three must hold: the info asks for a market update, the store client is installed
        // and can open its detail action, and a store URL was supplied.
        return appUpdateInfo.isMarketUpdate() && isDangbeiMarketInstalled(context) && !TextUtils.isEmpty(appUpdateInfo.getDangbeiMarketUrl());
    }

    public static boolean canUpdateViaShafa(Context context, AppUpdateInfo appUpdateInfo) {
        return appUpdateInfo.isMarketUpdate() && isShafaMarketInstalled(context);
    }

    private static boolean isDangbeiMarketInstalled(Context context) {
        // Only builds distributed on the matching market channel consider this store at all.
        if (!"dangbei".equals(AppConfig.getMarketChannel())) {
            return false;
        }
        if (!ApkInstaller.isPackageInstalled(context, "com.dangbeimarket")) {
            return false;
        }
        Intent intent = new Intent();
        intent.setPackage("com.dangbeimarket");
        intent.setAction("com.dangbeimarket.action.act.detail");
        // The package can be present yet lack the detail activity, so the action must also
        // resolve.
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        return cn != null;
    }

    private static boolean isShafaMarketInstalled(Context context) {
        if (!"shafa".equals(AppConfig.getMarketChannel())) {
            return false;
        }
        if (!ApkInstaller.isPackageInstalled(context, "com.shafa.market")) {
            return false;
        }
        boolean isRemoteExist = false;
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.shafa.market", "com.shafa.market.modules.detail.AppDetailAct");
        intent.setComponent(componentName);
        PackageManager pm = context.getPackageManager();
        // Any matching activity for the explicit detail component counts as available.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0x00010000);
        if (list.size() > 0) {
            isRemoteExist = true;
        }
        return isRemoteExist;
    }

    public static boolean openDangbeiDetail(Context context, String urlStr) {
        try {
            Intent intent = new Intent();
            intent.setPackage("com.dangbeimarket");
            intent.setAction("com.dangbeimarket.action.act.detail");
            intent.putExtra("url", urlStr);
            intent.putExtra("transfer", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    public static boolean openShafaDetail(Context context) {
        try {
            ComponentName cn = new ComponentName("com.shafa.market", "com.shafa.market.modules.detail.AppDetailAct");
            Intent intent = new Intent();
            intent.putExtra("pkg", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            context.startActivity(intent);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    public static boolean shouldShowUpdate(Context context, AppUpdateInfo appUpdateInfo) {
        // Forced updates always show, skipping the URL, version and reminder checks.
        if (appUpdateInfo.isForceUpdate()) {
            return true;
        }
        String url = appUpdateInfo.getUrl();
        // Without an http or https download URL nothing is shown.
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        PrefsHelper spHelper = new PrefsHelper(context);
        String nextVersionName = spHelper.getString("next_version_name").trim();
        String versionName = appUpdateInfo.getVersion().trim();
        if (!TextUtils.isEmpty(versionName)) {
            // A version other than the one last deferred by remindLater shows right away; the
            // untrimmed version is compared with the trimmed stored one.
            if (!TextUtils.equals(appUpdateInfo.getVersion(), nextVersionName)) {
                return true;
            }
        }
        String remindUpgradeTimeStr = spHelper.getString("remind_upgrade_time", "");
        long upgradeTime = 0;
        try {
            if (!TextUtils.isEmpty(remindUpgradeTimeStr)) {
                upgradeTime = Long.parseLong(remindUpgradeTimeStr);
            }
        } catch (NumberFormatException e) {
            Log.e("UpdateAgent", "", e);
        }
        // For the same deferred version, the prompt shows only once the current time is past the
        // stored reminder time; a missing or unparsable value counts as 0, so it shows.
        return !(System.currentTimeMillis() <= upgradeTime);
    }

    /**
     * 状态置为一周
     *
     * @param nextVersionName 下一个版本号
     */
    public static void remindLater(Context context, String nextVersionName) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.add(Calendar.DAY_OF_MONTH, 7);
        long remindUpgradeTime = 0;

        try {
            // Formatting to yyyy-MM-dd and parsing back truncates to local midnight: called at
            // 15:30, this stores the start of the day seven days ahead.
            Date parse = dateFormat.parse(dateFormat.format(mCalendar.getTime()));
            remindUpgradeTime = parse.getTime();
        } catch (ParseException e) {
            Log.e("UpdateAgent", "", e);
        }
        PrefsHelper spHelper = new PrefsHelper(context);

        // If parsing failed nothing is stored, leaving any earlier reminder in place.
        if (remindUpgradeTime > 0) {
            spHelper.putString("remind_upgrade_time", remindUpgradeTime + "");
            spHelper.putString("next_version_name", nextVersionName);
        }
    }

    public static void installApk(Context context, File apkFile) {
        if (ApkInstaller.installApkFile(context, apkFile) ||
                openShafaDetail(context)) {
            return;
        }
        // The store detail URL is chosen by build flavour: release, beta, or any other application
        // id.
        String notifyParam = "";
        if (StringUtils.isEmpty(notifyParam)) {
            if (AppConfig.isReleaseBuild()) {
                notifyParam = "http://api.downbei.com/dbapinew/view_app.php?id=93";
            } else if (AppConfig.isBetaBuild()) {
                notifyParam = "http://api.downbei.com/dbapinew/view_app.php?id=1511";
            } else {
                notifyParam = "http://api.downbei.com/dbapinew/view_app.php?id=5483";
            }
        }
        if (openDangbeiDetail(context, notifyParam)) {
            return;
        }
        // Reached only when every launch attempt failed; the message asks the user to upgrade from
        // an app market.
        showToast(context, "升级遇到问题，请到应用市场升级");
    }

    private static void showToast(final Context context, final String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        // A Toast must be shown from a Looper thread, so calls from other threads are posted to
        // the main looper.
        if (IoUtils.isMainThread()) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }

            });
        }
    }

}
