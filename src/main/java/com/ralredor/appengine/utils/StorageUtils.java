/*
 * Picks app-specific storage paths, using external directories when primary external storage is
 * emulated and internal ones otherwise. It also reports free space and memory limits.
 */
package com.ralredor.appengine.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	
	public static String getCacheDir(Context context) {
		String dir = "";
		if (Environment.isExternalStorageEmulated()) {
			File cache = context.getExternalCacheDir();
			dir = cache.getAbsolutePath();
		} else {
			File cache = context.getCacheDir();
			dir = cache.getAbsolutePath();
		}
		return dir;
	}
	
	public static String getDataDir(Context context) {
		String dir = "";
		if (Environment.isExternalStorageEmulated()) {
			File cache = context.getExternalFilesDir("");
			dir = cache.getAbsolutePath();
		} else {
			File cache = context.getFilesDir();
			dir = cache.getAbsolutePath();
		}
		return dir;
	}

	public static String getDownloadDir(Context context) {
		String dir = "";
		if (Environment.isExternalStorageEmulated()) {
			File cache = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			dir = cache.getAbsolutePath();
		} else {
			// Unlike getExternalFilesDir, getFileStreamPath only builds a path inside the internal
			// files directory and does not create it.
			File cache = context.getFileStreamPath(Environment.DIRECTORY_DOWNLOADS);
			dir = cache.getAbsolutePath();
		}
		return dir;
	}
	
	public static long getUsableSpace(File path) {
		if (path == null) {
			return -1;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return path.getUsableSpace();
		}
		
		if (!path.exists()) {
			return 0;
		}
		
        final StatFs stats = new StatFs(path.getPath());
        // Both factors are widened to long before multiplying. For example, 4096-byte blocks times
        // 1,000,000 free blocks is 4,096,000,000, which is beyond the int maximum.
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }
	
	/**
	 * Returns the JVM heap limit in bytes, while the Context overload returns the memory class in
	 * megabytes.
	 */
	public static long getMaxMemory() {
		return Runtime.getRuntime().maxMemory();
	}
	
	public static int getMaxMemory(Context context) {
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    return manager.getMemoryClass();
	}
	
}
