/*
 * Holds the owning BluetoothFragment and, on any click, ignores the view and delegates to it.
 */
package net.normeto.mobilepad.fragment;

import android.view.View;

/**
 * Forwards clicks to the fragment's disconnect().
 */
class BluetoothTertiaryClickListener implements View.OnClickListener {
	final BluetoothFragment fragment;

	BluetoothTertiaryClickListener(BluetoothFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.disconnect();
	}

}
