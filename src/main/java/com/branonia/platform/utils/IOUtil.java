/*
 * Reads classpath resources, optionally gunzipped, into strings, copies streams in 4 KB chunks,
 * closes streams while printing close errors, and tests whether the caller runs on the Android
 * main thread. loadFromAssets and loadFromResource share one path: the resource is opened relative
 * to the classpath root, read fully through copyStream, and then both streams are closed in
 * finally.
 */
package com.branonia.platform.utils;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class IOUtil {


    public static String loadFromAssets(String file){
        // The "assets/" prefix means "a.json" is looked up as the resource "/assets/a.json", which
        // is read without gzip.
        return loadFromResource("assets/" + file, false);
    }



    public static boolean isMainThread(){
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String loadFromResource(String resource, boolean gzip) {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // Any failure, including a missing resource, is printed and yields "" rather than
            // null. With gzip on, a missing resource makes the GZIPInputStream constructor throw,
            // and that also ends in "".
            inputStream = IOUtil.class.getResourceAsStream("/" + resource);

            if (gzip) {
                inputStream = new GZIPInputStream(inputStream);
            }

            byteArrayOutputStream = new ByteArrayOutputStream();
            if (inputStream != null) {
                copyStream(inputStream, byteArrayOutputStream);
                // The bytes are decoded with the platform default charset.
                return byteArrayOutputStream.toString();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeSafely(inputStream);
            closeSafely(byteArrayOutputStream);
        }
        return "";
    }

    public static void copyStream(InputStream input, OutputStream output) throws Throwable {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
    }

    public static void closeSafely(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
