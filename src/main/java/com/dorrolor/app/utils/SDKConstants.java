/*
 * Shared static request settings read by NetHelper; GAME_ID and version stay null until assigned.
 */
package com.dorrolor.app.utils;

public class SDKConstants {
	public static String GAME_ID;
	public static String CHANNEL_ID = "";
	public static String APP_KEY = "";
	public static String devId = "" ;
	public static String devInfo = "";
	public static String version;
	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	public static String YK = "0";
}
