package app.download;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Stream and file helpers for the download tasks.
 */
public class IoUtils {

    /**
     * Closes quietly; a null argument is a no-op.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Deletes a file, or a directory with everything in it; a null or missing file is a no-op.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Skips skip bytes, then reads up to size bytes; the array is shorter only when the stream
     * ends first.
     */
    public static byte[] readBytes(InputStream in, long skip, int size) throws IOException {
        long skipped;
        while (skip > 0 && (skipped = in.skip(skip)) > 0) {
            skip -= skipped;
        }
        byte[] buffer = new byte[size];
        int offset = 0;
        int len;
        while (offset < size && (len = in.read(buffer, offset, size - offset)) != -1) {
            offset += len;
        }
        return offset == size ? buffer : Arrays.copyOf(buffer, offset);
    }
}
