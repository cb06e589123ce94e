/*
 * Click handler that starts the platform's Bluetooth enable request from the owning fragment, with
 * FLAG_ACTIVITY_NO_HISTORY so that screen is not kept in history once left.
 */
package net.normeto.mobilepad.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

// Asks the user to turn Bluetooth on
class BluetoothEnableClickListener implements View.OnClickListener {
	final BluetoothFragment fragment;

	BluetoothEnableClickListener(BluetoothFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
				.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
	}
}
