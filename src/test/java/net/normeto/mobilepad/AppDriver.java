/*
 * Does the host's work for the tests. launch() clears the app's singletons, prepares the device,
 * builds SplashScreen, advances the main looper by 3 s and then polls in real time for the
 * activity the splash thread starts. start() brings that activity through setup() and keeps its
 * controller in started. waitFor and awaitStartedActivity poll against wall-clock deadlines
 * because the network and the splash work on their own threads. serverKeyStore and
 * serverKeyPassword provide the TLS material for servers the tests start.
 */
package net.normeto.mobilepad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import net.normeto.mobilepad.connectivity.ConnectivityManager2;
import net.normeto.mobilepad.core.PadState;

import net.normeto.BtHandwritePadFree.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part for tests: a device with Wi-Fi and Bluetooth (on), the launcher activity
 * started, the splash time let pass, and each started activity brought up.
 */
public class AppDriver {
	/** The controller of the activity that start() brought up last. */
	public static ActivityController<? extends Activity> started;

	/**
	 * Safe to call repeatedly: the features are only set to true again, and the adapter is
	 * switched on only while it has no state.
	 */
	public static Application device() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// on, unless the test has set the adapter's state
		if (adapter.getState() == 0) {
			shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
			shadowOf(adapter).setEnabled(true);
		}
		return app;
	}

	/** The stand-in servers' TLS key store, made by the build beside the tests' trust store. */
	public static File serverKeyStore() {
		// Needs javax.net.ssl.trustStore to be set; without it new File(null) throws
		// NullPointerException. The key store sits in the same directory as the trust store.
		return new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), "seal-server.p12");
	}

	public static char[] serverKeyPassword() {
		// Needs javax.net.ssl.trustStorePassword; if it is missing, toCharArray() fails on null.
		return System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
	}

	/** Launches the splash screen, lets 3 s pass and returns the activity it opened. */
	public static Activity launch() {
		// Clearing the singletons before the activities are built keeps a connection or pad state
		// left by an earlier test out of this launch.
		freshProcess();
		device();
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		// The splash time passes on the main looper, but the splash thread starts the next
		// activity by itself, so the result is polled for.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = awaitStartedActivity(splash.get());
		// Returns null if the splash started nothing within the 5 s wait.
		return next == null ? null : start(next);
	}

	/** Clears the app's singletons that a previous test left, as a new process would. */
	public static void freshProcess() {
		try {
			// Each class must declare a static field named "instance"; if one does not, the
			// reflection error is rethrown as IllegalStateException.
			for (Class<?> type : new Class<?>[] { ConnectivityManager2.class, PadState.class }) {
				Field field = type.getDeclaredField("instance");
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds; the network answers on real threads. */
	public static void waitFor(BooleanSupplier condition) {
		// Allows 10 s of real time. The looper is idled before each check, so a condition met by
		// posted work passes without sleeping.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity to start another one (its splash thread does so on its own). */
	public static Intent awaitStartedActivity(Activity activity) {
		// Peeks first and takes the intent only once one is there; the wait is 5 s of real time,
		// and an interrupt ends it early with null.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Intent intent = shadowOf(activity).peekNextStartedActivity();
			if (intent != null)
				return shadowOf(activity).getNextStartedActivity();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}

	/** Brings up the activity that an intent names. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			// The intent must name a component, and its class name must resolve to an Activity
			// subclass on the test classpath.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start and resume until it is visible, and
			// the controller stays in started for later lifecycle calls.
			started = Robolectric.buildActivity(type, intent).setup();
			return started.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
