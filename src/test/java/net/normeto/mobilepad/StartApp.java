/*
 * Runs a single launch through AppDriver, then prints the activity it lands on (class, title and
 * each tab's label, marking the current tab) to standard output. It then renders that activity's
 * decor view into a PNG using native graphics.
 */
package net.normeto.mobilepad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (not part of the test suite): launches the app as its users do, on a device
 * with Wi-Fi and Bluetooth, lets the 3 s splash pass, prints the screen it lands on and saves a
 * picture of it as target/screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity screen = AppDriver.launch();
		System.out.println("Activity: " + screen.getClass().getName());
		System.out.println("Title:    " + screen.getTitle());
		TabHost tabHost = (TabHost) screen.findViewById(android.R.id.tabhost);
		// A screen without android.R.id.tabhost gives null here, so only its class and title are
		// printed.
		if (tabHost != null) {
			for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
				View tab = tabHost.getTabWidget().getChildTabViewAt(i);
				System.out.println("Tab " + i + ":    " + ((TextView) tab.findViewById(R.id.title)).getText()
						+ (i == tabHost.getCurrentTab() ? " (selected)" : ""));
			}
		}
		View root = screen.getWindow().getDecorView();
		// The size is the decor view's size after the launch laid it out; Bitmap.createBitmap
		// rejects a width or height of zero.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, so the target folder must already exist;
		// try-with-resources closes the stream even if compression fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture:  target/screen.png");
	}
}
