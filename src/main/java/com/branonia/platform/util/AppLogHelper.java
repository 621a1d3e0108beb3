/*
 * Wraps the AppLog analytics SDK. initAppLog configures and starts it once. After that, trackEvent
 * and trackModuleClick send named events whose properties are JSON objects built by
 * buildJsonObject.
 */
package com.branonia.platform.util;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.json.JSONObject;

public class AppLogHelper {
    public static void initAppLog(Context context, String appId, String channel) {
        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(false);
        // Encryption and compression are set on AppLog before init, so they are in place when the
        // SDK starts.
        AppLog.setEncryptAndCompress(true);

        AppLog.init(context, config);
    }

    public static void trackEvent(String eventName, JSONObject property) {
        AppLog.onEventV3(eventName, property);
    }

    public static void trackModuleClick(String name) {
        trackEvent("module_click", buildJsonObject("name", name));
    }

    public static JSONObject buildJsonObject(String key, String value) {
        try {
            JSONObject jo = new JSONObject();
            jo.put(key, value);
            return jo;
        } catch (Exception e) {
            return null;
        }
    }
}
