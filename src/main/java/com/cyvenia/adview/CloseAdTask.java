/*
 * Runnable that closes an ad shown in its own activity.
 */
package com.cyvenia.adview;

import android.app.Activity;

// Finishes the hosting activity, notifies the listener and cleans up.
class CloseAdTask implements Runnable
{

    final AdController controller;
    final AdController ad;

    CloseAdTask(AdController controller, AdController ad)
    {
      this.controller = controller;
      this.ad = ad;
    }

    @Override
    public void run()
    {
      // A null context makes the task do nothing. A non-null context must be an Activity, or the
      // cast throws.
      if (controller.context != null)
      {
        ((Activity)controller.context).finish();
        if (controller.adListener != null)
        	controller.adListener.onClosed(ad);

        controller.cleanup();
      }
    }
  }
