/*
 * Sends connect-button clicks to WifiFragment.onConnectClick(), which connects or disconnects
 * depending on the service state.
 */
package net.normeto.mobilepad.fragment;

import android.view.View;

class WifiConnectClickListener implements View.OnClickListener {
	final WifiFragment fragment;

	WifiConnectClickListener(WifiFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.onConnectClick();
	}
}
