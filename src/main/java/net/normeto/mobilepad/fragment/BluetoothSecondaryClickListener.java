/*
 * Click handler that forwards each click to the owning fragment's requestDiscoverable(), ignoring
 * which view was clicked.
 */
package net.normeto.mobilepad.fragment;

import android.view.View;

class BluetoothSecondaryClickListener implements View.OnClickListener {
	final BluetoothFragment fragment;

	BluetoothSecondaryClickListener(BluetoothFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.requestDiscoverable();
	}

}
