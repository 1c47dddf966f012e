/*
 * Receives WeChat's callback after a login or share request and turns the outcome into app-wide
 * broadcasts. onCreate builds the WeChat API with the app id and passes it the launching intent,
 * so the SDK dispatches the result to onResp. A successful auth yields a code that wxAppLogin
 * exchanges through NetHelper for a uid and token. These are saved to shared preferences and
 * announced with a "wechatlogin" broadcast, then the activity closes. A successful share
 * broadcasts "wechatshare" and closes, and other outcomes show a toast and close.
 */
package com.dorrolor.gamebox.wxapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorrolor.app.utils.NetHelper;
import com.dorrolor.app.utils.SDKConstants;
import com.dorrolor.app.utils.SdkHttpListener;
import com.dorrolor.app.utils.SharedPreferencesUtils;
import com.dorrolor.app.utils.Utils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信客户端回调activity示例
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument enables the SDK's signature check, and registerApp uses the same app
        // id so callbacks match this app.
        api = WXAPIFactory.createWXAPI(this, SDKConstants.WX_APP_ID, true);

        api.registerApp(SDKConstants.WX_APP_ID);

        // This must run after the API is built, because it parses the intent WeChat launched this
        // activity with and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }


    /**
     * Requests started from WeChat toward this app are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @SuppressLint("ShowToast")
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "取消操作", 1000).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "取消操作", 1000).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    // The cast depends on the type check above, since only auth responses carry
                    // the one-time code sent to the server.
                    String code = ((SendAuth.Resp) resp).code;
                    wxAppLogin(code);
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    Intent intent = new Intent();
                    intent.setAction("wechatshare");
                    sendBroadcast(intent);
                    finish();
                }

                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                Toast.makeText(this, "取消操作", 1000).show();
                finish();
                break;
            default:
                Toast.makeText(this, "未知错误：" + resp.errCode, 1000).show();
                finish();
                break;
        }
    }

    /**
     * Runs asynchronously; a non-empty response closes the activity, after the login broadcast when
     * it parses as JSON.
     */
    public void wxAppLogin(String code) {
        NetHelper.wxAppLogin(new SdkHttpListener() {
            @Override
            public void onCancelled() {

            }

            @Override
            public void onResponse(String responseInfo) {

                // A null or empty response is dropped without a toast, and the activity stays
                // open.
                if (!Utils.isEmpty(responseInfo)) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(responseInfo);
                        String uid = jsonObject.getString("uid");
                        String token = jsonObject.getString("token");
                        // The uid and token are stored before the broadcast so receivers can read
                        // them, and fastjson returns null for either key if it is missing.
                        SharedPreferencesUtils.setParam(WXEntryActivity.this, "uid", uid);
                        SharedPreferencesUtils.setParam(WXEntryActivity.this, "token", token);
                        Intent intent = new Intent();
                        intent.setAction("wechatlogin");
                        WXEntryActivity.this.sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        WXEntryActivity.this.finish();
                    }

                }
            }

        }, this, code);
    }
}
