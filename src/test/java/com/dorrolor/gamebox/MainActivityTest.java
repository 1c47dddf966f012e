/*
 * Drives MainActivity under Robolectric against a GameServer made before each test and stopped
 * after, checking the posts, WebView URLs, intents, toasts and dialogs of the start, link, WeChat,
 * Alipay, share, update, cache and back-key flows. Background work is awaited with waitFor, which
 * polls while idling the main looper so posted callbacks run.
 */
package com.dorrolor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorrolor.app.utils.DownImage;
import com.dorrolor.app.utils.NetHelper;
import com.dorrolor.app.utils.SharedPreferencesUtils;
import com.dorrolor.app.widget.DownLoadPlugDialog;
import com.dorrolor.gamebox.wxapi.WXEntryActivity;
import com.dorrolor.gamebox.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import gameserver.GameServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String GAME_URL = "http://m.portal.example/h/game/?gameid=1001&chid=0&yk=0&isPayReal=1";
	private GameServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private WebView webView;

	@Before
	public void setUp() throws Exception {
		server = new GameServer();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		webView = (WebView) activity.findViewById(R.id.webview);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Checks up to 200 times, 25 ms apart (about 5 s), idling the main looper each round; the
	 * final assert fails with "timed out" if the condition never held.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Waits for a recorded post whose "_path" equals path and returns the first such post as its
	 * field map.
	 */
	private Map<String, String> waitForPost(String path) throws InterruptedException {
		waitFor(() -> server.posts().stream().anyMatch(p -> path.equals(p.get("_path"))));
		return server.posts().stream().filter(p -> path.equals(p.get("_path"))).findFirst().get();
	}

	private String lastUrl() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	/**
	 * Adds a com.tencent.mm package to the shadow package manager, the package the WeChat API's
	 * install check looks up.
	 */
	private void installWechat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
	}

	/** WeChat's answer to a sendReq: the stand-in starts WXEntryActivity, which Android creates. */
	private WXEntryActivity answerFromWechat() {
		Intent answer = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
	}

	/**
	 * Re-signs the post without sign and the _path marker using "YOUR_APP_KEY", so another key or
	 * field set fails; the page's JavaScript interface named android must be the activity.
	 */
	@Test
	public void startPostsSignedAppInitAndLoadsTheGame() throws Exception {
		Map<String, String> post = waitForPost("/app_init");
		assertEquals("1001", post.get("game_id"));
		assertEquals("Android", post.get("dev_type"));
		ArrayList<NameValuePair> unsigned = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : post.entrySet()) {
			if (!e.getKey().equals("sign") && !e.getKey().equals("_path")) {
				unsigned.add(NetHelper.addPostPair(e.getKey(), e.getValue()));
			}
		}
		assertEquals(NetHelper.getSign(unsigned, "YOUR_APP_KEY"), post.get("sign"));
		assertEquals(GAME_URL, lastUrl());
		assertTrue(shadowOf(webView).getJavascriptInterface("android") == activity);
	}

	@Test
	public void linksStayInTheViewOrGoToWechatAndAlipay() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Portal pages stay in the view; wx.tenpay.com pages are loaded by the app with the game
		// index as Referer; other http links go to an outside activity.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.portal.example/h/pay"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://wx.tenpay.com/pay?id=1"));
		assertEquals("https://wx.tenpay.com/pay?id=1", lastUrl());
		assertEquals("http://m.portal.example/h/gameIndex", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://other.example/page"));
		assertEquals("http://other.example/page", shadowOf(activity).getNextStartedActivity().getDataString());

		// weixin: links only toast while WeChat is missing, then open as a view intent once it is
		// installed.
		assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		installWechat();
		assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
		assertEquals("weixin://wap/pay?prepayid=1", shadowOf(activity).getNextStartedActivity().getDataString());

		assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startApp?appId=1"));
		Intent alipay = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, alipay.getAction());
		assertEquals("alipays://platformapi/startApp?appId=1", alipay.getDataString());
		assertFalse(client.shouldOverrideUrlLoading(webView, "ftp://other"));
		// checkActivities(true) makes Robolectric throw for intents no activity resolves, so the
		// same alipays link now reaches the not-installed toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startApp?appId=1"));
		assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * An empty order is rejected at once with "参数无效 ", trailing space included; a non-empty one
	 * gets resultStatus 6001 from PayTask and later shows the cancelled toast, hence waitFor.
	 */
	@Test
	public void alipayAnswersUnpaidAndRejectsAnEmptyOrder() throws Exception {
		activity.alipayWallet("");
		assertEquals("参数无效 ", ShadowToast.getTextOfLatestToast());
		activity.alipayWallet("partner=1&total_fee=6");
		waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Without WeChat wxAuth only toasts; with it, WXEntryActivity posts d=wx_app_login to
	 * /h/account/api and finishes, then uid and token are saved and passed as JSON to the named
	 * page function.
	 */
	@Test
	public void wechatLoginSavesTheAccountAndCallsThePage() throws Exception {
		activity.wxAuth("onLogin");
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

		installWechat();
		activity.wxAuth("onLogin");
		WXEntryActivity entry = answerFromWechat();
		Map<String, String> post = waitForPost("/h/account/api");
		assertEquals("wx_app_login", post.get("d"));
		waitFor(entry::isFinishing);
		String uid = (String) SharedPreferencesUtils.getParam(activity, "uid", "");
		String token = (String) SharedPreferencesUtils.getParam(activity, "token", "");
		assertFalse(token.isEmpty());
		waitFor(() -> lastUrl().startsWith("javascript:onLogin("));
		// Cuts the prefix javascript:onLogin(' and the two closing characters ') to leave the JSON
		// argument.
		JSONObject account = new JSONObject(lastUrl().substring("javascript:onLogin('".length(), lastUrl().length() - 2));
		assertEquals(uid, account.getString("uid"));
		assertEquals(token, account.getString("token"));

		// A cancelled reply built by hand must make WXEntryActivity finish right after setup.
		SendAuth.Resp cancelled = new SendAuth.Resp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		Bundle extras = new Bundle();
		cancelled.toBundle(extras);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class,
				new Intent(activity, WXEntryActivity.class).putExtras(extras)).setup().get().isFinishing());
	}

	/**
	 * Type 5 with errCode -2 goes to WXPayEntryActivity, which must finish; after idling, the page
	 * gets the code as a quoted string with no function name before the parenthesis.
	 */
	@Test
	public void wechatPayResultReachesThePage() {
		BaseResp resp = new BaseResp() {
			@Override
			public int getType() {
				return 5;
			}
		};
		resp.errCode = -2;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent(activity, WXPayEntryActivity.class).putExtras(extras)).setup().get();
		assertTrue(pay.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:(\"-2\")", lastUrl());
		// A "wechatpay" broadcast reaches the page the same way, its err extra having % escaped as
		// %25 and the apostrophe left as is.
		activity.sendBroadcast(new Intent("wechatpay").putExtra("err", "won't pay 5%"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:(\"won't pay 5%25\")", lastUrl());
	}

	/**
	 * A complete account JSON is saved; a truncated one is dropped, so uid 42 and token t1 remain.
	 * Idling after each call lets any main-thread work run first.
	 */
	@Test
	public void accountIsSavedAndReadBackAndBadJsonChangesNothing() throws Exception {
		activity.setUserAccount("{\"uid\":\"42\",\"token\":\"t1\"}");
		shadowOf(Looper.getMainLooper()).idle();
		activity.setUserAccount("{\"uid\":\"43\"");
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject account = new JSONObject(activity.getUserAccount());
		assertEquals("42", account.getString("uid"));
		assertEquals("t1", account.getString("token"));
	}

	/**
	 * clearCache must delete files at the top of the cache directory and inside its
	 * subdirectories.
	 */
	@Test
	public void clearCacheEmptiesTheCacheDirectory() throws Exception {
		File sub = new File(activity.getCacheDir(), "sub");
		sub.mkdirs();
		File top = new File(activity.getCacheDir(), "a.tmp");
		File nested = new File(sub, "b.tmp");
		assertTrue(top.createNewFile() && nested.createNewFile());
		activity.clearCache();
		assertFalse(top.exists());
		assertFalse(nested.exists());
	}

	/**
	 * All four targets are enabled and the image comes from the server; without WeChat the board
	 * does not open. With WeChat, round i clicks item i of a four-item board and expects callback
	 * shared with the i-th menu name.
	 */
	@Test
	public void shareBoardSharesToEachPlatformAndCallsThePage() throws Exception {
		byte[] logo = new byte[] {1, 2, 3};
		server.putFile("/logo.png", logo);
		activity.setShare("{\"wxsession\":true,\"wxtimeline\":true,\"qq\":true,\"qzone\":true}");
		activity.setShareContent("{\"title\":\"t\",\"text\":\"x\",\"image\":\"http://cdn.gamesite.example/logo.png\","
				+ "\"url\":\"http://m.portal.example/s\",\"wxsession\":\"a\",\"wxtimeline\":\"b\",\"qq\":\"c\",\"qzone\":\"d\"}");
		activity.shareComplete("shared");
		shadowOf(Looper.getMainLooper()).idle();
		// getBytes joins the download thread held in the private shareIconImage field, so this
		// also waits for the image.
		java.lang.reflect.Field image = MainActivity.class.getDeclaredField("shareIconImage");
		image.setAccessible(true);
		assertTrue(java.util.Arrays.equals(logo, ((DownImage) image.get(activity)).getBytes()));
		activity.openShare();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

		installWechat();
		String[] callbacks = {"onMenuShareAppMessage", "onMenuShareTimeline", "onMenuShareQQ", "onMenuShareQzone"};
		for (int i = 0; i < callbacks.length; i++) {
			activity.openShare();
			AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(4, board.getListView().getAdapter().getCount());
			shadowOf(board).clickOnItem(i);
			// Items 0 and 1 go through WeChat: its reply must be built as a WXEntryActivity before
			// the success toast appears.
			if (i < 2) {
				answerFromWechat();
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			}
			assertEquals("javascript:shared('" + callbacks[i] + "')", lastUrl());
		}
	}

	/**
	 * An empty URL shows no dialog. A real one opens DownLoadPlugDialog, whose private thread
	 * saves Download/iyubox.apk; when done the label reads 100%, the file holds 5000 bytes and
	 * exactly one install intent was started.
	 */
	@Test
	public void updateDownloadsTheApkThenInstallsAndCancelDeletesIt() throws Exception {
		activity.update("");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());

		server.putFile("/iyubox.apk", new byte[5000]);
		activity.update("http://cdn.gamesite.example/iyubox.apk");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DownLoadPlugDialog);
		java.lang.reflect.Field thread = DownLoadPlugDialog.class.getDeclaredField("thread");
		thread.setAccessible(true);
		((Thread) thread.get(dialog)).join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		TextView progress = (TextView) dialog.findViewById(R.id.alert_dialog_msg);
		assertEquals("已下载100%", progress.getText().toString());
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/iyubox.apk");
		assertEquals(5000, apk.length());
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

		dialog.findViewById(R.id.alert_dialog_undo_btn).performClick();
		assertFalse(apk.exists());
		assertFalse(dialog.isShowing());

		// The latch from holdFiles keeps the download from finishing; undo is clicked once the
		// file appears, before release, and afterwards neither an install intent nor the file may
		// remain.
		java.util.concurrent.CountDownLatch rest = server.holdFiles();
		activity.update("http://cdn.gamesite.example/iyubox.apk");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog second = ShadowDialog.getLatestDialog();
		waitFor(apk::exists);
		second.findViewById(R.id.alert_dialog_undo_btn).performClick();
		rest.countDown();
		((Thread) thread.get(second)).join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
		assertFalse(apk.exists());
	}

	/**
	 * Back calls goBack when the view can go back; a quick pause and resume keeps the current
	 * page.
	 */
	@Test
	public void backGoesBackInTheViewAndALongPauseReloads() throws Exception {
		shadowOf(webView).setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());

		controller.pause();
		webView.loadUrl("http://m.portal.example/h/other");
		controller.resume();
		assertEquals("http://m.portal.example/h/other", lastUrl());

		controller.pause();
		// Moving the currentTimeMillis value in lastPause 20 s back makes the next resume reload
		// GAME_URL.
		java.lang.reflect.Field lastPause = MainActivity.class.getDeclaredField("lastPause");
		lastPause.setAccessible(true);
		lastPause.setLong(activity, System.currentTimeMillis() - 20 * 1000);
		controller.resume();
		assertEquals(GAME_URL, lastUrl());
	}
}
