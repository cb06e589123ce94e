/*
 * Sets the global AdProvider id, close permission and user details, then shows a title-less layout
 * with the soft keyboard hidden.
 */
package com.brabebex.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.brabebex.AdProvider;
import com.brabebex.BrabebexInfo;

import net.normeto.BtHandwritePadFree.R;

public class BrabebexWithInfoActivity extends Activity {

      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          AdProvider.setBrabebexId("YOUR_BRABEBEX_ID");
          AdProvider.setAllowedADCloseByUser(true);
          AdProvider.setDetails(new BrabebexInfo(BrabebexInfo.Gender.MALE,18,100));
          getWindow().setSoftInputMode(WindowManager.LayoutParams
                  .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
          // Must run before setContentView, or Android throws.
          requestWindowFeature(Window.FEATURE_NO_TITLE);

          setContentView(R.layout.abs__action_bar_home);

      }
  }
