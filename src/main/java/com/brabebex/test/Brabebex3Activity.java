/*
 * Sets the global AdProvider id and allows the user to close ads. It then hides the soft keyboard
 * and title bar, recolours three views in the layout and appends a new AdView to the "normal"
 * LinearLayout.
 */
package com.brabebex.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brabebex.AdProvider;
import com.brabebex.AdView;

import net.normeto.BtHandwritePadFree.R;

public class Brabebex3Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          AdProvider.setBrabebexId("YOUR_BRABEBEX_ID");
          AdProvider.setAllowedADCloseByUser(true);
          getWindow().setSoftInputMode(WindowManager.LayoutParams
                  .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
          // requestWindowFeature must come before setContentView; Android throws if a window
          // feature is requested after content is set.
          requestWindowFeature(Window.FEATURE_NO_TITLE);

         setContentView(R.layout.abs__action_bar_tab_bar_view);

        findViewById(R.id.wrap_content).setBackgroundColor(Color.BLACK);
        findViewById(R.id.normal).setBackgroundColor(Color.BLACK);
        findViewById(R.id.listMode).setBackgroundColor(Color.WHITE);

        LinearLayout linearLayout =(LinearLayout)findViewById(R.id.normal);

        AdView adView = new AdView(this);
          linearLayout.addView(adView);
    }
}
