/*
 * Opens the system Bluetooth settings screen through the owning fragment with the no-history flag,
 * doing the same as BluetoothSettingsButtonListener.
 */
package net.normeto.mobilepad.fragment;

import android.content.Intent;
import android.view.View;

class BluetoothSettingsClickListener implements View.OnClickListener {
	final BluetoothFragment fragment;

	BluetoothSettingsClickListener(BluetoothFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(

		Intent.FLAG_ACTIVITY_NO_HISTORY));
	}

}
