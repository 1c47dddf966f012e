/*
 * Holds app-wide strings: share text, image and target URLs, a start page, share callback names,
 * an app id and a login endpoint prefix. The non-final fields are plain static state that other
 * code can overwrite at runtime.
 */
package com.dorrolor.app.utils;

public class Appconfig {
	
	public static String FUNCTION_PAY_CALLBACK = "";

	public static String SHARE_IMAGE = "http://cdn.gamesite.example/h5game/image/logo.png";
	public static String SHARE_TITLE = "谢谢";
	public static String SHARE_TEXT = "谢谢";
	static {
		SHARE_IMAGE = "";
	}
	public static String SHARE_URL = "http://www.baidu.com";
	public static String SHARE_WXSESSION = "http://www.baidu.com";
	public static String SHARE_WXTIMELINE = "http://www.baidu.com";
	public static String SHARE_QQ = "http://www.baidu.com";
	public static String SHARE_QZONE = "http://www.baidu.com";
	
	public static final String INIT_LOAD_URL = "http://m.portal.example/";
	
	public static final String App_ID_WECHAT ="YOUR_WECHAT_APP_ID";
	
	public static final String WECHAT_CALLBACK = "onMenuShareAppMessage";
	public static final String CIRCLE_CALLBACK = "onMenuShareTimeline";
	public static final String QZONE_CALLBACK = "onMenuShareQzone";
	public static final String QQ_CALLBACK = "onMenuShareQQ";
	
	public static String JUMP_URL = "";
	public static String FUNCTION_WECHAT_CALLBACK = "" ;
	/**
	 * The prefix ends with an empty code= parameter.
	 */
	public static final String SEND_ACCOUNT_CODE = "http://api.gamesite.example/account/h/ga/account?c=login&d=wx_app_login&code=";
	public static String FUNCTION_SHARE_COMPLETE_CALLBACK = "" ;
	
	
}
