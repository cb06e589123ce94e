/*
 * Passes a WebView's 0–100 load progress to the activity as 0–10000, the range
 * Activity.setProgress expects.
 */
package com.cyvenia.adview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient
  {

    final OldAdActivity activity;

    WebProgressClient(OldAdActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress)
    {
      activity.setProgress(progress * 100);
    }
  }
