package com.dorrolor.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import gameserver.GameServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would (here Robolectric): DorroLorApplication, then MainActivity,
 * with the stand-in game server running; prints the page it loaded and the app_init post.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		GameServer server = new GameServer();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			List<Map<String, String>> posts = server.posts();
			for (int i = 0; i < 100 && posts.isEmpty(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				posts = server.posts();
			}
			WebView webView = (WebView) activity.findViewById(R.id.webview);
			System.out.println("loaded: " + shadowOf(webView).getLastLoadedUrl());
			System.out.println("app_init post: " + (posts.isEmpty() ? "none" : posts.get(0)));
		} finally {
			server.stop();
		}
	}
}
