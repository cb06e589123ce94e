package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's tracker: it logs what it is given under the tag
 * "AnalyticsStandIn" and sends nothing.
 */
public class i {
	private static final String TAG = "AnalyticsStandIn";
	private static final i instance = new i();

	public static i a() {
		return instance;
	}

	/** Starts a session for the account. */
	public void a(String accountId, Context context) {
		Log.i(TAG, "start " + accountId);
	}

	/** Tracks an event. */
	public void a(String category, String action, String label, int value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}

	/** Dispatches the events. */
	public void b() {
		// Only logs; the analytics tracker's dispatch sends the queued hits.
		Log.i(TAG, "dispatch");
	}

	/** Stops the session. */
	public void d() {
		Log.i(TAG, "stop");
	}
}
