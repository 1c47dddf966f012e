/*
 * Builds signed POST requests for the init and login calls and hands them to an SdkHttpTask. Each
 * public request method fills a parameter list. sendRequestPost then cancels any earlier task
 * still held in the shared static field, appends the channel and device fields, computes a sign
 * over all of them and posts. Only one task is tracked at a time, so a new request cancels the one
 * before it.
 */
package com.dorrolor.app.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetHelper {
	private static SdkHttpTask httpTask = null;

	private static void sendRequestPost(SdkHttpListener listener,
			Context context, ArrayList<NameValuePair> params, String url) {
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		params.add(NetHelper.addPostPair("channel_id",
				SDKConstants.CHANNEL_ID));
		params.add(NetHelper.addPostPair("dev_id", SDKConstants.devId));
		params.add(NetHelper.addPostPair("dev_info", SDKConstants.devInfo));
		// The sign is computed after the common fields are added, so they are covered by it, and
		// before the sign pair itself is added.
		String sign = getSign(params, SDKConstants.APP_KEY);
		params.add(NetHelper.addPostPair("sign", sign));
		httpTask = new SdkHttpTask(context);
		httpTask.doPost(listener, params, url);
	}

	public static NameValuePair addPostPair(String key, String value) {
		return new BasicNameValuePair(key, value);
	}

	public static void sdkInit(SdkHttpListener listener, Context context) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetHelper.addPostPair("game_id",SDKConstants.GAME_ID));
		params.add(NetHelper.addPostPair("dev_type","Android"));
        params.add(NetHelper.addPostPair("redirector_url",SDKConstants.CHANNEL_ID));
        params.add(NetHelper.addPostPair("sdk_ver",SDKConstants.version));
        // redirector_url carries the channel id, as in the login call.
        sendRequestPost(listener,context,params,"http://sdk.gamesite.example:81/app_init");
	}

	/**
	 * Returns the MD5 of the non-empty pairs, sorted by name and written as name=value joined by
	 * "&", with key appended. For example, a=1 and b=2 with key K hash "a=1&b=2K". For duplicate
	 * names, the map keeps the last value.
	 */
	public static String getSign(ArrayList<NameValuePair> list, String key) {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<NameValuePair> iterator = list.iterator();
		while (iterator.hasNext()) {
			NameValuePair pair = iterator.next();
			map.put(pair.getName(), pair.getValue());
		}

		list.remove("sign");
        map.remove("sign");
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		String value;
		StringBuffer sb = new StringBuffer();
		String localString;
		int len = keys.size();
		for (int i = 0; i < len; i ++) {
			localString = keys.get(i);
			value = map.get(localString);
			if (!Utils.isEmpty(value)) {
				if( i == len - 1) {
					sb.append(localString + "=" + value);
                } else {
					sb.append(localString + "=" + value + "&");
                }
			}
		}
		return MD5.getMD5Str(sb.toString() + key);
	}
	
	public static void wxAppLogin(SdkHttpListener mSdkHttpListener, Context context, String code) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
        pair.add(NetHelper.addPostPair("code",code));
        pair.add(NetHelper.addPostPair("dev_type","android"));
		pair.add(NetHelper.addPostPair("c","login"));
		pair.add(NetHelper.addPostPair("d","wx_app_login"));
        pair.add(NetHelper.addPostPair("redirector_url", SDKConstants.CHANNEL_ID));
        sendRequestPost(mSdkHttpListener, context, pair, "http://api.gamesite.example:81/h/account/api");
	}

}
