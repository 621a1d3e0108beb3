package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics event API (not served by any registry); events go nowhere.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
