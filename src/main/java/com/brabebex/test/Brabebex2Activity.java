/*
 * Sets the global AdProvider id and allows the user to close ads, then inflates a layout and
 * appends a new AdView to its LinearLayout with id tabMode.
 */
package com.brabebex.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.brabebex.AdProvider;
import com.brabebex.AdView;

import net.normeto.BtHandwritePadFree.R;

public class Brabebex2Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          AdProvider.setBrabebexId("YOUR_BRABEBEX_ID");
          AdProvider.setAllowedADCloseByUser(true);
          setContentView(R.layout.abs__action_bar_tab);
          LinearLayout linearLayout =(LinearLayout)findViewById(R.id.tabMode);
          AdView adView = new AdView(this);
          linearLayout.addView(adView);


    }
}
