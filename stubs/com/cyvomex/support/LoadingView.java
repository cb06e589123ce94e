package com.cyvomex.support;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the Cyvomex SDK's loading web view; progress and stopping are the WebView's.
 */
public class LoadingView extends WebView {
	public LoadingView(Context context) {
		super(context);
	}
}
