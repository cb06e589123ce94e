package com.pad.android.iappad;

import android.app.Activity;

import com.pad.android.listener.AdListener;

/**
 * Stand-in for the LeadBolt SDK's ad controller: shows nothing and fetches nothing; a load
 * reports to the listener it was handed.
 */
public class AdController {
	private final AdListener listener;
	private int dockingMargin;

	public AdController(Activity activity, String sectionId, AdListener listener) {
		this.listener = listener;
	}

	public void setAdditionalDockingMargin(int margin) {
		dockingMargin = margin;
	}

	public void loadAd() {
		if (listener != null)
			listener.onAdLoaded();
	}

	public void destroyAd() {
		if (listener != null)
			listener.onAdClosed();
	}
}
