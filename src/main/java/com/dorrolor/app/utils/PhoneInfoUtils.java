/*
 * Gives the telephony device id, or an empty string when the service is absent, returns null or
 * permission is denied, and the model with its Android release, such as "X Android 9".
 */
package com.dorrolor.app.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneInfoUtils {

	/**
	 * 设备号，取不到时为空字符串
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 机型和系统版本
	 */
	public static String getDevInfo() {
		return Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}
}
