package com.obnemex.SDK;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.a.a.a.i;

import org.json.JSONObject;

/**
 * Internal Callback to {@link com.a.a.a.a} library. It delivers the data to {@link SealManager}
 * and handles a status change if needed.
 * 
 */
final class SealCallback extends i {

	private SealManager manager;

	SealCallback(SealManager manager) {
		this.manager = manager;
	}
	
	/**
	 * On success, deliver the data to the {@link SealManager} and stop listening for connectivity changes.
	 * @param obj
	 */
	@Override
	public final void a(JSONObject obj) {
		// The summary is handled before listening stops, so a parse failure still ends
		// connectivity listening.
		manager.handleSummary(obj);
    	TelephonyManager tm = ((TelephonyManager)manager.context.getSystemService(Context.TELEPHONY_SERVICE));
    	//stop listening connectivity
    	tm.listen(null, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

	/**
	 * On failure, request the seal again if no summary was loaded yet.
	 */
	@Override
	public final void b() {
		// Retries immediately only while no summary exists; once one has loaded, failures are
		// ignored.
		if (manager.summary == null) {
			SdkUtils.logDebug("Fail load summary");
			manager.requestSeal();
		}
	}
}
