package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdMob SDK's banner view: a blank view that fetches nothing.
 */
public class AdView extends FrameLayout {
	private final String adUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Only logs; AdMob's AdView fetches and shows a banner.
		Log.d("AdMobStandIn", "loadAd " + adUnitId);
	}
}
