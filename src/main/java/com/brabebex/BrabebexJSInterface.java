/*
 * Exposed to the ad WebView's JavaScript as "JSInterface", so the ad can stop rotation and hide
 * its AdView by calling close().
 */
package com.brabebex;

import android.view.View;
import android.webkit.JavascriptInterface;

public class BrabebexJSInterface
{
	AdView	adView;

	public BrabebexJSInterface(AdView adView)
	{
		this.adView = adView;
	}

	@JavascriptInterface
	public void close()
	{
		adView.stopLoadingAds();
		// Visibility is changed through the view's handler so that setVisibility runs on the
		// view's thread, not the JavaScript bridge thread.
		adView.getHandler().post(new Runnable()
		{
			public void run()
			{
				adView.setVisibility(View.GONE);
			}
		});
	}
}
