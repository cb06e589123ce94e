package com.google.ads.c.b;

import android.view.View;

/**
 * Stand-in for the AdMob SDK's custom event banner listener.
 */
public interface a {
	void onClick();

	void onDismissScreen();

	void onFailedToReceiveAd();

	void onLeaveApplication();

	void onPresentScreen();

	void onReceivedAd(View view);
}
