/*
 * Payment callback activity whose handler methods ignore every request and response, and it never
 * builds or registers a WeChat API.
 */
package com.dorrolor.gamebox.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {}
}
