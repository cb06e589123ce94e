package com.pad.android.iappad;

import android.app.Activity;

import com.pad.android.listener.AdListener;

/**
 * Stand-in for the LeadBolt SDK's ad controller: shows nothing and fetches nothing; a load
 * reports to the listener it was handed.
 */
public class AdController {
	private final AdListener listener;

	public AdController(Activity activity, String sectionId, AdListener listener) {
		this.listener = listener;
	}

	/** No view is shown, so there is no dock to move. */
	public void setAdditionalDockingMargin(int margin) {
	}

	public void loadAd() {
		// Reports a load at once, while LeadBolt's controller fetches an ad first.
		if (listener != null)
			listener.onAdLoaded();
	}

	public void destroyAd() {
		if (listener != null)
			listener.onAdClosed();
	}
}
