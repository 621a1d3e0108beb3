/*
 * Helpers that close streams and swallow IOException, so cleanup code needs no try block of its
 * own.
 */
package app.io;

import org.apache.commons.io.output.StringBuilderWriter;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class IoUtils {
    private static final char SEPARATOR = File.separatorChar;
    // Renders a line separator into a buffer; the result is not kept.
    static {
        final StringBuilderWriter buf = new StringBuilderWriter(4);
        final PrintWriter out = new PrintWriter(buf);
        out.println();
        buf.toString();

        out.close();
    }

    /**
     * The stream overloads cast to Closeable, so every variant shares one implementation.
     */
    public static void closeQuietly(InputStream inputStream) {
        closeQuietly((Closeable) inputStream);
    }

    public static void closeQuietly(OutputStream outputStream) {
        closeQuietly((Closeable) outputStream);
    }

    /**
     * A null argument is ignored. Only IOException is swallowed, so runtime exceptions from close
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                //ignore
            }
        }
    }
}
