/*
 * Receives the ad callbacks for the LeadBolt controller that AdManager.loadLeadBolt creates. Each
 * callback except onAdHidden writes its own method name to the debug log under the tag
 * "LeadboltTest". None of them changes state or calls back into the AdManager.
 */
package net.normeto.mobilepad.ui;

import android.util.Log;

import com.pad.android.listener.AdListener;

/**
 * LeadBolt Ad listener
 * 
 */
class LeadBoltListener implements AdListener {
	/**
	 * Holds the AdManager that created this listener. None of the callbacks reads it.
	 */
	final AdManager manager;

	LeadBoltListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAdAlreadyCompleted() {
		Log.d( "LeadboltTest", "onAdAlreadyCompleted" );
	}

	@Override
	public void onAdClicked() {
		Log.d( "LeadboltTest", "onAdClicked" );
	}

	@Override
	public void onAdClosed() {
		Log.d( "LeadboltTest", "onAdClosed" );
	}

	@Override
	public void onAdCompleted() {
		Log.d( "LeadboltTest", "onAdCompleted" );
	}

	@Override
	public void onAdFailed() {
		Log.d( "LeadboltTest", "onAdFailed" );
	}

	@Override
	public void onAdLoaded() {
		Log.d( "LeadboltTest", "onAdLoaded" );
	}

	@Override
	public void onAdPaused() {
		Log.d( "LeadboltTest", "onAdPaused" );
	}

	@Override
	public void onAdProgress() {
		Log.d( "LeadboltTest", "onAdProgress" );
	}

	@Override
	public void onAdResumed() {
		Log.d( "LeadboltTest", "onAdResumed" );
	}

	/**
	 * Has an empty body, so a hide event produces no log line, unlike the other callbacks.
	 */
	@Override
	public void onAdHidden() {
		
	}

}
