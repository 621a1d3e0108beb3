/*
 * Thin wrapper over one SharedPreferences file. With no name it uses the default file, otherwise
 * the named file with the given mode. Typed getters read with a default, and putters write through
 * a single editor made in the constructor.
 */
package com.branonia.platform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        this(context, null, Context.MODE_PRIVATE);
    }

    public PrefsHelper(Context context, String prefsName) {
        this(context, prefsName, Context.MODE_PRIVATE);
    }

    /**
     * A null context throws IllegalArgumentException. A null or empty name picks the default
     * preferences.
     */
    public PrefsHelper(Context context,String prefsName, int mode) {
        if (context == null) {
            throw new IllegalArgumentException();
        }

        if (StringUtils.isEmpty(prefsName)) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            prefs = context.getSharedPreferences(prefsName, mode);
        }

        // All writes share this one editor. Each put applies at once, so edits never pile up
        // between calls.
        editor = prefs.edit();
    }

    public void putString(String key, String value) {
        // apply writes asynchronously and returns nothing, so callers cannot see a failed write.
        editor.putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean remove(String key) {
        // Unlike the puts, remove uses commit: it blocks until written and returns whether it
        // succeeded.
        return editor.remove(key).commit();
    }
}
