/*
 * Gives int reads from a named, private preferences file.
 */
package com.branonia.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsReader {
    private final SharedPreferences prefs;

    public PrefsReader(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit();
    }

    /**
     * Returns defValue when the key is missing.
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
}
