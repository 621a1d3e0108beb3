/*
 * Static shortcuts that forward support checks and id reads to the IdentifierClient instance for
 * the given context.
 */
package app.identity.observer;

import android.content.Context;

public class IdentifierHelper {
    public static boolean isSupported(Context context) {
        return IdentifierClient.getInstance(context).isSupported();
    }

    public static String getId(Context context) {
        return IdentifierClient.getInstance(context).getId();
    }
}
