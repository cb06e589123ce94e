package com.cyvenia.adview;

import android.app.Activity;

// Finishes the hosting activity, notifies the listener and cleans up.
class CloseAdTask implements Runnable
{

    final AdController view;
    final AdController listener;

    CloseAdTask(AdController controller, AdController ad)
    {
      view = controller;
      listener = ad;
    }

    @Override
    public void run()
    {
      // Does nothing without a context. The context must be an Activity, or the cast fails. The
      // listener is told after finish, and cleanup runs last.
      if (view.context != null)
      {
        ((Activity)view.context).finish();
        if (view.adListener != null)
        	view.adListener.onClosed(listener);

        view.cleanup();
      }
    }
  }
