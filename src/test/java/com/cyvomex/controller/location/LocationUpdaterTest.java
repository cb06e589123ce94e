/*
 * Robolectric test for LocationUpdater registered as a listener on the shadow LocationManager. A
 * fix should reach the controller's locationChanged, and the provider and status changes should
 * yield exactly two locationFailed calls. After stopUpdates, no request stays registered and
 * nothing more arrives.
 */
package com.cyvomex.controller.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;

import com.cyvomex.controller.ViewController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdaterTest {
	@Test
	public void reportsChangesAndFailuresUntilStopped() {
		List<Object> calls = new ArrayList<>();
		ViewController controller = new ViewController() {
			@Override
			public void locationChanged(Location location) { calls.add(location); }

			@Override
			public void locationFailed() { calls.add("failed"); }
		};
		String gps = LocationManager.GPS_PROVIDER;
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		ShadowLocationManager shadow = shadowOf(manager);
		shadow.setProviderEnabled(gps, true);
		LocationUpdater updater = new LocationUpdater(controller, manager);
		manager.requestLocationUpdates(gps, 0, 0, updater);
		Location location = new Location(gps);
		shadow.simulateLocation(location);
		shadow.setProviderEnabled(gps, false);
		// Idling runs the listener callbacks queued by the fix and the provider change before the
		// status calls below.
		ShadowLooper.idleMainLooper();
		updater.onStatusChanged(gps, LocationProvider.TEMPORARILY_UNAVAILABLE, null);
		updater.onStatusChanged(gps, LocationProvider.OUT_OF_SERVICE, null);
		updater.stopUpdates();
		// With no request left, the fix simulated next cannot reach the controller.
		assertTrue(shadow.getLegacyLocationRequests(gps).isEmpty());
		shadow.setProviderEnabled(gps, true);
		shadow.simulateLocation(new Location(gps));
		ShadowLooper.idleMainLooper();
		// The order is checked too: the fix first, then two failures, and nothing after stopping.
		assertEquals(Arrays.asList(location, "failed", "failed"), calls);
	}
}
