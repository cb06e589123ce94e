/*
 * Opens the system Wi-Fi settings screen from the fragment; unlike the Bluetooth settings
 * handlers, it adds no no-history flag.
 */
package net.normeto.mobilepad.fragment;

import android.content.Intent;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
	final WifiFragment fragment;

	WifiSettingsClickListener(WifiFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}
}
