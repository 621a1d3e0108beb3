package com.bytedance.applog.tracker;

import android.view.View;

/**
 * Stand-in for the AppLog SDK's view tracker (not served by any registry): the app reports clicks
 * and focus changes to it, and it records nothing.
 */
public class Tracker {
    public static void onClick(View view) {
    }

    public static void onFocusChange(View view, boolean hasFocus) {
    }
}
