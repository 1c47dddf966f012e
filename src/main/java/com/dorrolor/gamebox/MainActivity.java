/*
 * Runs a full-screen WebView that loads the game portal page and exposes this activity to the
 * page's JavaScript as "android", so the page can drive native login, payment, sharing, account
 * storage, cache clearing and update downloads. onCreate reads manifest meta-data and the APK
 * channel into SDKConstants, starts push, registers three broadcast receivers for WeChat login,
 * pay and share results, registers with WeChat and only then configures and loads the WebView,
 * whose start URL is built from those constants. Results go back to the page by loading
 * "javascript:" URLs that call callback names held in Appconfig fields, some of which the page
 * stores through wxAuth and shareComplete. Share content and the platform list are shared state:
 * setShareContent and setShare fill them, and openShare and wxShare read them later. Alipay runs
 * on a worker thread and reports to the main thread through mHandler.
 */
package com.dorrolor.gamebox;

import com.alibaba.fastjson.JSON;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.android.pushservice.PushManager;
import com.dorrolor.app.utils.Appconfig;
import com.dorrolor.app.utils.BaiduPushUtils;
import com.dorrolor.app.utils.DownImage;
import com.dorrolor.app.utils.NetHelper;
import com.dorrolor.app.utils.PayResult;
import com.dorrolor.app.utils.PhoneInfoUtils;
import com.dorrolor.app.utils.SDKConstants;
import com.dorrolor.app.utils.SdkHttpListener;
import com.dorrolor.app.utils.SharedPreferencesUtils;
import com.dorrolor.app.utils.Utils;
import com.dorrolor.app.widget.DownLoadPlugDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "ShowToast", "NewApi" })
public class MainActivity extends Activity {
	// Suffix appended to the app files directory to form the WebView database and app-cache path,
	// giving the files directory path followed by "/webcache".
	private static final String APP_CACHE_DIRNAME = "/webcache";
	// Holds the JSON string most recently built by getUserAccount; it is overwritten on every
	// call.
	private String userData;
	private static String TAG = MainActivity.class.getSimpleName();
	private WechatAuthReceiver wechatAuthReceiver; // 微信登录广播接收器
	private WechatPayReceiver wechatPayReceiver; // 微信支付广播接收器
	private WechatShareReceiver wechatShareReceiver; // 微信分享广播接收器
	private IWXAPI api;  
	// Set by wxShare just before sending; WechatShareReceiver reports any value other than 0 as a
	// timeline share.
	private int type;// 0为好友，1为朋友圈
	// Built by setShareContent and read by wxShare for the thumbnail, so it stays null until the
	// page has called setShareContent.
	private DownImage shareIconImage;// 分享需要的图片
	private WebView mWebView;
	// Wall-clock milliseconds of the last onPause; 0 means the activity has not been paused yet,
	// which onResume treats as "no reload".
	private long lastPause;
	private boolean hasShare;
	// What codes for mHandler: this one carries the Alipay result string; SDK_CHECK_FLAG carries
	// text shown as a toast.
	private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
		hideActionBar();

		setFullScreen();
		// Must run before initView, because settingWebView builds the start URL from
		// SDKConstants.GAME_ID set here and CHANNEL_ID set by initChannel.
		initSdkNew(this);
		initChannel(this);
        setContentView(R.layout.activity_main);	
		// Push is started with the "api_key" value read from the manifest meta-data.
		PushManager.startWork(getApplicationContext(),
				0,
				BaiduPushUtils.getMetaValue(this, "api_key"));
		// 注册微信登录广播接收器
		IntentFilter loginIntent = new IntentFilter();
		// Each receiver listens for a plain custom action string; all three are unregistered in
		// onDestroy.
		loginIntent.addAction("wechatlogin");
		wechatAuthReceiver = new WechatAuthReceiver();
		registerReceiver(wechatAuthReceiver, loginIntent);

		IntentFilter wechatpay = new IntentFilter();
		wechatpay.addAction("wechatpay");
		wechatPayReceiver = new WechatPayReceiver();
		registerReceiver(wechatPayReceiver, wechatpay);

		IntentFilter wechatshare = new IntentFilter();
		wechatshare.addAction("wechatshare");
		wechatShareReceiver = new WechatShareReceiver();
		registerReceiver(wechatShareReceiver, wechatshare);

		// The WeChat api must exist before the page can call wxAuth or openShare; isWechatInstall
		// reports false while it is null.
		regToWx();
		initQQ();
		// Runs last so the WebView loads only after the SDK constants, receivers and WeChat
		// registration are in place.
		initView();
    }
    
    private void initQQ() {
	}
    
    private String buildTransaction(final String type) {  
        // Makes a per-request id from the type and the current milliseconds, e.g. "webpage" at
        // 12345 ms gives "webpage12345"; a null type yields only the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis())  
                : type + System.currentTimeMillis();  
    }
    
	/**
	 * 微信分享回调
	 */
	class WechatShareReceiver extends BroadcastReceiver {
		/**
		 * Fires after a WeChat share and calls the page's share-complete callback with a name
		 * chosen from the scene recorded in type.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(MainActivity.this, "分享成功", 2000).show();
			if(type==0){
				mWebView.loadUrl("javascript:"+Appconfig.FUNCTION_SHARE_COMPLETE_CALLBACK+"('onMenuShareAppMessage')");
			}else{
				mWebView.loadUrl("javascript:"+Appconfig.FUNCTION_SHARE_COMPLETE_CALLBACK+"('onMenuShareTimeline')");
			}
		}

	}
	/**
	 * 执行我们的实际的微信分享操作
	 * 
	 * @param scene
	 */
	private void wxShare(int scene) {
		// Builds a WeChat webpage message from the Appconfig share fields that setShareContent
		// filled.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl =Appconfig.SHARE_URL;
		
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = Appconfig.SHARE_TITLE;
		msg.description = Appconfig.SHARE_TEXT;
		msg.thumbData = shareIconImage.getBytes();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		// The scene is stored before sending so the later share broadcast can tell a friend share
		// from a timeline share.
		type=scene;
		api.sendReq(req);
	}

	/************************************************  ALY_PAY ******************************************************/
	@JavascriptInterface
	public void alipayWallet(final String sign) {

		// An empty sign only shows a toast; no pay thread is started.
		if (Utils.isEmpty(sign)) {
			Toast.makeText(MainActivity.this, "参数无效 ", Toast.LENGTH_LONG).show();
		} else {
			// PayTask.pay blocks until the payment UI finishes, so it runs off the main thread.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// Messages 10, 11 and 12 mark progress; mHandler has no case for them, so they
					// fall to default and do nothing.
					mHandler.sendEmptyMessage(10);
					PayTask alipay = new PayTask(MainActivity.this);
					mHandler.sendEmptyMessage(11);
					String result = alipay.pay(sign,true);
					 mHandler.sendEmptyMessage(12);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					// The result string is posted back so the toasts in mHandler are shown on the
					// main thread.
					mHandler.sendMessage(msg);
				}
			};			
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}			
	}
	
	// Created in a field initializer during construction on the main thread, so handleMessage runs
	// on the UI thread.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				
				// PayResult parses the raw result string; only three status codes get their own
				// toast and every other status is reported as a failure.
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultStatus = payResult.getResultStatus();				
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(MainActivity.this,
							"支付成功", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					Toast.makeText(MainActivity.this,
							"支付结果确认中", Toast.LENGTH_SHORT).show();
				}else if (TextUtils.equals(resultStatus, "6001")) {
					Toast.makeText(MainActivity.this, "取消支付", Toast.LENGTH_SHORT)
					.show();
				}else{
					Toast.makeText(MainActivity.this,
						"支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
			// Shows msg.obj as text after a fixed prefix.
			case SDK_CHECK_FLAG: {
				Toast.makeText(MainActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();					
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// Finds the install channel by scanning the APK, which is a zip file, for the first entry
	// whose name contains "META-INF/channel_"; the rest of the name is the channel, e.g.
	// "META-INF/channel_abc" gives "abc".
	private void initChannel(Context context) {
		// 获取管道号
		String channel = null;

		// 从apk包中获取
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				if (entryName.contains("META-INF/channel_")) {
					channel = entryName.replace("META-INF/channel_", "");
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					// Closed in finally so the APK file is released whether the scan succeeds or
					// throws.
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// With no matching entry, or an entry named exactly "META-INF/channel_", the channel falls
		// back to "0".
		if (channel == null || channel.length() <= 0) {
			channel = "0"; // 默认0渠道
		}

		SDKConstants.CHANNEL_ID = channel;
		// Overwrites the device id and info that initSdkNew already set, using the same calls.
		SDKConstants.devId = PhoneInfoUtils.getImei(this);
		SDKConstants.devInfo = PhoneInfoUtils.getDevInfo();
	}

	private void initView() {
		mWebView = this.findViewById(R.id.webview);
		// settingWebView needs mWebView, so the view lookup must come first.
		settingWebView();
	}

	@Override
	protected void onDestroy() {

		if (wechatAuthReceiver != null) {
			unregisterReceiver(wechatAuthReceiver);
		}
		if (wechatPayReceiver != null) {
			unregisterReceiver(wechatPayReceiver);
		}
		if (wechatShareReceiver != null) {
			unregisterReceiver(wechatShareReceiver);
		}
		if (mWebView != null) {
			// A blank page is loaded and the history cleared before destroy so the old page stops
			// running; mWebView is then nulled so it is not touched again.
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			mWebView.destroy();
			mWebView = null;
		}
		// Deletes the files under the cache directory; the directories themselves stay.
		clearCacheFolder(this.getCacheDir(), System.currentTimeMillis());
		super.onDestroy();
	}

	/**
	 * 记录时间判断是否需要重新加载
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		lastPause = System.currentTimeMillis();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history; only when there is no page to go back to does the
		// default handling, which closes the activity, run.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			// 获得返回的键值
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 暂停超过20秒则重新设置并加载网页
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 20 * 1000 = 20000 ms: a pause at t and resume at t + 25000 reloads the start URL through
		// settingWebView, dropping any in-page navigation; a resume at t + 15000 keeps the page.
		if (lastPause != 0 &&
				(System.currentTimeMillis() - lastPause >= 20 * 1000)) {
			settingWebView();
		}
	}
	/**
	 * 隐藏标题栏
	 */
	@SuppressLint("NewApi")
	private void hideActionBar() {
		ActionBar actionBar = getActionBar();
		// Guarded because the activity has no title feature, so getActionBar can return null.
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	/**
	 * 设置全屏
	 */
	private void setFullScreen() {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * 微信授权
	 * 
	 * @param callbackFunction
	 */
	@JavascriptInterface
	public void wxAuth(final String callbackFunction) {

		// The callback name is stored before the install check; WechatAuthReceiver calls it later
		// when the login broadcast arrives.
		Appconfig.FUNCTION_WECHAT_CALLBACK = callbackFunction;
		if(isWechatInstall()){
			Toast.makeText(MainActivity.this, "正在授权登录，请稍后", Toast.LENGTH_LONG)
			.show();
			send();
		}else{
			Toast.makeText(MainActivity.this, "请先安装微信", 1000)
			.show();
		}
	}
	private void send() {
		// Asks WeChat for user-info authorization; the outcome reaches this activity only through
		// the "wechatlogin" broadcast.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}

	/**
	 * 本地 用户账号信息
	 */
	@JavascriptInterface
	public void setUserAccount(final String accountJson) {

		// JavaScript interface calls arrive on a WebView background thread, so the work is posted
		// to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Both "uid" and "token" are read before either is saved, so if either key is
					// missing the JSONException skips both writes.
					JSONObject json = new JSONObject(accountJson);
					String userId = json.getString("uid");
					String token = json.getString("token");
					SharedPreferencesUtils.setParam(MainActivity.this, "uid",
							userId);
					SharedPreferencesUtils.setParam(MainActivity.this, "token",
							token);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}



	@JavascriptInterface
	public void clearCache() {
		// Uses the same recursive deletion as onDestroy, so the page can empty the cache while the
		// app runs.
		clearCacheFolder(this.getCacheDir(), System.currentTimeMillis());
	}
	// 清除缓存文件
	private void clearCacheFolder(File dir, long numDays) {
		// Walks depth-first; only files are deleted, so the folder tree remains with empty
		// folders.
		if (dir.isDirectory()) {
			for (File child : dir.listFiles()) {
				if (child.isDirectory()) {
					clearCacheFolder(child, numDays);
				} else {
					child.delete();
				}
			}
		}
	}
	/**
	 * 设置分享内容的缓存
	 * 
	 * @param shareJson
	 */
	@JavascriptInterface
	public void setShare(final String shareJson) {
		// Runs on the UI thread because the JavaScript call arrives on another thread.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					JSONObject json = new JSONObject(shareJson);
					// All four boolean keys are required; a missing one throws before displaylist
					// is assigned, so the previous list is kept.
					boolean wxsession = json.getBoolean("wxsession");
					boolean wxtimeline = json.getBoolean("wxtimeline");
					boolean qq = json.getBoolean("qq");
					boolean qzone = json.getBoolean("qzone");
					List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>();
				    if (wxsession) {
				    	list.add(SHARE_MEDIA.WEIXIN);
				    }
				    if(wxtimeline){
				    	list.add(SHARE_MEDIA.WEIXIN_CIRCLE);
				    }
				    if(qq){
				    	list.add(SHARE_MEDIA.QQ);
				    }
				    if(qzone){
				    	list.add(SHARE_MEDIA.QZONE);
				    }
				    // The order is fixed whatever the JSON order, e.g. wxsession and qq true with
				    // the others false gives [WEIXIN, QQ].
				    displaylist = list.toArray(new SHARE_MEDIA[list.size()]);				    
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 分享完成的回调函数保存
	 */
	@JavascriptInterface
	public void shareComplete(String callbackFunction) {
		// This name is called by WechatShareReceiver and UmengSnsPostListener with a string naming
		// the platform shared to.
		Appconfig.FUNCTION_SHARE_COMPLETE_CALLBACK = callbackFunction;
	}
	
	@JavascriptInterface
	public void update(final String downUrl) {
		runOnUiThread(new Runnable() {
			public void run() {
				// A null or empty URL is ignored; otherwise the download dialog is shown on the UI
				// thread.
				if (!TextUtils.isEmpty(downUrl)) {
					new DownLoadPlugDialog(MainActivity.this, downUrl, false)
							.show();
				}
			}
		});
	}
	
	/**
	 * 本地 查看是否有乱起账号
	 */
	@JavascriptInterface
	public String getUserAccount() {
		// Missing values default to empty strings, so a fresh install returns
		// {"uid":"","token":""}; the string is returned straight to the calling JavaScript.
		String uid = (String) SharedPreferencesUtils.getParam(this, "uid", "");
		String token = (String) SharedPreferencesUtils.getParam(this, "token",
				"");
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("token", token);
			userData = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			userData = "";
		}		
		return userData;
	}
	
	/******************************************************************************
	 * 注册微信
	 */
	private void regToWx() {
		// Creates and registers the WeChat api with the app id from SDKConstants; wxAuth, wxShare
		// and isWechatInstall all use it.
		api = WXAPIFactory.createWXAPI(this, SDKConstants.WX_APP_ID, true);
		api.registerApp(SDKConstants.WX_APP_ID);
	}
	
	/**
	 * 设置webview基本的属性
	 */
	private void settingWebView(){
		// 设置浏览器的属性
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is required both by the page and by the "android" interface added at the end.
		webSettings.setJavaScriptEnabled(true);
		/**
		 * 优先使用缓存加载网页
		 */	
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		webSettings.setRenderPriority(RenderPriority.HIGH);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.getSettings().setAppCacheEnabled(true);
		// setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// 同意播放视频
			mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		/**
		 * localStorage相关
		 */
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
        // The same folder is used for both the database path and the app-cache path.
        String cacheDirPath = this.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;  
        Log.i("mengdao_log", "cacheDirPath="+cacheDirPath);  
        //设置数据库缓存路径  
        webSettings.setDatabasePath(cacheDirPath);  
        //设置  Application Caches 缓存目录  
        webSettings.setAppCachePath(cacheDirPath);  
        //开启 Application Caches 功能  
        webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		
		// Appends " Iboxgame/" and the version name to the default user agent, e.g. a version
		// "1.0" gives "... Iboxgame/1.0"; the call also stores the version in SDKConstants.
		String userAgent = mWebView.getSettings().getUserAgentString()+" Iboxgame/"+getAppVersionName();
		mWebView.getSettings().setUserAgentString(userAgent);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setWebViewClient(new WebViewClient() { 
			// http and https links are split three ways: the WeChat H5 pay host is loaded here
			// with a Referer header, other hosts than Appconfig.INIT_LOAD_URL's open in an
			// external app, and the same host loads in this WebView. Other schemes go to WeChat or
			// Alipay or are left to the WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 门户的 http/https 地址直接显示在当前的WebView中，其他网站交给浏览器，其余交给微信或支付宝处理

				if (url.startsWith("http:") || url.startsWith("https:")) {
					// WeChat H5 payment requires a Referer header, so this host is loaded with one
					// instead of plainly.
					if (url.startsWith("https://wx.tenpay.com")) {
						// 微信H5支付需要带上Referer
						Map<String, String> extraHeaders = new HashMap<String, String>();
						String referer = "http://m.portal.example/h/gameIndex";
						extraHeaders.put("Referer", referer);
						view.loadUrl(url, extraHeaders);
						return true;
					}
					// Comparing hosts keeps the "android" interface away from pages of other
					// sites.
					if (!Uri.parse(Appconfig.INIT_LOAD_URL).getHost().equals(Uri.parse(url).getHost())) {
						// 其他网站不在带 android 接口的WebView中打开
						view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					}
					return false;
				}
				boolean handled = true;
				// A WeChat pay link is started only when WeChat is installed; it is consumed
				// either way.
				if (url.startsWith("weixin://wap/pay?")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					if (isWechatInstall()) {
						view.getContext().startActivity(intent);
					}else{
						Toast.makeText(view.getContext(), "请先安装微信", 2000).show();
					}
				} else if(url.startsWith("alipays://platformapi/startApp?")){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						// Launch failure is caught because Alipay may not be installed to handle
						// the scheme.
						view.getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(view.getContext(), "请先安装支付宝", 2000).show();
					}
				}else {
					// Returning false leaves any other scheme to the WebView's default handling.
					handled = false;
				}
				return handled;
			}
		});
		
		// The start URL carries the game id and channel from SDKConstants, with yk fixed at 0 and
		// isPayReal fixed at 1.
		String url ="http://m.portal.example/h/game/?gameid="+SDKConstants.GAME_ID+"&chid="+SDKConstants.CHANNEL_ID+"&yk="+0+"&isPayReal=1";
	
		/**
		 * 加载需要显示的网页
		 */
		mWebView.loadUrl(url);
		// Exposes this activity's @JavascriptInterface methods to page scripts under the name
		// "android".
		mWebView.addJavascriptInterface(this, "android");

	}
	@JavascriptInterface 
	public void setShareContent(String shareJson) {
		try {
			// Any failure, such as invalid JSON, is swallowed after printing; fields assigned
			// before the failure keep their new values.
			com.alibaba.fastjson.JSONObject jobject = JSON.parseObject(shareJson);
			Appconfig.SHARE_TITLE = jobject.getString("title");
			Appconfig.SHARE_TEXT = jobject.getString("text");
			// An empty or missing image keeps the previous Appconfig.SHARE_IMAGE, and the
			// thumbnail is rebuilt from whatever image is current.
			if(!Utils.isEmpty(jobject.getString("image"))){
				Appconfig.SHARE_IMAGE =jobject.getString("image");
			}			
			shareIconImage = new DownImage(Appconfig.SHARE_IMAGE);
			Appconfig.SHARE_URL = jobject.getString("url");	
			Appconfig.SHARE_WXSESSION = jobject.getString("wxsession");
			Appconfig.SHARE_WXTIMELINE = jobject.getString("wxtimeline");	
			Appconfig.SHARE_QQ = jobject.getString("qq");	
			Appconfig.SHARE_QZONE = jobject.getString("qzone");	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface 
	public void setTitle(final String title) {
	}
	// Platforms shown on the share board, filled by setShare; it stays null until the page calls
	// setShare.
	SHARE_MEDIA displaylist[] ;
	@JavascriptInterface
	public void openShare() {
		// WeChat must be installed before the board opens, even when only QQ platforms are listed.
		if (!isWechatInstall()) {
			Toast.makeText(MainActivity.this, "请先安装微信", 2000).show();
		} else {

			// One thumbnail is built from Appconfig.SHARE_IMAGE and reused by the QQ and QZone
			// branches.
			final UMImage image = new UMImage(this, Appconfig.SHARE_IMAGE);
			new ShareAction(this).setDisplayList(displaylist)
					.setCallback(new UmengSnsPostListener())
					.setShareboardclickCallback(new ShareBoardlistener() {
						@Override
						public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
							// QQ and QZone both share a mini program built from Appconfig.SHARE_QQ
							// with the shared title and text, and report through
							// UmengSnsPostListener.
							if (share_media == SHARE_MEDIA.QQ) {
								UMMin umMin = new UMMin(Appconfig.SHARE_QQ);
								umMin.setThumb(image);  // 缩略图
								umMin.setTitle(Appconfig.SHARE_TITLE);
								umMin.setDescription(Appconfig.SHARE_TEXT);
								new ShareAction(MainActivity.this)
										.setPlatform(SHARE_MEDIA.QQ)
										.setCallback(new UmengSnsPostListener())
										.withMedia(umMin)
										.share();
							} else if(share_media == SHARE_MEDIA.QZONE) {
								UMMin umMin = new UMMin(Appconfig.SHARE_QQ);
								umMin.setThumb(image);  // 缩略图
								umMin.setTitle(Appconfig.SHARE_TITLE);
								umMin.setDescription(Appconfig.SHARE_TEXT);
								new ShareAction(MainActivity.this)
										.setPlatform(SHARE_MEDIA.QZONE)
										.setCallback(new UmengSnsPostListener())
										.withMedia(umMin)
										.share();
							} else {
								// WeChat targets skip the board's share and go through wxShare,
								// whose result comes back by broadcast to WechatShareReceiver.
								if(share_media == SHARE_MEDIA.WEIXIN) {
									wxShare(0);
								} else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
									wxShare(1);
								}

							}
						}
					})
					.open();
		}
	}

	// Turns share results into calls of the page's share-complete callback; onStart and onCancel
	// do nothing.
	private class UmengSnsPostListener implements UMShareListener {

		@Override
		public void onStart(SHARE_MEDIA shareMedia) {

		}

		@Override
		public void onResult(SHARE_MEDIA shareMedia) {

			// Each platform maps to its own name passed to the callback; any other platform
			// produces no call.
			if(shareMedia == SHARE_MEDIA.QQ) {
				//QQ 好友分享成功回调方法 onMenuShareQQ
				//分享到QQ空间 onMenuShareQzone
				mWebView.loadUrl("javascript:"+Appconfig.FUNCTION_SHARE_COMPLETE_CALLBACK+"('onMenuShareQQ')");
			} else if(shareMedia == SHARE_MEDIA.QZONE) {
				mWebView.loadUrl("javascript:"+Appconfig.FUNCTION_SHARE_COMPLETE_CALLBACK+"('onMenuShareQzone')");
			}
			else if(shareMedia == SHARE_MEDIA.WEIXIN){
				// onMenuShareAppMessage 微信
				mWebView.loadUrl("javascript:"+Appconfig.FUNCTION_SHARE_COMPLETE_CALLBACK+"('onMenuShareAppMessage')");
			}else if(shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE){
				// onMenuShareTimeline; 朋友圈 微信
				mWebView.loadUrl("javascript:" + Appconfig.FUNCTION_SHARE_COMPLETE_CALLBACK + "('onMenuShareTimeline')");
			}

		}

		@Override
		public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
			// The error text is appended directly to a fixed prefix in a long toast.
			Toast.makeText(MainActivity.this,"失败"+throwable.getMessage(),Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA shareMedia) {
		}
	}

	
	private String getAppVersionName() {
		// "1.0" is returned when the lookup fails; SDKConstants.version is set only when it
		// succeeds.
		String versionName = "1.0";
		try {
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
			SDKConstants.version = versionName;
		} catch (Exception e) {
		}
		
		return versionName;
	}
	private void initSdkNew(Activity context) {
		try {
			// Reads APPID, APPKEY and YK from manifest meta-data; if the package lookup fails none
			// of them, nor the device fields, are set.
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			SDKConstants.GAME_ID = Utils.getAppMetaData(appInfo, "APPID");
			SDKConstants.APP_KEY = Utils.getAppMetaData(appInfo, "APPKEY");
			SDKConstants.YK = Utils.getAppMetaData(appInfo, "YK");
			SDKConstants.devId = PhoneInfoUtils.getImei(context);
			SDKConstants.devInfo = PhoneInfoUtils.getDevInfo();

			// The init call's listener ignores both its response and cancellation.
			NetHelper.sdkInit(new SdkHttpListener() {

				@Override
				public void onResponse(String result) {

				}

				@Override
				public void onCancelled() {

				}

			}, context);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 判断是否安装weixin
	 * 
	 * @return
	 */
	private boolean isWechatInstall(){
		// A null api counts as not installed, so checks made before regToWx return false.
		if (api == null) {
			return false;
		}
		return api.isWXAppInstalled();
	}
	/**
	 * 微信登录回调
	 */
	class WechatAuthReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing values default to empty strings, and the pair is sent to the page as a JSON
			// string.
			String uid = (String) SharedPreferencesUtils.getParam(
					MainActivity.this, "uid", "");
			String token = (String) SharedPreferencesUtils.getParam(
					MainActivity.this, "token", "");
			JSONObject json = new JSONObject();
			try {
				json.put("uid", uid);
				json.put("token", token);
				// The JSON is placed between single quotes, so the page callback receives it as
				// one string argument, e.g. callback('{"uid":"","token":""}').
				mWebView.loadUrl("javascript:"
						+ Appconfig.FUNCTION_WECHAT_CALLBACK +"('" +
						json.toString() +"')" );
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * 微信支付回调
	 */
	class WechatPayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "err" extra becomes a quoted JS string; with "%" escaped as "%25", an err of
			// "50%" reaches the page as "50%" after URL decoding.
			String err = intent.getStringExtra("err");
			// 作为 JS 字符串传入；javascript: 地址执行前会解码 %
			mWebView.loadUrl("javascript:"
					+ Appconfig.FUNCTION_PAY_CALLBACK +"(" +
					JSONObject.quote(err).replace("%", "%25") +")" );
		}
	}
    
}
