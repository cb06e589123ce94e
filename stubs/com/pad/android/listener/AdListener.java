package com.pad.android.listener;

/**
 * Stand-in for the LeadBolt SDK's ad listener.
 */
public interface AdListener {
	void onAdAlreadyCompleted();

	void onAdClicked();

	void onAdClosed();

	void onAdCompleted();

	void onAdFailed();

	void onAdHidden();

	void onAdLoaded();

	void onAdPaused();

	void onAdProgress();

	void onAdResumed();
}
