/*
 * Cancel-button handler for the connecting progress dialog: it closes the dialog, then tells the
 * Wi-Fi fragment to cancel the pending connect.
 */
package net.normeto.mobilepad.fragment;

import android.content.DialogInterface;

class WifiDialogCancelListener implements DialogInterface.OnClickListener {
	final WifiFragment fragment;

	WifiDialogCancelListener(WifiFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		fragment.cancelConnecting();
	}
}
