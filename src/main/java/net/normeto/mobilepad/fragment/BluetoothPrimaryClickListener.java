/*
 * Click handler that hands every click to the owning fragment's toggleScan(), ignoring the clicked
 * view.
 */
package net.normeto.mobilepad.fragment;

import android.view.View;

class BluetoothPrimaryClickListener implements View.OnClickListener {
	final BluetoothFragment fragment;

	BluetoothPrimaryClickListener(BluetoothFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleScan();
	}
}
