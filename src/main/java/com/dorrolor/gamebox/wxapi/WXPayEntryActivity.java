/*
 * Payment callback activity. onCreate builds the WeChat API with the app id and passes it the
 * launching intent, so the SDK dispatches the pay result to onResp, which broadcasts "wechatpay"
 * with the result's errCode as "err" (read by MainActivity) and closes.
 */
package com.dorrolor.gamebox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrolor.app.utils.SDKConstants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, SDKConstants.WX_APP_ID, true);
		api.registerApp(SDKConstants.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent();
		intent.setAction("wechatpay");
		intent.putExtra("err", String.valueOf(resp.errCode));
		sendBroadcast(intent);
		finish();
	}
}
