/*
 * Connects to the paired device picked from the fragment's list, using the row id, cast to int, as
 * the index into its pairedDevices list.
 */
package net.normeto.mobilepad.fragment;

import android.view.View;
import android.widget.AdapterView;

// Bluetooth device selected
class BluetoothDeviceItemClickListener implements AdapterView.OnItemClickListener {
	final BluetoothFragment fragment;

	BluetoothDeviceItemClickListener(BluetoothFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		fragment.connectToDevice(fragment.pairedDevices.get((int) id));
	}
}
