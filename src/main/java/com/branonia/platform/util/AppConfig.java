/*
 * Holds build and distribution settings in static fields, written by init at startup and read
 * through getters; before init the getters return null or zero.
 */
package com.branonia.platform.util;

public class AppConfig {
    private static String marketChannel;
    private static String applicationId;
    private static String appId;
    private static String versionName;
    private static int versionCode;

    public static void init(String marketChannel, String applicationId, String appId, String versionName, int versionCode, String androidBuildType) {
        AppConfig.appId = appId;
        AppConfig.versionName = versionName;
        AppConfig.versionCode = versionCode;
        AppConfig.marketChannel = marketChannel;
        AppConfig.applicationId = applicationId;
        if ("debug".equals(androidBuildType)) {

        } else if ("alpha".equals(androidBuildType)) {

        } else {

        }
    }

    public static String getAppId() {
        return appId;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Build flavour is inferred only from the application id; an id matching neither makes both
     * checks false, which UpdateHelper.installApk treats as a third case.
     */
    public static boolean isBetaBuild() {
        return "com.elinkway.tvlive2.beta".equals(applicationId);
    }

    public static boolean isReleaseBuild() {
        return "com.elinkway.tvlive2".equals(applicationId);
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getMarketChannel() {
        return marketChannel;
    }

    public static String getApplicationId() {
        return applicationId;
    }

}
