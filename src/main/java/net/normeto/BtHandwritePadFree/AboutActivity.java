/*
 * About screen that sets an AdManager as adHelper before the base onCreate runs, so the helper is
 * in place while the base class builds the screen.
 */
package net.normeto.BtHandwritePadFree;

import android.os.Bundle;

import net.normeto.mobilepad.app.AboutActivityFree;
import net.normeto.mobilepad.ui.AdManager;

/**
 * The About screen with its ad banner.
 */
public class AboutActivity extends AboutActivityFree {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		adHelper = new AdManager();
		super.onCreate(savedInstanceState);
	}
}
