package com.tapfortap;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TapForTap SDK's set-up call.
 */
public class ag {
	public static void a(Context context, String apiKey) {
		Log.d("TapForTapStandIn", "initialize " + apiKey);
	}
}
