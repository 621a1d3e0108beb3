/*
 * Shared helpers for the plugin loader: Base64 text decoding, blank-string checks, building a
 * DexClassLoader for a plugin file, reflective method calls, stream copying and quiet closing.
 */
package app.p2p;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public class PluginUtils {

    /**
     * Null or blank input returns an empty string without any decoding.
     */
    public static String decodeBase64(String base64) {
        // The bytes are turned into a String with the platform default charset.
        return isEmpty(base64) ? "" : new String(Base64.decode(base64, Base64.NO_WRAP));
    }

    /**
     * Strings that contain only whitespace count as empty.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.trim().length() == 0;
    }

    public static ClassLoader createClassLoader(Context context, File file) {
        ClassLoader classLoader = null;
        if (file.exists()) {
            // Optimized dex goes to the private dex dir. Native libraries are searched in the
            // app's library dir, dataDir/lib and the private libs dir, joined by the path
            // separator. The app's own class loader is the parent.
            classLoader = new DexClassLoader(file.getAbsolutePath(), context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), context.getApplicationInfo().nativeLibraryDir + File.pathSeparator + context.getApplicationInfo().dataDir + File.separator + "lib" + File.pathSeparator + context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath(), context.getClassLoader());
        } else {
            Log.e("Plugin", "ClassLoaderUtil: Dynamic jar is not found");
        }

        return classLoader;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Parameter types come from the runtime types of the arguments, not from the target's
     * signature. The method must therefore be public and declared with exactly the mapped types.
     */
    public static Object invokeMethod(Object instance, Class clazz, String methodName, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (clazz == null) {
            Log.e("Plugin", "ReflectUtil: Class parameter cannot be empty");
            return null;
        } else if (isEmpty(methodName)) {
            Log.e("Plugin", "ReflectUtil: Method name cannot be empty");
            return null;
        } else {
            Class parameterTypes[]=null;
            if(args!=null) {
                parameterTypes = new Class[args.length];

                for (int pos = 0; pos < args.length; pos++) {
                    Object obj = args[pos];
                    // Boxed numbers, booleans and chars map to primitive types, any Context maps
                    // to Context, any Map or List maps to that interface, and everything else
                    // keeps its own class. For example, (context, "x") finds m(Context, String),
                    // and a Long argument finds m(long), never m(Long).
                    parameterTypes[pos] = obj instanceof Context ? Context.class : (obj instanceof Boolean ? Boolean.TYPE : (obj instanceof Byte ? Byte.TYPE : (obj instanceof Short ? Short.TYPE : (obj instanceof Integer ? Integer.TYPE : (obj instanceof Long ? Long.TYPE : (obj instanceof Float ? Float.TYPE : (obj instanceof Double ? Double.TYPE : (obj instanceof Character ? Character.TYPE : (obj instanceof Map ? Map.class : (obj instanceof List ? List.class : obj.getClass()))))))))));
                }
            }

            // When args is null, the type array stays null, which getMethod treats as no
            // parameters.
            java.lang.reflect.Method method = clazz.getMethod(methodName, parameterTypes);
            return method.invoke(instance, args);
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. Neither stream is flushed or closed here.
     */
    public static void copy(InputStream ins, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];

        while (true) {
            int length = ins.read(buffer);
            if (length == -1) {
                return;
            }

            os.write(buffer, 0, length);
        }
    }

    /**
     * Unlike IoUtils, this catches any Throwable from close and prints its stack trace.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }
}
