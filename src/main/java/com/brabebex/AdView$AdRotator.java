package com.brabebex;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.util.TimerTask;

class AdView$AdRotator extends TimerTask {
	final AdView adView;
	private WebView webView;
	private final String userAgent;

	AdView$AdRotator(AdView activity, WebView webView)
	{
        super();

		adView = activity;
		this.webView = webView;
		this.userAgent = webView.getSettings().getUserAgentString();
	}

    @Override
    public void run() {
        final String html;
        if (adView.isShown() && adView.getVisibility() == View.VISIBLE && webView.isShown() && webView.getVisibility() == View.VISIBLE) {
            html = AdProvider.getData(userAgent);
            webView.post(new Runnable() {
                public void run() {
                    webView.loadDataWithBaseURL(AdProvider.AD_SERVICE_URL, html, "text/html", "UTF-8", null);
                }
            });
        }
        else {
            Log.w("BrabebexInfo", "AD view is not visible. AD was not rotated.");
            cancel();
        }
    }
}
