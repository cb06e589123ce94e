/*
 * Base class for the splash activity. onCreate shows the layout, creates a SplashState timed by
 * getDelayMillis, starts a SplashThread and posts message 1, whose handling starts the clock. The
 * activity and the state are static so the thread can reach the current ones. onDestroy clears
 * activity only if it still points to this one.
 */
package net.normeto.mobilepad.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import net.normeto.mobilepad.util.LogTags;

/**
 * Shows the splash layout while a SplashThread waits for the splash time to pass, then opens the
 * intent of createNextIntent() and finishes.
 */
public abstract class SplashScreenCore extends Activity {
	static final String TAG = LogTags.tagFor(SplashScreenCore.class);

	static SplashScreenCore activity = null;
	static SplashState splashState = null;

	private final Handler handler = new SplashHandler();

	protected abstract Class getMainActivityClass();

	protected Intent createNextIntent() {
		return new Intent(this, getMainActivityClass());
	}

	/**
	 * How long the splash shows, in ms.
	 */
	protected int getDelayMillis() {
		return 3000;
	}

	final Intent createIntent() {
		return createNextIntent();
	}

	/**
	 * How often, in ms, the thread checks whether the splash is done.
	 */
	final long getDelay() {
		return 100L;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_splash);
		activity = this;
		splashState = new SplashState(getDelayMillis());
		new SplashThread(this).start();
		// The splash time counts from when the handler runs message 1.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer splash may already have replaced the static, and clearing only our own keeps the
		// newer one.
		if (activity == this)
			activity = null;
	}

	/**
	 * Done once the delay has passed since start(), on the uptime clock.
	 */
	static final class SplashState {
		private final long delay;
		/**
		 * Stays -1 until start, so isDone remains false until the handler has run.
		 */
		private volatile long startTime = -1;

		SplashState(long delay) {
			this.delay = delay;
		}

		void start() {
			startTime = SystemClock.uptimeMillis();
		}

		boolean isDone() {
			// Uptime does not jump when the wall clock changes. For example, a start at 5000 with
			// a delay of 3000 is done from uptime 8000 onward.
			return startTime >= 0 && SystemClock.uptimeMillis() - startTime >= delay;
		}
	}
}
