package com.branonia.platform.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.branonia.platform.net.ApiConfigManager;
import com.branonia.platform.util.AppConfig;
import com.branonia.platform.utils.AppInfoUtil;

import app.layout.ViewInflaterHook;

/**
 * The app's process: keeps its instance for code without a context and sets up the settings,
 * API store and screen scaling that the screens read.
 */
public class ScreenManagerApplication extends Application {
    private static ScreenManagerApplication instance;

    public static ScreenManagerApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppConfig.init("huawei_screen", getPackageName(), getPackageName(), versionName, versionCode, "release");
        AppInfoUtil.init("huawei_screen", getPackageName(), getPackageName(), versionName, versionCode, "release");
        ApiConfigManager.getInstance().init(this);
        ViewInflaterHook.getInstance(this).addDefaultInflaters();
    }
}
