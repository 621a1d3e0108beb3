/*
 * Static gate around an identifier provider. init records in the shared SdkState whether the
 * provider supports the application context, then marks the SDK as initialized. isInit and getOuid
 * throw a RuntimeException until init has run, so init must be called first.
 */
package app.identity.init;

import android.content.Context;

import app.identity.core.base.sdk.SdkFactory;
import app.identity.core.base.sdk.SdkState;

public class OuidHelper {
    public static void init(Context myContext) {
        SdkState.supported = ((SdkFactory.Holder) null).provider.isSupported(myContext.getApplicationContext());
        SdkState.initialized = true;
    }

    public static boolean isInit() {
        if(!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        return SdkState.supported;
    }

    public static String getOuid(Context context){
        if(!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        return ((SdkFactory.Holder) null).provider.getId(context.getApplicationContext(), "OUID");
    }
}
