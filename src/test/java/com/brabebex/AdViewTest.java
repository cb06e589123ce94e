/*
 * Robolectric tests for the AdView shown in a test activity. Background AsyncTask work waits in a
 * paused executor until the test runs it, and the main looper is idled by hand. The first test
 * checks that fetched ads reach the WebView only on the main thread, both for the first load and
 * for a rotation. The second checks that hiding and showing the ad keeps a single child WebView.
 */
package com.brabebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brabebex.test.Brabebex2Activity;

import java.util.TimerTask;

import net.normeto.mobilepad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/** Brabebex AdView (job 15): its loader and rotator off the main thread, shown again and again. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void holdBackgroundWork() {
		// Every AsyncTask now waits on background until runAll is called.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	static AdView shownAd() {
		ViewGroup tab = (ViewGroup) Robolectric.buildActivity(Brabebex2Activity.class).setup().get().findViewById(R.id.tabMode);
		return (AdView) tab.getChildAt(0);
	}

	@Test
	public void loaderAndRotatorFetchInTheBackgroundAndLoadTheWebViewOnTheMainThread() throws Exception {
		AdView ad = shownAd();
		WebView web = (WebView) ad.getChildAt(0);
		// Running the fetch alone loads nothing, because the load is posted to the main looper.
		background.runAll();
		assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
		ShadowLooper.idleMainLooper();
		ShadowWebView.LoadDataWithBaseURL first = shadowOf(web).getLastLoadDataWithBaseURL();
		assertEquals(AdProvider.AD_SERVICE_URL, first.baseUrl);
		// The rotator runs on a plain thread, the way a timer would run it, and must still leave
		// the WebView load to the main thread.
		Thread timerThread = new Thread(new AdView.AdRotator(ad, web));
		timerThread.start();
		timerThread.join();
		assertSame(first, shadowOf(web).getLastLoadDataWithBaseURL());
		ShadowLooper.idleMainLooper();
		assertNotSame(first, shadowOf(web).getLastLoadDataWithBaseURL());
	}

	@Test
	public void shownAgainItKeepsOneWebViewAndItsNewRotationTimer() {
		AdView ad = shownAd();
		ad.setVisibility(View.GONE);
		ad.setVisibility(View.VISIBLE);
		ShadowLooper.idleMainLooper();
		assertEquals(1, ad.getChildCount());
		// a cancelled Timer refuses new tasks
		ad.timer.schedule(new TimerTask() {
			public void run() {}
		}, 0);
	}
}
