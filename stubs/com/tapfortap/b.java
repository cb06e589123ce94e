package com.tapfortap;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the TapForTap SDK's banner view: a blank view that fetches nothing.
 */
public class b extends FrameLayout {
	public b(Context context) {
		super(context);
	}

	/** Loads an ad. */
	public void a() {
		// Only logs; TapForTap's banner fetches and shows ads.
		Log.d("TapForTapStandIn", "loadAds");
	}
}
