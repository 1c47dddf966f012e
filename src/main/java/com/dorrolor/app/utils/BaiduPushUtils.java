/*
 * Looks up one meta-data value in this app's own manifest application entry through
 * Utils.getAppMetaData, giving null when the package info cannot be found or the key is absent.
 */
package com.dorrolor.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class BaiduPushUtils {

	/**
	 * 获取application中指定的meta-data值
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return Utils.getAppMetaData(ai, metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
