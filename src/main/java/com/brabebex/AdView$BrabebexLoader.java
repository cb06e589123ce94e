package com.brabebex;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.RelativeLayout;

class AdView$BrabebexLoader extends AsyncTask<Object, Object, Object>
{
    final AdView adView;

    AdView$BrabebexLoader(AdView adView)
    {
        super();

        this.adView = adView;
    }

    // polling interval in milliseconds
    public static final long POLL_INTERVAL = 2 * 60 * 1000;
    public WebView webView;

    @Override
    protected Object doInBackground(Object... objects)
    {
        String userAgent = webView.getSettings().getUserAgentString();
        String html = AdProvider.getData(userAgent);
        webView.loadDataWithBaseURL(AdProvider.AD_SERVICE_URL, html, "text/html", "UTF-8", null);

        return null;
    }

    @Override
    protected void onCancelled()
    {
        if (adView.timer != null)
            adView.timer.cancel();
    }

    @Override
    protected void onPreExecute()
    {
        webView = new WebView(adView.getContext());
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        webView.setLayoutParams(layout);
        Resources r = adView.getResources();

        float height =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AdView.AD_BLOCK_HEIGHT, r.getDisplayMetrics());
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AdView.AD_BLOCK_WIDTH, r.getDisplayMetrics());
        webView.setMinimumHeight((int) height);
        webView.setMinimumWidth((int) width);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.addJavascriptInterface(new BrabebexJSInterface(adView), "JSInterface");
        webView.loadData("", "text/html", null);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        adView.addView(webView);
        adView.timer.schedule(new AdView$AdRotator(adView, webView), POLL_INTERVAL, POLL_INTERVAL);
    }
}
