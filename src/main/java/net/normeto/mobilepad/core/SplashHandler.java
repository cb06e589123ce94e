/*
 * On message 1, starts SplashScreenCore's shared splashState unless it is already done. On message
 * 999, finishes the shared SplashScreenCore activity. Other codes are ignored.
 */
package net.normeto.mobilepad.core;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (SplashScreenCore.splashState != null && !SplashScreenCore.splashState.isDone())
				SplashScreenCore.splashState.start();
			break;

		case 999:
			if (SplashScreenCore.activity != null)
				SplashScreenCore.activity.finish();
			break;
		}
	}
}
