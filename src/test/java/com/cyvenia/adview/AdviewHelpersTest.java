/*
 * Robolectric tests for the ad library helpers: AdLogger's level filter and tags, DeviceUtil's
 * hashing, operator name and ids, and the progress and close handling of the ad activity. Logs are
 * read back from ShadowLog, and phone data is set through the telephony shadow.
 */
package com.cyvenia.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AdviewHelpersTest {
	@Test
	public void loggerPrintsUpToItsLevelUnderOwnerTag() {
		Object owner = new Object();
		// AdLogger tags each line with the owner's hash code in hex inside brackets, so only this
		// logger's lines are kept.
		String tag = "[" + Integer.toHexString(owner.hashCode()) + "]";
		AdLogger logger = new AdLogger(owner);
		// Before any setLogLevel this line is not printed, so it is missing from the expected
		// list.
		logger.log(1, 1, "T", "none");
		logger.setLogLevel(AdLogger.LOG_LEVEL_2);
		logger.log(2, 1, "T", "e");
		logger.log(1, 2, "T", "w");
		// At LOG_LEVEL_2 this line, with 3 for both numbers, is dropped; after LOG_LEVEL_NONE
		// nothing is printed.
		logger.log(3, 3, "T", "hidden");
		logger.setLogLevel(AdLogger.LOG_LEVEL_NONE);
		logger.log(1, 1, "T", "off");
		List<String> seen = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.tag.startsWith(tag))
				seen.add(item.type + item.tag.substring(tag.length()) + ":" + item.msg);
		// Each item reads as priority, tag suffix and message. 4, 5 and 6 are Log.INFO, WARN and
		// ERROR, and every message ends with a space; the first line comes from setLogLevel
		// itself.
		assertEquals(Arrays.asList("4SetLogLevel:LOG_LEVEL_2 ", "6T:e ", "5T:w "), seen);
	}

	@Test
	public void deviceUtilIdsAndInstallationFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The user agent must match the default of a fresh WebView.
		assertEquals(new WebView(app).getSettings().getUserAgentString(), DeviceUtil.getUserAgent(app));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DeviceUtil.md5("abc"));
		// Two lowercase digits per byte, so -1 gives ff and 10 gives 0a.
		assertEquals("00ff0a", DeviceUtil.toHex(new byte[] { 0, -1, 10 }));
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setNetworkOperatorName("Op");
		assertEquals("Op", DeviceUtil.getNetworkOperatorName(app));
		phone.setReadPhoneStatePermission(false);
		// Without the phone-state permission, the hashed id is the fixed text unknown.
		assertEquals("unknown", DeviceUtil.getHashedDeviceId(app));
		phone.setReadPhoneStatePermission(true);
		phone.setDeviceId("42");
		assertEquals(DeviceUtil.md5("42"), DeviceUtil.getHashedDeviceId(app));
		// With no device id, the hashed id falls back to the installation id, which is checked at
		// the end.
		phone.setDeviceId(null);
		// The id is cached for the process: clearing the cache makes the next call read the file.
		Field cache = DeviceUtil.class.getDeclaredField("installationIdCache");
		cache.setAccessible(true);
		cache.set(null, null);
		String id = DeviceUtil.getInstallationId(app);
		// The new id is 36 characters long and is written to INSTALLATION in the files folder.
		assertEquals(36, id.length());
		assertEquals(id, new String(Files.readAllBytes(new File(app.getFilesDir(), "INSTALLATION").toPath())));
		// With the cache cleared again the same id comes back, so it was read from the file rather
		// than made again.
		cache.set(null, null);
		assertEquals(id, DeviceUtil.getInstallationId(app));
		assertEquals(DeviceUtil.md5(id), DeviceUtil.getHashedDeviceId(app));
	}

	/** An ad activity showing the window progress bar. */
	public static class ProgressAd extends OldAdActivity {
		@Override
		protected void onCreate(Bundle state) {
			// The progress feature must be requested before super.onCreate sets the content,
			// because the window rejects the request after that.
			requestWindowFeature(Window.FEATURE_PROGRESS);
			super.onCreate(state);
		}
	}

	@Test
	public void closeTaskAndProgressClientDriveTheAdActivity() {
		OldAdActivity activity = Robolectric.buildActivity(ProgressAd.class).create().get();
		new WebProgressClient(activity).onProgressChanged(null, 50);
		ProgressBar bar = activity.getWindow().getDecorView().findViewById(
				activity.getResources().getIdentifier("progress_horizontal", "id", "android"));
		// Progress 50 on a 0..100 scale becomes 5000, because the window's progress bar runs to
		// 10000.
		assertEquals(5000, bar.getProgress());
		List<AdController> closed = new ArrayList<>();
		AdController ad = new AdController(activity, closed::add);
		// Closing finishes the activity, reports the controller to the listener once, and clears
		// its context and listener.
		new CloseAdTask(ad, ad).run();
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList(ad), closed);
		assertNull(ad.context);
		assertNull(ad.adListener);
		// A second close does nothing more, so the listener still holds one entry.
		new CloseAdTask(ad, ad).run();
		assertEquals(1, closed.size());
	}
}
