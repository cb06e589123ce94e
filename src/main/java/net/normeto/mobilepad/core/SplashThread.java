/*
 * Builds the owner's next Intent, then waits in getDelay() steps until the owner is finishing or
 * the shared splashState is done. It starts that Intent only if the splash completed, the owner is
 * not finishing and the Intent is not null, and it finishes the owner in every case.
 */
package net.normeto.mobilepad.core;

import android.content.Intent;
import android.util.Log;

class SplashThread extends Thread {
	final SplashScreenCore owner;

	SplashThread(SplashScreenCore parent) {
		owner = parent;
	}

	@Override
	public void run() {
		Log.d(SplashScreenCore.TAG, "Thread.run()");
		Intent intent = owner.createIntent();
		try {
			synchronized (this) {
				// Wait until the splash is done or the activity is finishing
				do {
					// notify on this thread object or an interrupt ends a wait early. A delay of 0
					// waits until notified.
					wait(owner.getDelay());
				} while (!owner.isFinishing() && !SplashScreenCore.splashState.isDone());
			}
		} catch (InterruptedException ex) {
		}

		// Run next activity
		if (!owner.isFinishing() && SplashScreenCore.splashState.isDone() && intent != null) {
			owner.startActivity(intent);
		}
		owner.finish();
	}
}
