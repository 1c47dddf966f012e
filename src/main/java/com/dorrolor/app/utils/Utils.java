/*
 * Small string helpers: isEmpty treats null and "" alike, and getAppMetaData returns null for
 * missing info, bundle or key and otherwise String.valueOf, so an integer 5 becomes "5".
 */
package com.dorrolor.app.utils;

import android.content.pm.ApplicationInfo;

public class Utils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 读取application下的meta-data，数字值也按字符串返回
	 */
	public static String getAppMetaData(ApplicationInfo appInfo, String key) {
		if (appInfo == null || appInfo.metaData == null) {
			return null;
		}
		Object value = appInfo.metaData.get(key);
		return value == null ? null : String.valueOf(value);
	}
}
