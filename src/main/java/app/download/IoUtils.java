package app.download;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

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
        app.io.IoUtils.closeQuietly(closeable);
    }

    /**
     * Deletes a file, or a directory with everything in it; a null or missing file is a no-op.
     */
    public static void delete(File file) {
        FileUtils.deleteQuietly(file);
    }

    /**
     * Skips skip bytes, then reads up to size bytes; the array is shorter only when the stream
     * ends first.
     */
    public static byte[] readBytes(InputStream in, long skip, int size) throws IOException {
        IOUtils.skip(in, skip);
        byte[] buffer = new byte[size];
        int read = IOUtils.read(in, buffer);
        return read == size ? buffer : Arrays.copyOf(buffer, read);
    }
}
