package com.cyvenia.adview;

import android.content.Context;

/**
 * Stand-in for the CyveNia SDK's full-screen ad controller: the context that shows the ad, the
 * listener told when it closes, and cleanup.
 */
public class AdController {
	Context context;
	AdListener adListener;

	public AdController(Context context, AdListener listener) {
		this.context = context;
		this.adListener = listener;
	}

	void cleanup() {
		context = null;
		adListener = null;
	}

	public interface AdListener {
		void onClosed(AdController ad);
	}
}
