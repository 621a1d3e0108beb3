package sdk.alibc;

import android.content.Context;

/**
 * Stand-in for the Baichuan device-id SDK (not served by any registry): it has no id to give, so
 * it returns "" and the app's own fallback builds the id.
 */
public class AlibcUtils {
    public static String getAliBaichuanUtdId(Context context) {
        return "";
    }
}
