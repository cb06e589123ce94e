/*
 * Sets the global AdProvider id and allows the user to close ads, then shows a title-less layout
 * with the soft keyboard hidden.
 */
package com.brabebex.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.brabebex.AdProvider;

import net.normeto.BtHandwritePadFree.R;

public class BrabebexActivity extends Activity {

      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          AdProvider.setBrabebexId("YOUR_BRABEBEX_ID");
          AdProvider.setAllowedADCloseByUser(true);
          getWindow().setSoftInputMode(WindowManager.LayoutParams
                  .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
          // Has to precede setContentView, or Android rejects the feature request.
          requestWindowFeature(Window.FEATURE_NO_TITLE);

          setContentView(R.layout.abs__action_bar_home);

      }
  }
