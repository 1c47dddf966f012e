/*
 * Enables the social-sharing SDK's debug mode when the app process starts and sets the WeChat and
 * QQ platform keys it uses.
 */
package com.dorrolor.gamebox;

import android.app.Application;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

public class DorroLorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Config.DEBUG = true;
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
    }
}
