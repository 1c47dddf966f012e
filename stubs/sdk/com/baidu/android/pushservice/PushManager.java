/*
 * Stand-in for Baidu push (a device messaging service): it only records the start and its api key.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
    public static String apiKey;

    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.apiKey = apiKey;
        Log.i("PushManager", "push started with api key " + apiKey);
    }
}
