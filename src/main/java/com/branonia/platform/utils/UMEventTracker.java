/*
 * Sends analytics events through the Umeng MobclickAgent. Every tracking method passes through one
 * of the two trackEvent overloads. The ACTION_ constants serve as event ids, and where a parameter
 * is given it is a string such as a PARAM_ constant or the text built by getUpdateErrorReportType.
 * No state is kept, and each call goes straight to the agent.
 */
package com.branonia.platform.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.net.SocketTimeoutException;

public class UMEventTracker {

    /**
     * Event ids sent as the action argument. The two safe-mode ids are private and can only be
     * sent through trackLaunchSafeMode and trackPlaySafeMode.
     */
    public static final String ACTION_CHECK_LAUNCH = "check_launch";
    private static final String ACTION_LAUNCH_SAFE_MODE = "launch_safe_mode";
    private static final String ACTION_PLAY_SAFE_MODE = "play_safe_mode";
    public static final String ACTION_CHECK_BOOT_AD = "check_boot_ad";

    public static final String ACTION_UPDATE_APP = "update_app";
    public static final String ACTION_CHECK_APP_UPDATE = "check_app_update";
    public static final String ACTION_CHECK_PLUGIN_UPDATE = "check_plugin_update";
    public static final String ACTION_CHECK_CHANNEL_UPDATE = "check_channel_update";
    public static final String ACTION_SHAFA_MARKET_UPDATE = "goto_shafa_update";
    public static final String ACTION_DANGBEI_MARKET_UPDATE = "goto_dangbei_update";
    public static final String ACTION_FORCE_UPDATE = "force_update";
    public static final String ACTION_RECOMMEND_UPDATE = "recommend_update";
    /**
     * Parameter strings that callers pass as the param argument of the three-argument tracking
     * methods.
     */
    public static final String PARAM_CLICK_CANCEL = "click_cancel";
    public static final String PARAM_CLICK_BACK = "click_back";
    public static final String PARAM_REQUEST_ERROR = "request_error";
    public static final String PARAM_REQUEST_TIME_OUT = "request_time_out";
    public static final String PARAM_CLICK_HOME = "click_home";
    public static final String PARAM_CLICK_UPDATE = "click_update";

    // 更新应用的反馈。
    public static final String PARAM_APP_NO_UPDATE = "app_no_update";
    public static final String PARAM_APP_ADVICE_UPDATE = "app_advice_update";
    public static final String PARAM_APP_ADVICE_UPDATE_NEXT = "app_advice_update_next";
    public static final String PARAM_APP_FORCE_UPDATE = "app_force_update";

    /**
     * Sends the event id alone, with no parameter attached.
     */
    public static void trackEvent(Context context, String action) {
        MobclickAgent.onEvent(context, action);
    }

    /**
     * Sends the event id with the param string passed through unchanged.
     */
    public static void trackEvent(Context context, String action, String param) {
        MobclickAgent.onEvent(context, action, param);
    }

    public static void trackAppUpdate(Context context, String param) {
        trackEvent(context, ACTION_UPDATE_APP, param);
    }

    public static void trackShafaMarketUpdate(Context context) {
        trackEvent(context, ACTION_SHAFA_MARKET_UPDATE);
    }

    public static void trackDangbeiMarketUpdate(Context context) {
        trackEvent(context, ACTION_DANGBEI_MARKET_UPDATE);
    }

    /**
     * Sends the same update_app event as trackAppUpdate; a success can only be told apart by the
     * param the caller passes.
     */
    public static void trackAppUpdateSuccess(Context context, String param) {
        trackAppUpdate(context, param);
    }

    public static void trackCheckLaunch(Context context, String param) {
        trackEvent(context, ACTION_CHECK_LAUNCH, param);
    }

    public static void trackCheckBootAd(Context context, String param) {
        trackEvent(context, ACTION_CHECK_BOOT_AD, param);
    }

    public static void trackCheckAppUpdate(Context context, String param) {
        trackEvent(context, ACTION_CHECK_APP_UPDATE, param);
    }

    public static void trackCheckPluginUpdate(Context context, String param) {
        trackEvent(context, ACTION_CHECK_PLUGIN_UPDATE, param);
    }

    public static void trackCheckChannelUpdate(Context context, String param) {
        trackEvent(context, ACTION_CHECK_CHANNEL_UPDATE, param);
    }

    public static void trackLaunchSafeMode(Context context) {
        trackEvent(context, ACTION_LAUNCH_SAFE_MODE);
    }

    public static void trackPlaySafeMode(Context context) {
        trackEvent(context, ACTION_PLAY_SAFE_MODE);
    }

    /**
     * Chooses the prefix by exception type and appends the message with no separator. A
     * SocketTimeoutException with the message "connect timed out" gives "request_time_outconnect
     * timed out", and any other throwable uses "request_error". A null throwable gives just
     * "request_error", while a throwable with a null message adds the text "null".
     */
    public static String getUpdateErrorReportType(Throwable e) {
        //上报错误请求信息
        String errorType;
        if (e != null && e instanceof SocketTimeoutException) {
            errorType = PARAM_REQUEST_TIME_OUT + (e != null ? e.getMessage() : "");
        } else {
            errorType = PARAM_REQUEST_ERROR + (e != null ? e.getMessage() : "");
        }
        return errorType;
    }

}
