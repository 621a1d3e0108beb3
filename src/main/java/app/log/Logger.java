/*
 * Static helpers that write to android.util.Log under one fixed tag, formatting each message as
 * "[location]" followed by the text and appending a stack trace for errors. Each method prints
 * only when the static level reaches its threshold, and a higher level enables more.
 */
package app.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class Logger {
    private static String TAG = "AppLog";
    /**
     * With Log.ERROR (6), every method passes: info needs 4, warn needs 3 and error needs 2.
     */
    private static int level = Log.ERROR;
    private static boolean debugEnabled = false;

    public final static void info(String location, String msg) {
        if (level >= Log.INFO) {
            print(Log.INFO, TAG, formatMessage(location, msg, null));
        }
    }

    public final static void warn(String location, String msg) {
        if (level >= Log.DEBUG) {
            print(Log.WARN, TAG, formatMessage(location, msg, null));
        }
    }

    public final static void error(String location, String msg, Throwable tr) {
        if (level >= Log.VERBOSE) {
            print(Log.ERROR, TAG, formatMessage(location, msg, tr));
        }
    }

    private final static void print(final int priority, final String tag, final String msg) {
        Log.println(priority, tag, msg);
        // debugEnabled only adds a call to noop(), which does nothing.
        if (debugEnabled) {
            noop();
        }
    }

    private final static String formatMessage(String location, String msg, Throwable tr) {
        if (tr != null) {
            msg += "\n" + getStackTraceString(tr);
        }
        // E.g. location "Net" and message "failed" give "[Net]failed", with no space between them.
        return new StringBuffer().append("[").append(location).append("]").append(msg).toString();
    }

    private final static void noop() {
        //doing nothing, just a noop.
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        } else {
            // Failures caused by an unknown host are logged without a stack trace.
            Throwable t = tr;
            while (t != null) {
                if (t instanceof UnknownHostException) {
                    return "";
                }
                t = t.getCause();
            }
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, false);
        // The trace, including its causes, is rendered into a string.
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
