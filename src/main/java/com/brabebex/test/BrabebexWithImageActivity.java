/*
 * Shows an AdView next to a banner obtained directly from BrabebexAd, after setting the global
 * AdProvider id, close permission and user details. Both sit in the "normal" LinearLayout, and the
 * banner gets a yellow background so its bounds show. Each press of the tabMode button requests
 * another banner and appends it. Requests run synchronously inside onCreate and the click handler.
 */
package com.brabebex.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.c.b.a;
import com.brabebex.AdProvider;
import com.brabebex.AdView;
import com.brabebex.BrabebexInfo;
import com.brabebex.admob.BrabebexAd;

import net.normeto.BtHandwritePadFree.R;

public class BrabebexWithImageActivity extends Activity {
    /**
     * Holds the view from the most recent request only.
     */
    ImageView adImageView;

    final void requestTestBanner(BrabebexAd ad) {
        // The listener ignores every callback. pId is null, so the id already set through
        // setBrabebexId is used unchanged.
        ad.requestBannerAd(new a() {
            public void onDismissScreen() {
            }

            public void onFailedToReceiveAd() {
            }

            public void onLeaveApplication() {
            }

            public void onPresentScreen() {
            }

            public void onReceivedAd(View arg0) {
            }

            public void onClick() {
            }
        }, this, "", null, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdProvider.setBrabebexId("YOUR_BRABEBEX_ID");
        AdProvider.setAllowedADCloseByUser(true);
        AdProvider.setDetails(new BrabebexInfo(BrabebexInfo.Gender.MALE, 18, 100));
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.abs__action_bar_tab_bar_view);

        findViewById(R.id.wrap_content).setBackgroundColor(Color.BLACK);
        findViewById(R.id.normal).setBackgroundColor(Color.BLACK);
        findViewById(R.id.listMode).setBackgroundColor(Color.WHITE);

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.normal);

        AdView adView = new AdView(this);
        linearLayout.addView(adView);


        final BrabebexAd ad = new BrabebexAd();
        requestTestBanner(ad);
        // Non-null even when the request failed, because requestBannerAd creates the view first; a
        // failed request leaves it showing only the yellow background.
        adImageView = ad.getAdImageView();
        adImageView.setBackgroundColor(Color.YELLOW);
        linearLayout.addView(adImageView);

        Button button = (Button) findViewById(R.id.tabMode);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestTestBanner(ad);
                // requestBannerAd replaces the view on each call, so every press adds a further
                // view and the earlier ones stay in the layout.
                adImageView = ad.getAdImageView();
                adImageView.setBackgroundColor(Color.YELLOW);
                linearLayout.addView(adImageView);
            }
        });
    }
}
