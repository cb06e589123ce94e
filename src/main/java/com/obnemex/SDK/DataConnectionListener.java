package com.obnemex.SDK;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Listener that handles the data connection change.
 * It must be registered against a {@link SealManager}.
 * It only acts when the data connection becomes connected, it means that it only matters if the seal
 * could not be requested at start of the library (no internet connection).
 */
final class DataConnectionListener extends PhoneStateListener {

	private SealManager manager;

	DataConnectionListener(SealManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onDataConnectionStateChanged(int state) {
		if (state == TelephonyManager.DATA_CONNECTED) {
			// Every transition to connected requests the seal again, so repeated reconnects can
			// issue repeated requests.
			manager.requestSeal();
		}
	}
}
