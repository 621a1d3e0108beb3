/*
 * UI helpers: a single reused Toast for short messages, the screen size from the system display
 * metrics, a right-half touch test, and marquee switching for a TextView.
 */
package com.branonia.platform.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

public class UIUtil {

    /**
     * Kept across calls so that a new message replaces the text of the existing toast rather than
     * creating another one.
     */
    private static Toast mToast = null;

    public static void createToast(Context context, String msg) {
        if (context == null || StringUtil.isBlank(msg)) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void createToast(Context context, int strId) {
        if (context == null) return;
        createToast(context, context.getResources().getString(strId));
    }

    public static int getWidth() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getHeight() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * Compares against half the screen width, so on a 1920-pixel-wide screen only x above 960
     * counts as the right side.
     */
    public static boolean isTouchOnRight(float xPoint) {
        return xPoint > getWidth() / 2F;
    }

    public static void setHorseRaceLamp(TextView textView, boolean isRace) {
        textView.setEllipsize(isRace ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // A limit of -1 makes the marquee repeat without end; it only takes effect when MARQUEE
        // ellipsizing is chosen.
        textView.setMarqueeRepeatLimit(-1);
    }
}
