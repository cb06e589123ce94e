package net.normeto.mobilepad.fragment;

import android.content.DialogInterface;

class BluetoothDialogCancelListener implements DialogInterface.OnClickListener {
	final BluetoothFragment fragment;

	BluetoothDialogCancelListener(BluetoothFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// After the dialog is cancelled, the fragment's cancelConnecting() is called.
		dialog.cancel();
		fragment.cancelConnecting();
	}

}
