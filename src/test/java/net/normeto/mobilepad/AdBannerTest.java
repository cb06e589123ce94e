/*
 * Runs the app's ad banner and the Brabebex sample activities under Robolectric, with an AdServer
 * listening on port 443 for the length of each test. The helpers find the single banner inside
 * layoutAdview, open About through the menu to show the next banner, and read the "Adview" index
 * in the "MobilePad" preferences. Each shown banner advances that index, so the ad tests depend on
 * the order in which activities are created. AdProvider keeps its ID, close flag, details and
 * cached answer in static state, so each test sets what it needs before it calls getData or
 * requestBannerAd.
 */
package net.normeto.mobilepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brabebex.AdProvider;
import com.brabebex.AdView;
import com.brabebex.BrabebexInfo;
import com.brabebex.BrabebexJSInterface;
import com.brabebex.admob.BrabebexAd;
import com.brabebex.test.*;

import java.util.concurrent.TimeUnit;

import net.normeto.BtHandwritePadFree.AboutActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** Ad banner (job 13), Brabebex SDK (15) and its samples (16) against the ad server stand-in on 127.0.0.1:443. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
	/**
	 * Assigned again before every test and stopped after it, so each test has its own server on
	 * the fixed port.
	 */
	AdServer server;

	// started in the test's own sandbox, whose TLS provider is the app's
	@Before
	public void startServer() throws Exception {
		// The key store and password come from the test JVM's trust store properties through
		// AppDriver.
		server = AdServer.start(443, AppDriver.serverKeyStore(), AppDriver.serverKeyPassword());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The container that the app's activities put their banners into.
	 */
	static ViewGroup adLayout(Activity activity) {
		return (ViewGroup) activity.findViewById(R.id.layoutAdview);
	}

	static View banner(Activity activity) {
		// Requiring exactly one child means a layout that got no banner, or two, fails here rather
		// than handing back the wrong view.
		assertEquals(1, adLayout(activity).getChildCount());
		return adLayout(activity).getChildAt(0);
	}

	/**
	 * Each call builds a new About activity from the intent the menu click started, and that new
	 * activity shows the next banner in the rotation.
	 */
	static Activity about(Activity main) {
		shadowOf(main).clickMenuItem(R.id.menu_about);
		return AppDriver.start(shadowOf(main).getNextStartedActivity());
	}

	static int adIndex() {
		// Returns -1 if the index was never written; AppDriver.device() also sets the Wi-Fi and
		// Bluetooth features again on each call.
		return AppDriver.device().getSharedPreferences("MobilePad", 0).getInt("Adview", -1);
	}

	/** The page the Brabebex view's WebView was given on the main thread, waited for (bounded). */
	static ShadowWebView.LoadDataWithBaseURL page(ViewGroup adView) throws InterruptedException {
		// Takes the view's last child to be its WebView.
		WebView web = (WebView) adView.getChildAt(adView.getChildCount() - 1);
		// Polls at most 200 times at 25 ms, about 5 s, and idles the main looper each time so a
		// load posted from another thread can run; if nothing loads, null is returned and the
		// caller's .data access fails.
		for (int i = 0; i < 200 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		return shadowOf(web).getLastLoadDataWithBaseURL();
	}

	@Test
	public void bannerRotatesAdMobTapForTapBrabebexOverMainAndAbout() throws Exception {
		// Main shows com.google.ads.AdView, the next About shows com.tapfortap.b and the one after
		// shows the Brabebex view; a third About is back at the start, and the index saved for the
		// next show is then 1.
		Activity main = AppDriver.launch();
		assertTrue(banner(main) instanceof com.google.ads.AdView);
		assertTrue(banner(about(main)) instanceof com.tapfortap.b);
		AdView brabebex = (AdView) banner(about(main));
		assertTrue(page(brabebex).data.contains(" for pad-banner, visitor"));
		assertTrue(banner(about(main)) instanceof com.google.ads.AdView);
		assertEquals(1, adIndex());
	}

	@Test
	public void brabebexViewLoadsAdWhenShownAndPageCloseHidesIt() throws Exception {
		// setup() runs the sample through its lifecycle until it is visible, which is when its
		// AdView loads.
		Activity sample = Robolectric.buildActivity(Brabebex2Activity.class).setup().get();
		AdView ad = (AdView) ((ViewGroup) sample.findViewById(R.id.tabMode)).getChildAt(0);
		ShadowWebView.LoadDataWithBaseURL page = page(ad);
		assertEquals("https://ads.example/ad/", page.baseUrl);
		// The page carries the sample's placeholder ID and a script call to JSInterface.close().
		assertTrue(page.data.contains(" for YOUR_BRABEBEX_ID, ") && page.data.contains("JSInterface.close()"));
		WebView web = (WebView) ad.getChildAt(ad.getChildCount() - 1);
		((BrabebexJSInterface) shadowOf(web).getJavascriptInterface("JSInterface")).close();
		// Idling lets the work that close() posts to the main looper run before the visibility is
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void brabebexSamplesOpenWithTheirLayoutsAndAdViews() throws Exception {
		// Both of these samples request a no-title window and use a FrameLayout as the content's
		// root view.
		for (Class<? extends Activity> type : java.util.List.of(BrabebexActivity.class, BrabebexWithInfoActivity.class)) {
			Activity sample = Robolectric.buildActivity(type).setup().get();
			assertTrue(sample.getWindow().hasFeature(android.view.Window.FEATURE_NO_TITLE));
			assertEquals(android.widget.FrameLayout.class, ((ViewGroup) sample.findViewById(android.R.id.content)).getChildAt(0).getClass());
		}
		Activity two = Robolectric.buildActivity(Brabebex2Activity.class).setup().get();
		assertTrue(((ViewGroup) two.findViewById(R.id.tabMode)).getChildAt(0) instanceof AdView);
		Activity three = Robolectric.buildActivity(Brabebex3Activity.class).setup().get();
		assertTrue(((ViewGroup) three.findViewById(R.id.normal)).getChildAt(0) instanceof AdView);
		Activity image = Robolectric.buildActivity(BrabebexWithImageActivity.class).setup().get();
		ViewGroup normal = (ViewGroup) image.findViewById(R.id.normal);
		assertTrue(normal.getChildAt(0) instanceof AdView && normal.getChildAt(1) instanceof ImageView);
		// Clicking tabMode adds one more ImageView, at position 2 of the normal layout.
		image.findViewById(R.id.tabMode).performClick();
		assertTrue(normal.getChildAt(2) instanceof ImageView);
	}

	@Test
	public void bannerAdMergesIconOverImageAndOpensAdUrlElseReportsFailure() throws Exception {
		Activity sample = Robolectric.buildActivity(BrabebexWithImageActivity.class).setup().get();
		ImageView image = (ImageView) ((ViewGroup) sample.findViewById(R.id.normal)).getChildAt(1);
		// The merged image is 320 by 50, the banner's size.
		Bitmap merged = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(320, merged.getWidth());
		assertEquals(50, merged.getHeight());
		// legacy graphics: the image drawn through a Matrix is only described; the icon's pixels are copied
		assertTrue(shadowOf(merged).getDescription().contains("transformed by Matrix"));
		// The point (312, 42) lies 8 px from the right and bottom edges, where the copied icon
		// pixels land, so it is not zero.
		assertNotEquals(0, merged.getPixel(312, 42));
		image.performClick();
		// Tapping the image starts a view intent for the ad's target URL built from the sample's
		// ID.
		assertEquals("https://ads.example/go/YOUR_BRABEBEX_ID", shadowOf(sample).getNextStartedActivity().getDataString());
		StringBuilder calls = new StringBuilder();
		// Records only the failure and success callbacks, in the order they arrive.
		com.google.ads.c.b.a listener = new com.google.ads.c.b.a() {
			public void onClick() {}
			public void onDismissScreen() {}
			public void onFailedToReceiveAd() { calls.append("failed "); }
			public void onLeaveApplication() {}
			public void onPresentScreen() {}
			public void onReceivedAd(View view) { calls.append("received "); }
		};
		// With the ID cleared, a request without an ID fails, a request with "adopted-id" succeeds
		// and sets it, and "other-id" also succeeds but leaves "adopted-id" in place, so only an
		// unset ID is taken from the request.
		AdProvider.setBrabebexId(null);
		new BrabebexAd().requestBannerAd(listener, sample, "", null, null, null);
		new BrabebexAd().requestBannerAd(listener, sample, "", "adopted-id", null, null);
		new BrabebexAd().requestBannerAd(listener, sample, "", "other-id", null, null);
		assertEquals("failed received received ", calls.toString());
		assertEquals("adopted-id", AdProvider.getBrabebexId());
	}

	@Test
	public void adProviderBuildsAdUrlAndSendsBackItsCookie() throws Exception {
		AdProvider.setBrabebexId("url-rules");
		AdProvider.setAllowedADCloseByUser(false);
		// The expected strings show only the non-zero age bound: maxage=40 for (FEMALE, 0, 40) and
		// minage=18 for (MALE, 18, 0).
		AdProvider.setDetails(new BrabebexInfo(BrabebexInfo.Gender.FEMALE, 0, 40));
		String first = AdProvider.getData("agent-1");
		assertTrue(first.contains("query: allowCloseByUser=false, gender=female, maxage=40; "));
		assertTrue(first.contains("; agent: agent-1; SDK 1.2.0"));
		// Pulls the visitor token ("v" followed by digits) out of the first answer so the second
		// request can be checked for it.
		String visitor = first.replaceAll("(?s).*, visitor (v\\d+).*", "$1");
		AdProvider.setAllowedADCloseByUser(true);
		AdProvider.setDetails(new BrabebexInfo(BrabebexInfo.Gender.MALE, 18, 0));
		String second = AdProvider.getData("agent-1");
		// The second request sends back the visitor value as an HTTP_COOKIE, and it also reflects
		// the new close flag and details.
		assertTrue(second.contains("query: allowCloseByUser=true, gender=male, minage=18; HTTP_COOKIE: visitor=" + visitor + ";"));
		AdProvider.setDetails(null);
		// With details cleared, the "json" format returns image and click URLs that are both built
		// from the ID.
		JSONObject json = new JSONObject(AdProvider.getData("agent-1", "json"));
		assertEquals("https://ads.example/img/url-rules.png", json.getString("img"));
		assertEquals("https://ads.example/go/url-rules", json.getString("url"));
	}

	/** Instrumented so that AdProvider's System.currentTimeMillis() follows the test clock. */
	@Test
	@Config(instrumentedPackages = "com.brabebex")
	public void adProviderCachesOneAnswerForSixtySecondsAndNeedsAnId() throws Exception {
		AdProvider.setBrabebexId("cache-rules");
		String first = AdProvider.getData("ua");
		// 59 s is inside the 60 s window, so the same answer comes back.
		ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
		assertEquals(first, AdProvider.getData("ua"));
		AdProvider.setBrabebexId("cache-other");
		// A new ID gets a new answer right away rather than the cached one.
		assertTrue(AdProvider.getData("ua").contains(" for cache-other, "));
		AdProvider.setBrabebexId("cache-rules");
		// Going back to the first ID does not return the first answer, so the cache holds only the
		// answer for the last ID asked.
		String again = AdProvider.getData("ua");
		assertNotEquals(first, again);
		// 61 s is past the window, so even an unchanged ID gets a new answer.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertNotEquals(again, AdProvider.getData("ua"));
		AdProvider.setBrabebexId(" ");
		// A blank ID yields an empty answer and logs an error under the "AdNet" tag; the last
		// entry's throwable carries the message.
		assertEquals("", AdProvider.getData("ua"));
		ShadowLog.LogItem last = ShadowLog.getLogsForTag("AdNet").get(ShadowLog.getLogsForTag("AdNet").size() - 1);
		assertTrue(last.throwable.getMessage().contains("Please set your AdNet client ID"));
	}

	@Test
	public void storedIndexFourAndFiveLoadLeadBoltThenCyveNiaReleasedOnDestroy() {
		// Stored index 4 makes About load an ad that adds no child to layoutAdview, and the index
		// moves on to 5.
		AppDriver.device().getSharedPreferences("MobilePad", 0).edit().putInt("Adview", 4).commit();
		ActivityController<AboutActivity> leadBolt = Robolectric.buildActivity(AboutActivity.class).setup();
		assertEquals(0, adLayout(leadBolt.get()).getChildCount());
		assertEquals(5, adIndex());
		// Destroying the activity closes that ad, which shows in the log after its load message.
		leadBolt.destroy();
		assertEquals("onAdLoaded onAdClosed ", logs("LeadboltTest"));
		// Index 5 shows a com.cyvenia.adview.h banner and then wraps the stored index to 0, so 5
		// is the last slot of the cycle.
		Activity cyveNia = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertTrue(banner(cyveNia) instanceof com.cyvenia.adview.h);
		assertEquals("Requesting banner ad Banner ad successfully loaded ", logs("CyveNiaTest"));
		assertEquals(0, adIndex());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void xlargeScreenShowsAllThreeBanners() {
		// On an xlarge screen About adds all three banners in a fixed order, but the index still
		// moves on by only one, to 1.
		ViewGroup layout = adLayout(Robolectric.buildActivity(AboutActivity.class).setup().get());
		assertEquals(3, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof com.google.ads.AdView);
		assertTrue(layout.getChildAt(1) instanceof com.tapfortap.b);
		assertTrue(layout.getChildAt(2) instanceof AdView);
		assertEquals(1, adIndex());
	}

	/**
	 * Joins the messages logged under the tag, each followed by a space, so expected strings end
	 * with a space.
	 */
	static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			text.append(item.msg).append(' ');
		return text.toString();
	}
}
