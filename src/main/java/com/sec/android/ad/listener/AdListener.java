/*
 * Callbacks for ad lifecycle events: loaded, closed and error. onAdError takes no argument, so it
 * carries no detail about the failure.
 */
package com.sec.android.ad.listener;

public interface AdListener
{	
	/**
	 * Called after an ad has been loaded
	 */
	public void onAdLoaded();

	/**
	 * Called after an ad has been closed
	 */
	public void onAdClosed();  
	
	public void onAdError();
}
