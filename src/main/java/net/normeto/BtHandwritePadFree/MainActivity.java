/*
 * Main activity of this app. Before the base onCreate runs, it creates the shared link controller
 * once, takes it as connection and sets an AdManager as adBanner. Its About action opens this
 * package's AboutActivity.
 */
package net.normeto.BtHandwritePadFree;

import android.content.Intent;
import android.os.Bundle;

import net.normeto.mobilepad.app.MainActivityFree;
import net.normeto.mobilepad.connectivity.ConnectivityManager2;
import net.normeto.mobilepad.ui.AdManager;

/**
 * The main activity: assigns the connection and the ad banner before the base classes run.
 */
public class MainActivity extends MainActivityFree {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must come before getInstance, which returns null until an instance exists.
		ConnectivityManager2.init(this);
		connection = ConnectivityManager2.getInstance();
		adBanner = new AdManager();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Intent getAboutIntent() {
		return new Intent(this, AboutActivity.class);
	}
}
