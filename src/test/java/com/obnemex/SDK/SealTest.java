/*
 * Robolectric tests that drive the seal SDK against a local SealServer on port 443. They cover
 * validity reports, the lock notification while an activity is started, the certificate page
 * unpacked from the bundled zip, one-time user counting, retries after being offline or after a
 * failed fetch, and the SdkUtils helpers. Each test starts like a fresh process by clearing the
 * static SealManager and adding a listener that records every validity result in told.
 * AppDriver.waitFor and idleAWhile let background work finish while the main looper is idled.
 */
package com.obnemex.SDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import net.normeto.BtHandwritePadFree.R;
import net.normeto.mobilepad.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import sealserver.SealServer;

/** The seal SDK run as a library against the seal service stand-in (SealServer). */
@RunWith(RobolectricTestRunner.class)
public class SealTest {
	private static final String KEY = "00000000-0000-0000-0000-000000000000";
	private static final File ZIP = new File("src/main/assets/certificate.zip");
	private Application app;
	private SharedPreferences prefs;
	private SealServer server;
	/**
	 * Validity results in the order they arrive; restart clears it.
	 */
	private final List<Boolean> told = new ArrayList<Boolean>();

	@Before
	public void newProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		restart();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	// SealManager is a static singleton that outlives a test: a new process starts without it
	private void restart() throws Exception {
		java.lang.reflect.Field instance = SealManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static field makes getInstance build a new manager, so earlier listeners
		// and state are gone.
		instance.set(null, null);
		told.clear();
		// Added before init so that the first validity report is caught.
		SealManager.getInstance().addValidityListener(told::add);
	}

	private void serve(File certificate, boolean valid, boolean countUsers) throws Exception {
		// Only one server runs at a time, so the previous one is stopped before the next one binds
		// the same port.
		if (server != null)
			server.stop();
		server = new SealServer(certificate, valid, countUsers);
		server.start(AppDriver.serverKeyStore(), AppDriver.serverKeyPassword(), 443);
	}


	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void sealShowsLockWhileStartedAndOpensCertificate() throws Exception {
		serve(ZIP, true, true);
		SealManager.init(app, KEY);
		// Waiting on isCounted means the server has counted this user.
		AppDriver.waitFor(() -> prefs.getBoolean("isCounted", false));
		assertEquals(List.of(true), told);
		// The server counted exactly the id stored in userUUID.
		assertEquals(List.of(prefs.getString("userUUID", null)), server.countedUsers());
		// No lock shows until an activity is started.
		assertEquals(0, shadowOf(notifications()).size());
		SealManager.getInstance().activityStarted();
		// The lock notification uses id 101 in every test.
		Notification lock = shadowOf(notifications()).getNotification(101);
		assertEquals(R.drawable.greenlock, lock.getSmallIcon().getResId());
		assertEquals("Sealed app", lock.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// Opening the notification's intent must start CertificateActivity.
		ActivityController<CertificateActivity> certificate = Robolectric.buildActivity(CertificateActivity.class, shadowOf(lock.contentIntent).getSavedIntent()).setup();
		// The WebView is the first child of the layout set as the activity's content.
		WebView web = (WebView) ((ViewGroup) ((ViewGroup) certificate.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		File index = new File(app.getCacheDir(), "certificate/index.html");
		// The page loads from the unpacked copy in the cache, which is byte-equal to the zip's
		// index.html.
		assertEquals(index.toURI().toString(), shadowOf(web).getLastLoadedUrl());
		assertArrayEquals(entry(ZIP, "index.html"), Files.readAllBytes(index.toPath()));
		shadowOf(web).pushEntryToHistory(index.toURI().toString());
		shadowOf(web).pushEntryToHistory("https://content.sealservice.example/");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With a page behind it, Back goes back in the WebView instead of closing the activity.
		assertTrue(certificate.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(certificate.get().isFinishing());
		assertEquals(index.toURI().toString(), web.getOriginalUrl());
		// Back at the first page, a second Back finishes the activity.
		certificate.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(certificate.get().isFinishing());

		SealManager.getInstance().activityStopped();
		// One activityStopped is not enough: the lock stays until the certificate activity stops
		// as well.
		assertEquals(1, shadowOf(notifications()).size());
		certificate.pause().stop();
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void validityFollowsSealAndCertificateHashes() throws Exception {
		// A zip whose hash differs from the bundled one makes the seal invalid, even though the
		// server calls it valid.
		File other = new File(app.getCacheDir(), "other.zip");
		Files.write(other.toPath(), "not the shipped certificate".getBytes());
		serve(other, true, true);
		// The activity is started before init, so the lock appears once the result is known.
		SealManager.getInstance().activityStarted();
		SealManager.init(app, KEY);
		AppDriver.waitFor(() -> !told.isEmpty());
		assertEquals(List.of(false), told);
		assertFalse(SealManager.getInstance().isValid());
		assertEquals(R.drawable.redlock, shadowOf(notifications()).getNotification(101).getSmallIcon().getResId());
		// Counting still runs when only the certificate hash fails.
		AppDriver.waitFor(() -> prefs.getBoolean("isCounted", false));

		// Clearing the preferences makes the next run a new user.
		prefs.edit().clear().commit();
		SealManager.getInstance().activityStopped();
		restart();
		// This time the server has the bundled certificate but reports the seal invalid.
		serve(ZIP, false, true);
		SealManager.getInstance().activityStarted();
		SealManager.init(app, KEY);
		AppDriver.waitFor(() -> !told.isEmpty());
		assertEquals(List.of(false), told);
		Notification lock = shadowOf(notifications()).getNotification(101);
		assertEquals(R.drawable.redlock, lock.getSmallIcon().getResId());
		// A seal the server calls invalid gets its own title, and no user id is made.
		assertEquals("Seal invalid", lock.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertNull(prefs.getString("userUUID", null));

		SealManager.getInstance().activityStopped();
		restart();
		// With no certificate served, validity is false as well.
		serve(null, true, false);
		SealManager.init(app, KEY);
		AppDriver.waitFor(() -> !told.isEmpty());
		assertEquals(List.of(false), told);
	}

	@Test
	public void userCountedOnlyWhenAskedAndOnce() throws Exception {
		serve(ZIP, true, false);
		SealManager.init(app, KEY);
		AppDriver.waitFor(() -> !told.isEmpty());
		// With counting off, no user id is made.
		assertNull(prefs.getString("userUUID", null));

		restart();
		serve(ZIP, true, true);
		SealManager.init(app, KEY);
		AppDriver.waitFor(() -> prefs.getBoolean("isCounted", false));
		String user = prefs.getString("userUUID", null);
		assertEquals(List.of(user), server.countedUsers());

		restart();
		// A new process against the same server: the stored preferences mean the user is not
		// counted again.
		SealManager.init(app, KEY);
		AppDriver.waitFor(() -> !told.isEmpty());
		// Gives any late count time to arrive before the list is checked again.
		idleAWhile();
		assertEquals(List.of(user), server.countedUsers());
		assertEquals(user, prefs.getString("userUUID", null));
	}

	@Test
	public void offlineAndFailedFetchAskAgain() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network at init, the manager waits on a data-connection listener instead
		// of fetching.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SealManager.init(app, KEY);
		PhoneStateListener listener = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getListener();
		assertTrue(listener instanceof DataConnectionListener);

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// 2 is TelephonyManager.DATA_CONNECTED. The network is set up first so the fetch runs, and
		// it fails because no server is up yet.
		listener.onDataConnectionStateChanged(2);
		AppDriver.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Fail load summary")));
		serve(ZIP, true, false);
		// The server is now up, but no retry happens within this half second.
		idleAWhile();
		assertTrue(told.isEmpty());
		// Moving the main looper a minute ahead fires the posted retry, which now reaches the
		// server.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		AppDriver.waitFor(() -> !told.isEmpty());
		assertEquals(List.of(true), told);
		Iterable<?> waiting = ReflectionHelpers.callInstanceMethod(shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)),
				"getListenersForFlags", ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE));
		// Once a result arrives, no data-connection listener is left registered.
		assertFalse(waiting.iterator().hasNext());
	}

	private static void idleAWhile() throws InterruptedException {
		// About half a second in all: 25 rounds of a 20 ms sleep, each followed by running what
		// the main looper has queued.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void certificateUnpackedOncePerVersionCode() throws Exception {
		File folder = new File(app.getCacheDir(), "certificate");
		// The first launch unpacks the certificate folder, and a file added to it survives a
		// second launch at the same version code.
		Robolectric.buildActivity(CertificateActivity.class).setup();
		File stale = new File(folder, "stale.html");
		Files.write(stale.toPath(), new byte[1]);
		Robolectric.buildActivity(CertificateActivity.class).setup();
		assertTrue(stale.exists());
		// Raising the version code to 2 makes the next launch wipe the folder, unpack it again and
		// store 2 as versionCode.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		Robolectric.buildActivity(CertificateActivity.class).setup();
		assertFalse(stale.exists());
		assertArrayEquals(entry(ZIP, "index.html"), Files.readAllBytes(new File(folder, "index.html").toPath()));
		assertEquals(2, prefs.getInt("versionCode", 0));
	}

	@Test
	public void sdkUtilsHashAndExtractInsideFolder() throws Exception {
		// Both helpers return lowercase hex digests.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SdkUtils.hashSha1("abc".getBytes()));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", SdkUtils.hashMd5("abc".getBytes()));
		File out = new File(app.getCacheDir(), "out");
		assertTrue(SdkUtils.extractZip(zip("a/b.txt"), out.getPath() + "/"));
		assertEquals("a/b.txt", new String(Files.readAllBytes(new File(out, "a/b.txt").toPath())));
		// An entry whose path leads out of the target folder makes extractZip return false, and
		// nothing is written outside the folder.
		assertFalse(SdkUtils.extractZip(zip("../evil.txt"), out.getPath() + "/"));
		assertFalse(new File(app.getCacheDir(), "evil.txt").exists());
		// The target may be given without a trailing slash, and folder entries become folders.
		assertTrue(SdkUtils.extractZip(zip("d/", "d/e.txt"), out.getPath()));
		assertEquals("d/e.txt", new String(Files.readAllBytes(new File(out, "d/e.txt").toPath())));
	}

	private static byte[] entry(File zip, String name) throws Exception {
		try (ZipFile file = new ZipFile(zip)) {
			return file.getInputStream(file.getEntry(name)).readAllBytes();
		}
	}

	// a zip holding the entries, a file's content being its name; a name ending in / is a folder
	private static ByteArrayInputStream zip(String... names) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				if (!name.endsWith("/"))
					out.write(name.getBytes());
			}
		}
		return new ByteArrayInputStream(bytes.toByteArray());
	}
}
