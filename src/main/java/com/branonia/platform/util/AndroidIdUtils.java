package com.branonia.platform.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Values read from the device's own sources.
 */
public class AndroidIdUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
