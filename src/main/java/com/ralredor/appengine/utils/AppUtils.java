/*
 * Reads version information from PackageManager, either for any installed package or for the
 * calling app's own package, always through getPackageInfo.
 */
package com.ralredor.appengine.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralredor.appengine.log.Logger;

public class AppUtils {

	private static final String TAG = AppUtils.class.getSimpleName();
	
	private static final int DEFAULT_VERSION_CODE = 0;
	private static final String DEFAULT_VERSION_NAME = "";
	
	private AppUtils() {}

	/**
	 * 获取指定包名的app版本
	 */
	public static int getAppVersionCode(Context context, String pkg) {
		// Returns -1 both for invalid arguments and for a package that is not installed.
		if (context == null || TextUtils.isEmpty(pkg)) {
			return -1;
		}
		
		PackageInfo packageInfo = getPackageInfo(context, pkg);
		if (packageInfo == null) {
			return -1;
		}
		
		return packageInfo.versionCode;
	}
	
	public static String getVersionName(Context context) {
		// context must be non-null, since getPackageName runs before the helper's null check. A
		// failed lookup yields the default empty name.
		PackageInfo packageInfo = getPackageInfo(context, context.getPackageName());
		if (packageInfo == null) {
			return DEFAULT_VERSION_NAME;
		}
		return packageInfo.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo(context, context.getPackageName());
		if (packageInfo == null) {
			return DEFAULT_VERSION_CODE;
		}
		return packageInfo.versionCode;
	}
	
	private static PackageInfo getPackageInfo(Context context, String pkg) {
		PackageInfo packageInfo = null;
		if (context == null || TextUtils.isEmpty(pkg)) {
			return packageInfo;
		}
		
		try {
			PackageManager packageManager = context.getPackageManager();
			// Flags 0 requests no extra fields. A missing package is logged, and null is returned.
			packageInfo = packageManager.getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "getPackageInfo", e);
		}
		
		return packageInfo;
	}
}
