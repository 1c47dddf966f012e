/*
 * Reads and writes single values in one private preferences file. The typed getter or putter is
 * chosen from the simple class name of the value passed in. The default given to getParam
 * therefore also decides which stored type is read.
 */
package com.dorrolor.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference 工具类app数据存储工具
 */
public class SharedPreferencesUtils {

	/** 保存文件名 */
	private static final String FILE_NAME = "share_iydate";

	/**
	 * 获取储存指定的数据
	 * 
	 * @param context
	 * @param key
	 *            键
	 * @param defaultObject
	 *            默认值
	 */
	public static Object getParam(Context context, String key,
			Object defaultObject) {
		// The default must not be null, since its class picks the branch. Passing 0 autoboxes to
		// Integer and reads with getInt.
		String defaultType = defaultObject.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

		if ("String".equals(defaultType)) {
			return sharedPreferences.getString(key, (String) defaultObject);
		} else if ("Integer".equals(defaultType)) {
			return sharedPreferences.getInt(key, (Integer) defaultObject);
		} else if ("Boolean".equals(defaultType)) {
			return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
		} else if ("Float".equals(defaultType)) {
			return sharedPreferences.getFloat(key, (Float) defaultObject);
		} else if ("Long".equals(defaultType)) {
			return sharedPreferences.getLong(key, (Long) defaultObject);
		}

		// Types other than the five handled return null rather than the default.
		return null;
	}

	/**
	 * 保存客户指定的数据如
	 * 
	 * @param context
	 * @param key
	 *            键
	 * @param object
	 *            值
	 */
	public static void setParam(Context context, String key, Object object) {
		// A value of an unhandled type adds nothing to the editor, so the commit then changes
		// nothing.
		String type = object.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();

		if ("String".equals(type)) {
			edit.putString(key, (String) object);
		}
		if ("Integer".equals(type)) {
			edit.putInt(key, ((Integer) object).intValue());
		} else if ("Boolean".equals(type)) {
			edit.putBoolean(key, ((Boolean) object).booleanValue());
		} else if ("Float".equals(type)) {
			edit.putFloat(key, ((Float) object).floatValue());
		} else if ("Long".equals(type)) {
			edit.putLong(key, ((Long) object).longValue());
		}

		// commit writes synchronously and blocks the calling thread until the file is saved.
		edit.commit();
	}

}
