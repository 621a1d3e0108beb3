package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the AppLog analytics SDK, which no registry serves: it lets the app's calls run and
 * sends nothing anywhere.
 */
public class AppLog {
    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
    }

    public static void onEventV3(String event, JSONObject params) {
    }
}
