/*
 * Runs app updates. check builds UpdateOptions from the API update URL, an AppUpdateParser and the
 * TV HTTP headers, then hands them to UpdateEngine, which reports back to the listener. The other
 * methods work on the resulting AppUpdateInfo: deciding whether to show a prompt, saving a
 * seven-day snooze in SPHelper, and choosing between direct install and two market apps. A market
 * path is used only when the build channel from AppInfoUtil matches that market and the market app
 * is installed with the expected detail screen.
 */
package com.branonia.platform.utils;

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
import com.branonia.platform.net.APIManager;
import com.branonia.platform.net.HttpUtils;
import com.ralredor.update.UpdateEngine;
import com.ralredor.update.UpdateListener;
import com.ralredor.update.UpdateOptions;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpdateAgent {
    public final static String TAG = "UpdateAgent";
    private static final String SHAFA_MARKET = "shafa";
    private static final String DANGBEI_MARKET = "dangbei";
    private static final String DANGBEI_PACKAGE_NAME = "com.dangbeimarket";
    private static final String PREFERENCE_KEY_NEXT_VERSION_NAME = "next_version_name";
    private static final String PREFERENCE_KEY_REMIND_UPGRADE_TIME = "remind_upgrade_time";
    private static final String SHAFA_PACKAGE_NAME = "com.shafa.market";

    public static void check(Context context, UpdateListener l) {
        check(context, l, false);
    }

    /**
     * When force is set, "?check=1" is appended to the update URL; within this class the only
     * caller passes false.
     */
    private static void check(Context context, UpdateListener l, boolean force) {
        String updateUrl = APIManager.getInstance().getApkUpdateURL();
        if (force) {
            updateUrl += "?check=1";
        }
        UpdateOptions options = new UpdateOptions.Builder(context)
                .setParser(new AppUpdateParser(context))
                .checkUrl(updateUrl)
                .addHttpHeaders(HttpUtils.getTvLiveHttpHeader(context))
                .build();
        new UpdateEngine(context).check(options, l);
    }


    /**
     * 判断当前安装的应用市场支持市场内更新方式
     */
    public static boolean isCanMarketUpdate(Context context, AppUpdateInfo appUpdateInfo) {
        return isCanDangbeiUpdate(context, appUpdateInfo) || isCanShafaUpdate(context, appUpdateInfo);
    }

    public static boolean isCanDangbeiUpdate(Context context, AppUpdateInfo appUpdateInfo) {
        // Unlike the SHAFA_MARKET check, this one also needs a non-empty market URL in the update
        // info.
        return appUpdateInfo.isMarketUpdate() && shouldDangbeiUpdate(context) && !TextUtils.isEmpty(appUpdateInfo.getDangbeiMarketUrl());
    }

    public static boolean isCanShafaUpdate(Context context, AppUpdateInfo appUpdateInfo) {
        return appUpdateInfo.isMarketUpdate() && shouldShafaUpdate(context);
    }

    /**
     * 判断当前渠道打包的应用，是否支持当贝市场内部更新
     */
    private static boolean shouldDangbeiUpdate(Context context) {
        // Resolves by package plus action, so the check passes only if the installed market
        // declares an activity for that action.
        if (!DANGBEI_MARKET.equals(AppInfoUtil.getMarketChannel())) {
            return false;// 不支持当贝市场更新的安装包
        }
        if (!AppManager.isInstalled(context, DANGBEI_PACKAGE_NAME)) {
            return false;// 手机没有安装当贝市场
        }
        Intent intent = new Intent();
        intent.setPackage("com.dangbeimarket");
        intent.setAction("com.dangbeimarket.action.act.detail");
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        return cn != null;
    }

    private static boolean shouldShafaUpdate(Context context) {
        if (!SHAFA_MARKET.equals(AppInfoUtil.getMarketChannel())) {
            return false;
        }
        if (!AppManager.isInstalled(context, SHAFA_PACKAGE_NAME)) {
            return false;
        }
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.shafa.market", "com.shafa.market.modules.detail.AppDetailAct");
        intent.setComponent(componentName);
        // Queries the explicit detail component with MATCH_DEFAULT_ONLY; an empty list means the
        // installed market has no such screen.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 到当贝市场更新
     */
    public static boolean gotoDangbeiMarket(Context context, String viewUrl) {
        // Returns false instead of throwing when the activity cannot start. FLAG_ACTIVITY_NEW_TASK
        // lets a non-activity context start it.
        try {
            Intent intent = new Intent();
            intent.setPackage(DANGBEI_PACKAGE_NAME);
            intent.setAction("com.dangbeimarket.action.act.detail");
            intent.putExtra("url", viewUrl);
            intent.putExtra("transfer", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Opens the fixed detail screen with this app's package name as "pkg", and reports failure by
     * returning false.
     */
    public static boolean gotoShafaMarket(Context context) {
        try {
            ComponentName componentName = new ComponentName(SHAFA_PACKAGE_NAME, "com.shafa.market.modules.detail.AppDetailAct");
            Intent intent = new Intent();
            intent.putExtra("pkg", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 判断是否该手机可以显示版本更新提示
     */
    public static boolean shouldShowUpdate(Context context, AppUpdateInfo updateInfo) {
        // A force update always shows; otherwise the update URL must be http or https. A server
        // version that differs from the one saved at the last snooze shows at once, while the same
        // version shows only after the saved remind time has passed. For example, after snoozing
        // "2.1", a server still offering "2.1" stays hidden until that time, but "2.2" is shown. A
        // missing or unparsable time counts as 0, so the prompt shows.
        if (updateInfo.isForceUpdate()) return true;
        if (!URLUtil.isNetworkUrl(updateInfo.getUrl())) {
            return false;
        }

        SPHelper spHelper = new SPHelper(context);
        String secondNewVersion = spHelper.getString(PREFERENCE_KEY_NEXT_VERSION_NAME).trim();
        if (!TextUtils.isEmpty(updateInfo.getVersion().trim()) && !TextUtils.equals(updateInfo.getVersion(), secondNewVersion)) {
            return true;
        }

        String updateRemindTime = spHelper.getString(PREFERENCE_KEY_REMIND_UPGRADE_TIME, "");
        long updateTime = 0;
        try {
            if (!TextUtils.isEmpty(updateRemindTime)) {
                updateTime = Long.parseLong(updateRemindTime);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "", e);
        }
        //如果本地版本更新与服务器版本更新一致，且本地更新时间没有过期，则不提示更新
        //有新版本需要显示更新，前提是与离最近一次取消更新时间间隔不小于1周
        return System.currentTimeMillis() > updateTime;
    }

    /**
     * 保存一周内不显示版本更新的时间（取消更新1周内不提示更新）
     */
    public static void saveUpgradeRemindTime(Context context, String version) {
        // The remind time is midnight in the device time zone, seven days ahead; it is found by
        // formatting to yyyy-MM-dd and parsing back to drop the time of day. Snoozing at 15:00 on
        // a Monday stores 00:00 of the next Monday. Both values are saved only when parsing gave a
        // positive time, and the version is kept for shouldShowUpdate to compare.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 7);

        long time = 0;
        try {
            Date today = format.parse(format.format(calendar.getTime()));
            time = today.getTime();
        } catch (ParseException e) {
            Log.e(TAG, "", e);
        }
        SPHelper spHelper = new SPHelper(context);
        if (time > 0) {
            spHelper.putString(PREFERENCE_KEY_REMIND_UPGRADE_TIME, time + "");
            spHelper.putString(PREFERENCE_KEY_NEXT_VERSION_NAME, version);
        }
    }

    /**
     * 安装apk文件
     */
    public static void updateInstallApp(Context context, File file) {
        // Tries, in order, a direct install through AppManager, the SHAFA_MARKET detail screen,
        // and then the DANGBEI_MARKET screen with a view URL chosen by AppInfoUtil.isTv2 and
        // isPreview. Each step runs only if the one before reports failure, and the toast appears
        // only when all three fail.
        if (!AppManager.installApp(context, file)) {
            if (!gotoShafaMarket(context)) {
                String viewUrl = "";
                if (StringUtil.isBlank(viewUrl)) {
                    if (AppInfoUtil.isTv2()) {
                        viewUrl = "http://api.downbei.com/dbapinew/view_app.php?id=93";
                    } else if (AppInfoUtil.isPreview()) {
                        viewUrl = "http://api.downbei.com/dbapinew/view_app.php?id=1511";
                    } else {
                        viewUrl = "http://api.downbei.com/dbapinew/view_app.php?id=5483";
                    }
                }

                if (!gotoDangbeiMarket(context, viewUrl)) {
                    installToast(context, "升级遇到问题，请到应用市场升级");
                }
            }
        }
    }

    /**
     * Toasts must be shown on the main thread, so calls from other threads are posted to a Handler
     * on the main looper. Blank messages are ignored.
     */
    private static void installToast(final Context context, final String msg) {
        if (StringUtil.isBlank(msg)) return;
        if (IOUtil.isMainThread()) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
