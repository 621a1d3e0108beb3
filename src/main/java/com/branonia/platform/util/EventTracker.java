/*
 * Sends analytics events through the Umeng MobclickAgent, either with a caller's tag and optional
 * parameter or with one of two fixed update-market tags.
 */
package com.branonia.platform.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventTracker {

    public static void trackEvent(Context context, String tag) {
        MobclickAgent.onEvent(context, tag);
    }

    public static void trackEventWithParam(Context context, String tag, String param) {
        MobclickAgent.onEvent(context, tag, param);
    }

    public static void trackShafaUpdate(Context context) {
        trackEvent(context, "goto_shafa_update");
    }

    public static void trackDangbeiUpdate(Context context) {
        trackEvent(context, "goto_dangbei_update");
    }
}
