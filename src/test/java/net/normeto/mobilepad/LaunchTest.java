/*
 * Checks that the launch path through the splash screen reaches MainActivity with its title and
 * its three tabs, Pad, Wi-Fi and Bluetooth, in that order.
 */
package net.normeto.mobilepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabHost;
import android.widget.TextView;

import net.normeto.BtHandwritePadFree.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherReachesMainScreenWithItsTabs() {
		Activity main = AppDriver.launch();
		assertTrue(main instanceof MainActivity);
		assertEquals("Text Pad for PC v1.0", main.getTitle().toString());
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(3, tabHost.getTabWidget().getTabCount());
		// Tab indexes used across the tests follow this order: 0 pad, 1 Wi-Fi, 2 Bluetooth.
		String[] titles = { "Pad", "Wi-Fi", "Bluetooth" };
		for (int i = 0; i < 3; i++) {
			TextView title = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(net.normeto.mobilepad.R.id.title);
			assertEquals(titles[i], title.getText().toString());
		}
	}
}
