/*
 * Wraps a tracker taken from i.a() and reads the tracking ID, page name and event strings from
 * string resources once, at construction. Each tracking method checks the tracker for null before
 * forwarding, so if i.a() returns null every call does nothing.
 */
package net.normeto.mobilepad.util;

import android.app.Activity;

import com.google.android.apps.analytics.i;

import net.normeto.mobilepad.app.StringResources;

public class Analytics {

	public String trackingId;
	public String pageName;
	public String eventCategory;
	public String eventActionLaunch;
	public String eventActionExpired;
	public String eventActionPeerConnected;
	public String eventLabel;

	/**
	 * Set during field initialization, before the constructor body loads the strings.
	 */
	i tracker = i.a();

	public static Analytics create(Activity activity) {
		return new Analytics(activity);
	}

	/**
	 * The activity's resources must contain every referenced string ID, since getText throws for a
	 * missing resource.
	 */
	public Analytics(Activity activity) {
		loadStrings(activity);
	}

	private void loadStrings(Activity activity) {
		trackingId = activity.getResources()
				.getText(StringResources.GoogleAnalyticsTrackingID)
				.toString();
		pageName = activity.getResources()
				.getText(StringResources.GoogleAnalyticsTrackPage).toString();
		eventCategory = activity
				.getResources()
				.getText(StringResources.GoogleAnalyticsTrackEventCategory)
				.toString();
		eventActionLaunch = activity
				.getResources()
				.getText(StringResources.GoogleAnalyticsTrackEventActionLaunch)
				.toString();
		eventActionExpired = activity
				.getResources()
				.getText(StringResources.GoogleAnalyticsTrackEventActionExpired)
				.toString();
		eventActionPeerConnected = activity
				.getResources()
				.getText(
						StringResources.GoogleAnalyticsTrackEventActionPeerConnected)
				.toString();
		eventLabel = activity
				.getResources()
				.getText(StringResources.GoogleAnalyticsTrackEventLabel)
				.toString();
	}

	public void flush() {
		if (tracker != null)
			tracker.b();
	}

	/**
	 * Passes its arguments through unchanged. The event fields loaded above are not applied here,
	 * so callers must pass them in.
	 */
	public void trackEvent(String category, String action, String label,
			int event) {
		if (tracker != null)
			tracker.a(category, action, label, event);
	}

	/**
	 * Sends the trackingId loaded at construction along with the given activity.
	 */
	public void trackPage(Activity activity) {
		if (tracker != null)
			tracker.a(trackingId, activity);
	}

	public void stop(Activity activity) {
		if (tracker != null)
			tracker.d();
	}
}
