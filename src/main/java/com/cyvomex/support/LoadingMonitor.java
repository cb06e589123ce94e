package com.cyvomex.support;

import java.util.TimerTask;

/**
 * Timer task that stops the view's loading on the third check in a row that finds progress unchanged
 * below 100, and cancels itself once progress reaches 100.
 */
class LoadingMonitor extends TimerTask {

	int lastProgress;
	int stalledCount;
	LoadingView view;

	@Override
	public void run() {
		int currentProgress = view.getProgress();
		if (currentProgress == 100) {
			cancel();
		}
		else if (lastProgress == currentProgress) {
			stalledCount++;
			if (stalledCount == 3) {
				try {
					view.stopLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				cancel();
			}
		}
		else {
			stalledCount = 0;
		}
		lastProgress = currentProgress;
	}

}
