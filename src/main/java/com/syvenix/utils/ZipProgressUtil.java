/*
 * App version lookups; the versionName is part of the OBB file name.
 */
package com.syvenix.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ZipProgressUtil {

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
