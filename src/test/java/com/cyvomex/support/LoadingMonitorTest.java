/*
 * Robolectric test for LoadingMonitor over a LoadingView whose progress and stop count the test
 * controls. Three runs at unchanged progress do nothing, and the fourth stops loading and cancels
 * the task. At progress 100 a run cancels the task without stopping.
 */
package com.cyvomex.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingMonitorTest {
	int progress = 30;
	int stops;

	@Test
	public void stopsAfterThreeUnchangedChecksAndCancelsAtFull() {
		LoadingView view = new LoadingView(RuntimeEnvironment.getApplication()) {
			@Override
			public int getProgress() { return progress; }

			@Override
			public void stopLoading() { stops++; }
		};
		Timer timer = new Timer(true);
		LoadingMonitor stalled = new LoadingMonitor(), done = new LoadingMonitor();
		stalled.view = done.view = view;
		// Scheduled far ahead only so that cancel() has a scheduled task to report on; the test
		// calls run itself.
		timer.schedule(stalled, 600000);
		timer.schedule(done, 600000);
		for (int i = 0; i < 3; i++)
			stalled.run();
		assertEquals(0, stops);
		stalled.run();
		assertEquals(1, stops);
		// false means the run had already cancelled the task.
		assertFalse(stalled.cancel());
		progress = 100;
		done.run();
		assertFalse(done.cancel());
		assertEquals(1, stops);
		timer.cancel();
	}
}
