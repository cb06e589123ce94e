/*
 * Click handler that opens the system Bluetooth settings screen from the owning fragment, with
 * FLAG_ACTIVITY_NO_HISTORY so that screen is not kept in history.
 */
package net.normeto.mobilepad.fragment;

import android.content.Intent;
import android.view.View;

class BluetoothSettingsButtonListener implements View.OnClickListener {
	final BluetoothFragment fragment;

	BluetoothSettingsButtonListener(BluetoothFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS)
				.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
	}

}
