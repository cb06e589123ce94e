package com.brabebex;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Timer;

class AdView$BrabebexLoader extends AsyncTask<Object, Object, Object>
{
    final AdView adView;
    final Timer timer;

    AdView$BrabebexLoader(AdView adView)
    {
        super();

        this.adView = adView;
        this.timer = adView.timer;
    }

    // polling interval in milliseconds
    public static final long POLL_INTERVAL = 2 * 60 * 1000;
    public WebView webView;
    private String userAgent;

    @Override
    protected Object doInBackground(Object... objects)
    {
        String html = AdProvider.getData(userAgent);

        return html;
    }

    @Override
    protected void onPostExecute(Object html)
    {
        webView.loadDataWithBaseURL(AdProvider.AD_SERVICE_URL, (String) html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onCancelled()
    {
        if (timer != null)
            timer.cancel();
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
        userAgent = webView.getSettings().getUserAgentString();

        webView.addJavascriptInterface(new BrabebexJSInterface(adView), "JSInterface");
        webView.loadData("", "text/html", null);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        adView.addView(webView);
        adView.timer.schedule(new AdView$AdRotator(adView, webView), POLL_INTERVAL, POLL_INTERVAL);
    }
}
