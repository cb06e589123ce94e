/*
 * Launcher activity that reuses the free splash screen and names MainActivity as the screen opened
 * after it.
 */
package net.normeto.BtHandwritePadFree;

import net.normeto.mobilepad.app.SplashScreenFree;

/**
 * The launcher activity: the free splash screen, followed by the main activity.
 */
public class SplashScreen extends SplashScreenFree {
	@Override
	protected Class getMainActivityClass() {
		return MainActivity.class;
	}
}
