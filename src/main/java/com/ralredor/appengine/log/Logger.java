/*
 * Wraps android.util.Log behind static methods that prefix each message with a bracketed location
 * and can append a stack trace, all under one shared tag. Each public method checks its private
 * level gate against mPrintCtrl, builds the text with buildLog, then passes it to print, which
 * writes through Log.println. The tag and threshold are mutable statics shared by every caller, so
 * setTag and setLogLevel change all later calls process-wide.
 */
package com.ralredor.appengine.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class Logger {

	public static final int VERBOSE = Log.VERBOSE;
	public static final int DEBUG = Log.DEBUG;
	public static final int INFO = Log.INFO;
	public static final int WARN = Log.WARN;
	public static final int ERROR = Log.ERROR;
	/**
	 * These private gates, not the public constants, decide what prints: a method logs only when
	 * its gate is at most mPrintCtrl, so a larger mPrintCtrl lets more methods through.
	 */
	private static final int ERROR_LEVEL = VERBOSE;
	private static final int VERBOSE_LEVEL = ERROR;
	private static final int WARN_LEVEL = DEBUG;
	private static final int INFO_LEVEL = INFO;
	private static final int DEBUG_LEVEL = WARN;

	private static String TAG = "elinkway";

	/**
	 * With the default ERROR threshold, every gate passes, including the largest, VERBOSE_LEVEL =
	 * ERROR. All methods print until setLogLevel lowers the threshold.
	 */
	private static int mPrintCtrl = ERROR;
	private static boolean mWriteSDCardCtrl = false;

	private Logger() {}

	public static final void setTag(String tag) {
		TAG = tag;
	}

	public static final void setLogLevel(int level) {
		mPrintCtrl = level;
	}

	public static final void v(String location, String msg) {
		if (VERBOSE_LEVEL <= mPrintCtrl) {
			print(VERBOSE, TAG, buildLog(location, msg, null));
		}
	}

	public static final void v(String location, String msg, Throwable tr) {
		if (VERBOSE_LEVEL <= mPrintCtrl) {
			print(VERBOSE, TAG, buildLog(location, msg, tr));
		}
	}

	public static final void d(String location, String msg) {
		if (DEBUG_LEVEL <= mPrintCtrl) {
			print(DEBUG, TAG, buildLog(location, msg, null));
		}
	}

	public static final void d(String location, String msg, Throwable tr) {
		if (DEBUG_LEVEL <= mPrintCtrl) {
			print(DEBUG, TAG, buildLog(location, msg, tr));
		}
	}

	public static final void i(String location, String msg) {
		if (INFO_LEVEL <= mPrintCtrl) {
			print(INFO, TAG, buildLog(location, msg, null));
		}
	}

	public static final void i(String location, String msg, Throwable tr) {
		if (INFO_LEVEL <= mPrintCtrl) {
			print(INFO, TAG, buildLog(location, msg, tr));
		}
	}

	public static final void w(String location, String msg) {
		if (WARN_LEVEL <= mPrintCtrl) {
			print(WARN, TAG, buildLog(location, msg, null));
		}
	}

	public static final void w(String location, String msg, Throwable tr) {
		if (WARN_LEVEL <= mPrintCtrl) {
			print(WARN, TAG, buildLog(location, msg, tr));
		}
	}

	public static final void e(String location, String msg) {
		if (ERROR_LEVEL <= mPrintCtrl) {
			print(ERROR, TAG, buildLog(location, msg, null));
		}
	}

	public static final void e(String location, String msg, Throwable tr) {
		if (ERROR_LEVEL <= mPrintCtrl) {
			print(ERROR, TAG, buildLog(location, msg, tr));
		}
	}

	private static final void print(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
		if (mWriteSDCardCtrl) {
			writeToSdcard();
		}
		
	}
	
	/**
	 * Produces "[location]msg" with no separator after the bracket. For example, location "Net"
	 * and msg "ok" give "[Net]ok", and a throwable adds a newline followed by its trace.
	 */
	private static final String buildLog(String location, String msg, Throwable tr) {
		if (tr != null) {
			msg = msg + "\n" + getStackTraceString(tr);
		}
		StringBuffer buff = new StringBuffer();
		buff.append("[");
		buff.append(location);
		buff.append("]");
		buff.append(msg);
		return buff.toString();
	}
	
	private static final void writeToSdcard() {
	}
	
	public static String getStackTraceString(Throwable tr) {
		if (tr == null) {
			return "";
		}

		// Skip the stack trace when the network is simply unavailable.
		Throwable t = tr;
		// Walks the whole cause chain, so an UnknownHostException wrapped in another exception
		// still suppresses the trace.
		while (t != null) {
			if (t instanceof UnknownHostException) {
				return "";
			}
			t = t.getCause();
		}

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, false);
		tr.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

}
