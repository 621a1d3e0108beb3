package com.ta.utdid2.device;

import android.content.Context;

/**
 * Stand-in for the utdid device-id SDK (not served by any registry): it has no id to give, so it
 * returns "" and the app's own fallback builds the id.
 */
public class UTDevice {
    public static String getUtdid(Context context) {
        return "";
    }
}
