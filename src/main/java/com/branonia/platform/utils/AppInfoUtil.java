/*
 * Static holder for build and release facts passed once at startup through init; each getter
 * returns the stored value, so before init they give null, 0 or false. The live flag is kept apart
 * from init and changes only through setIsLive.
 */
package com.branonia.platform.utils;

public class AppInfoUtil {

    private static String sAppId;
    private static String sVersionName;
    private static int sVersionCode;
    private static String sApplicationId;
    private static String sMarketChannel;
    private static String sBuildType;
    private static boolean sIsDebug;
    private static boolean sIsLive;

    public static void init(String marketChannel, String applicationId, String appId, String versionName, int versionCode, String buildType) {
        sAppId = appId;
        sVersionName = versionName;
        sVersionCode = versionCode;
        sMarketChannel = marketChannel;
        sApplicationId = applicationId;
        sBuildType = buildType;
        // Debug covers two build types: "debug" and "alpha" give true, while any other value or
        // null gives false.
        sIsDebug = "debug".equals(buildType) || "alpha".equals(buildType);
    }

    /**
     * 获取产品标识
     *
     * @return
     */

    public static String getAppId() {
        return sAppId;
    }

    /**
     * 获取版本名
     *
     * @return
     */
    public static String getVersionName() {
        return sVersionName;
    }

    public static boolean isPreview() {
        // Both checks compare the stored application id with a fixed package name and are false
        // before init.
        return "com.elinkway.tvlive2.beta".equals(sApplicationId);
    }

    public static boolean isTv2() {
        return "com.elinkway.tvlive2".equals(sApplicationId);
    }

    public static int getVersionCode() {
        return sVersionCode;
    }

    public static String getMarketChannel() {
        return sMarketChannel;
    }

    /**
     * 获取包名
     *
     * @return
     */
    public static String getPackageName() {
        return sApplicationId;
    }

    public static boolean getIsDebug() {
        return sIsDebug;
    }

    public static String getBuildType() {
        return sBuildType;
    }

    public static boolean isLive() {
        // Not set by init; stays false until setIsLive is called.
        return sIsLive;
    }

    public static void setIsLive(boolean isLive) {
        sIsLive = isLive;
    }
}
