/*
 * Small I/O helpers: reading a classpath resource, optionally gzipped, into a String, copying
 * streams, closing quietly and checking for the main thread.
 */
package com.branonia.platform.util;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class IoUtils {

    public static String readAssetText(String assetPath) {
        // The resource name becomes /assets/<path> on the classpath once readResourceText adds the
        // leading slash.
        return readResourceText("assets/" + assetPath, false);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    public static String readResourceText(String resourceName, boolean gzipped) {
        String result = "";
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = IoUtils.class.getResourceAsStream("/" + resourceName);
            if (gzipped) {
                // A missing resource gives a null stream here, which GZIPInputStream rejects; the
                // catch then leaves the result empty.
                inputStream = new GZIPInputStream(inputStream);
            }
            outputStream = new ByteArrayOutputStream();
            if (inputStream != null) {
                copyStream(inputStream, outputStream);
                // Bytes are decoded with the platform default charset.
                result = outputStream.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        // Returns an empty string, never null, on a missing resource or any read error.
        return result;
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        int bufferLength;
        while ((bufferLength = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bufferLength);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
