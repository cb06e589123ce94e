/*
 * Robolectric tests that go through the splash screen to check the trial rule, the tab icons and
 * default tab, the options menu and its dialogs, the help page chosen per locale, and the
 * analytics log lines. The shared preference files MobilePad and PadState carry the install date
 * and the default tab from one launch to the next, and tests write them before launching to pick a
 * path. The default locale and time zone are saved when the instance is made and restored after
 * each test. UTC is set before each test, so the dates daysBack formats stay on a fixed day.
 */
package net.normeto.mobilepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.text.SpannedString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.normeto.BtHandwritePadFree.MainActivity;
import net.normeto.BtHandwritePadFree.SplashScreen;
import net.normeto.mobilepad.app.BuyActivity;
import net.normeto.mobilepad.app.HelpActivity;
import net.normeto.mobilepad.ui.MessageBox;
import net.normeto.mobilepad.ui.SingleWordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Splash, trial and Buy screen, main screen, options menu and analytics (jobs 1, 2, 12, 14).
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {
	/**
	 * JUnit makes a new instance for each test method, so these fields capture the defaults before
	 * setUp or the test changes them.
	 */
	private final Locale locale = Locale.getDefault();
	private final TimeZone zone = TimeZone.getDefault();

	/** Pins the day's zone. */
	@Before
	public void setUp() {
		// SimpleDateFormat in daysBack formats in the default zone, so pinning UTC keeps its day
		// from depending on the machine's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		TimeZone.setDefault(zone);
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE; within a test, the same name always reaches the same file
	 * the app reads.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	private static String daysBack(int days) {
		// Each day is taken as 86,400,000 ms back from now, and the long literal keeps the product
		// from overflowing int (31 days is 2,678,400,000 ms, above int's maximum). Locale.US keeps
		// the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	/** As AppDriver.launch, but keeps the device as the test set it and returns the controller. */
	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> launch() throws Exception {
		AppDriver.freshProcess();
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Moving the clock 3 s lets the splash's delayed start of the next screen fire before the
		// started intent is read.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = AppDriver.awaitStartedActivity(splash);
		// The class comes from the intent, so the caller gets MainActivity or BuyActivity,
		// whichever one the splash chose from the stored date. The cast is unchecked.
		Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
		// Returning the controller rather than the activity lets a test recreate, pause, stop and
		// destroy it.
		return Robolectric.buildActivity(type, next).setup();
	}

	private static String iconName(Activity main, int tab) {
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		ImageView icon = (ImageView) tabHost.getTabWidget().getChildTabViewAt(tab).findViewById(R.id.icon);
		// Robolectric records the resource id each drawable was created from, so tests can compare
		// entry names such as bluetooth_on rather than numeric ids.
		return main.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	private static int currentTab(Activity main) {
		return ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab();
	}

	private static AlertDialog dialog() {
		// Idling first lets a dialog posted by a click or a menu item show before the latest one
		// is taken.
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling after the click runs work the button posted, such as finishing the activity or
		// starting another one.
		ShadowLooper.idleMainLooper();
	}

	private static String events() {
		// All log entries under the tag are joined into one string, so checks use contains and do
		// not depend on order.
		return ShadowLog.getLogsForTag("AnalyticsStandIn").toString();
	}

	@Test
	public void launchStoresInstallDateAndShowsIconsAndBanner() {
		Activity main = AppDriver.launch();
		// On a first launch, today's date is stored in yyyy-MM-dd form under InstallDate.
		assertEquals(daysBack(0), prefs("MobilePad").getString("InstallDate", null));
		assertEquals("red_light", iconName(main, 0));
		assertEquals("network_connect", iconName(main, 1));
		assertEquals("bluetooth_on", iconName(main, 2));
		// The ad holder must end up with exactly one child view.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.layoutAdview)).getChildCount());
	}

	@Test
	public void expiredTrialOpensBuyDialogThatOnlyBuyOrQuitCloses() {
		// 31 days back is one day past the 30 days that trialDateRules shows are still allowed, so
		// the splash leads to BuyActivity.
		prefs("MobilePad").edit().putString("InstallDate", daysBack(31)).commit();
		Activity buy = AppDriver.launch();
		assertTrue(buy instanceof BuyActivity);
		AlertDialog dialog = dialog();
		assertEquals("The free evaluation is over. Buy the full version to go on using the pad.", shadowOf(dialog).getMessage().toString());
		// The back key must neither dismiss the dialog nor finish the screen.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertFalse(buy.isFinishing());
		// The positive button starts an ACTION_VIEW intent and finishes the Buy screen.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(buy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://pad.example/pro", view.getDataString());
		assertTrue(buy.isFinishing());

		// The same stored date gives the Buy screen again. This time the negative button quits
		// without starting anything and leaves the date as it was.
		buy = AppDriver.launch();
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(buy).getNextStartedActivity());
		assertTrue(buy.isFinishing());
		assertEquals(daysBack(31), prefs("MobilePad").getString("InstallDate", null));
	}

	/** 30 whole days is still the trial; the date is stored in ASCII digits whatever the locale. */
	@Test
	public void trialDateRules() throws Exception {
		prefs("MobilePad").edit().putString("InstallDate", daysBack(30)).commit();
		// Exactly 30 days back still reaches MainActivity, so the trial ends only after day 30.
		assertTrue(AppDriver.launch() instanceof MainActivity);

		// With an Arabic locale and cleared preferences, the new install date must still match
		// daysBack's Locale.US digits.
		Locale.setDefault(new Locale("ar", "EG"));
		prefs("MobilePad").edit().clear().commit();
		assertTrue(AppDriver.launch() instanceof MainActivity);
		assertEquals(daysBack(0), prefs("MobilePad").getString("InstallDate", null));
	}

	/** The stored default tab (0 at first) resolves to a connectivity tab; recreation keeps the shown tab. */
	@Test
	public void mainScreenRestoresTabAndResolvesDefaultTab() throws Exception {
		// The device is set up here, because the private launch keeps the device as it is.
		AppDriver.device();
		ActivityController<Activity> main = launch();
		// With Wi-Fi present, the stored default tab 0 resolves to tab 1.
		assertEquals(1, currentTab(main.get()));
		((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// recreate goes through saved instance state, so tab 2 must survive it.
		main.recreate();
		assertEquals(2, currentTab(main.get()));
		main.get().finish();
		// After a full finish and destroy, a new launch still shows tab 2, so the tab was also
		// stored for the next start.
		main.pause().stop().destroy();
		assertEquals(2, currentTab(launch().get()));

		// Without the Wi-Fi feature, default tab 0 resolves to tab 1, which now carries the
		// Bluetooth icon.
		shadowOf(AppDriver.device().getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, false);
		prefs("PadState").edit().putInt("defaultTab", 0).commit();
		Activity noWifi = launch().get();
		assertEquals(1, currentTab(noWifi));
		assertEquals("bluetooth_on", iconName(noWifi, 1));
	}

	@Test
	public void menuOpensAboutHelpAndPasteAndExitAsksFirst() {
		Activity main = AppDriver.launch();
		shadowOf(main).clickMenuItem(R.id.menu_about);
		// AppDriver.start runs the intent the menu item started, so the about screen's views can
		// be read.
		Activity about = AppDriver.start(shadowOf(main).getNextStartedActivity());
		assertEquals("Text Pad for PC v1.0", ((TextView) about.findViewById(R.id.textviewTitleBarAbout)).getText().toString());
		assertEquals("Name: Text Pad for PC\nVersion: 1.0", ((TextView) about.findViewById(R.id.tvAppsInfo)).getText().toString());
		TextView content = (TextView) about.findViewById(R.id.tvAboutContent);
		// The links in the text can be clicked only with LinkMovementMethod. The first URLSpan
		// gives the site address.
		assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
		URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
		assertEquals("https://pad.example/", links[0].getURL());
		assertEquals(1, ((ViewGroup) about.findViewById(R.id.layoutAdview)).getChildCount());

		shadowOf(main).clickMenuItem(R.id.menu_help);
		Activity help = AppDriver.start(shadowOf(main).getNextStartedActivity());
		assertEquals("file:///android_asset/help_en.html", shadowOf((WebView) help.findViewById(R.id.webviewHelp)).getLastLoadedUrl());

		// With no PC connected, pasting shows a message instead of sending the clipboard.
		shadowOf(main).clickMenuItem(R.id.menu_paste_text);
		assertEquals("Connect to a PC before pasting text.", shadowOf(dialog()).getMessage().toString());
		// MessageBox is shown directly with a Spanned title and message, to check that both reach
		// the dialog as text.
		new MessageBox().showText(((FragmentActivity) main).getSupportFragmentManager(), 0, new SpannedString("Styled"), new SpannedString("text"));
		assertEquals("Styled", shadowOf(dialog()).getTitle().toString());
		assertEquals("text", shadowOf(dialog()).getMessage().toString());

		// The back key asks before closing. The negative answer keeps the activity; the positive
		// answer from menu_exit finishes it.
		main.onBackPressed();
		AlertDialog exit = dialog();
		assertEquals("Close the pad?", shadowOf(exit).getMessage().toString());
		click(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		shadowOf(main).clickMenuItem(R.id.menu_exit);
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void helpPageFollowsLocale() throws Exception {
		// Each row is language, country and the expected file suffix. Hong Kong Chinese and bare
		// zh get zh, mainland China and Taiwan have their own pages, English in Hong Kong gets en,
		// and Singapore Chinese falls back to en.
		String[][] cases = { { "zh", "HK", "zh" }, { "en", "HK", "en" }, { "zh", "", "zh" }, { "zh", "CN", "zh_CN" },
				{ "zh", "TW", "zh_TW" }, { "zh", "SG", "en" } };
		for (String[] c : cases) {
			Locale.setDefault(new Locale(c[0], c[1]));
			Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
			assertEquals("file:///android_asset/help_" + c[2] + ".html", shadowOf((WebView) help.findViewById(R.id.webviewHelp)).getLastLoadedUrl());
			// AssetManager.open throws if the asset is missing, so each expected page must really
			// exist.
			help.getAssets().open("help_" + c[2] + ".html").close();
		}
	}

	/** A paired PC over Bluetooth (Robolectric's socket) is a connected peer with no server needed. */
	@Test
	public void analyticsTracksLaunchFirstPeerConnectionAndExpiry() throws Exception {
		BluetoothDevice pc = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		// One bonded device makes the paired list on the Bluetooth tab hold a single entry at
		// position 0.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(pc));
		Activity main = AppDriver.launch();
		assertTrue(events().contains("start UA-00000000-1"));
		assertTrue(events().contains("event Pad/Launch/Free/1"));

		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		ShadowLooper.idleMainLooper();
		// Clicking the entry connects to the paired PC. The PeerConnected event is logged later,
		// so the test polls with waitFor.
		shadowOf((ListView) main.findViewById(R.id.bluetoothPairedDevicesList)).performItemClick(0);
		AppDriver.waitFor(() -> events().contains("event Pad/PeerConnected/Free/1"));
		assertFalse(events().contains("Expired"));

		SingleWordView pad = (SingleWordView) main.findViewById(R.id.singleWordView);
		// These 30 characters (26 letters and 4 digits) reach the free limit, so the next
		// character sends the Expired event and starts BuyActivity.
		pad.showSequence("abcdefghijklmnopqrstuvwxyz0123");
		pad.showSequence("x");
		ShadowLooper.idleMainLooper();
		assertTrue(events().contains("event Pad/Expired/Free/1"));
		assertEquals(BuyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
