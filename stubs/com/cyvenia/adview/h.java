package com.cyvenia.adview;

import android.app.Activity;

/**
 * Stand-in for the CyveNia SDK's banner view: a blank view that fetches nothing; a load reports
 * to the listener it was handed.
 */
public class h extends l {
	private w listener;

	public h(Activity activity, String zoneId) {
		super(activity);
	}

	public void setOnAdDownload(w listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void e() {
		if (listener != null) {
			listener.a(this);
			listener.b(this);
		}
	}

	public void destroy() {
		listener = null;
		removeAllViews();
	}
}
