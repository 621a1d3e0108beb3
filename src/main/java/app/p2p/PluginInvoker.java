/*
 * Loads one named class from a plugin file and calls its methods by name through reflection. The
 * class is resolved once, in the constructor. The instance is created on the first invoke and
 * reused by later calls.
 */
package app.p2p;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class PluginInvoker {

    public final Class clazz;
    public Object instance;

    public PluginInvoker(Context context, String className, File file) {
        this.clazz = this.loadClass(context, className, file);
    }
    /**
     * Returns null if the context, name or file is missing, if the file does not exist, or if
     * loading fails. Failures are logged, not thrown.
     */
    public final Class loadClass(Context context, String name, File file) {
        Class clazz = null;
        if (context != null && !PluginUtils.isEmpty(name)) {
            if (file != null) {
                if (file.exists()) {
                    try {
                        ClassLoader loader = PluginUtils.createClassLoader(context, file);
                        if (loader != null) {
                            clazz = loader.loadClass(name);
                        } else {
                            Log.e("Plugin", "Invoker: Create ClassLoader failed");
                        }
                    } catch (Throwable e) {
                        Log.e("Plugin", "Invoker", e);
                    }

                }
            }
        }
        return clazz;
    }

    /**
     * Returns null if the class did not load, or if construction or the call throws. The instance
     * comes from the public no-argument constructor.
     */
    public Object invoke(String methodName, Object... args) {
        if (this.clazz == null) {
            return null;
        } else {
            try {
                Object instance = this.instance;
                if (this.instance == null) {
                    this.instance = instance = this.clazz.newInstance();
                }

                return PluginUtils.invokeMethod(instance, this.clazz, methodName, args);
            } catch (Throwable e) {
                Log.e("Plugin", "Invoker", e);
                return null;
            }
        }
    }
}
