package com.obnemex.SDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

	private static final long RETRY_DELAY_MILLIS = 60000;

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
    	if (manager.dataConnectionListener != null)
    		tm.listen(manager.dataConnectionListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * On failure, request the seal again a minute later if no summary was loaded yet.
	 */
	@Override
	public final void b() {
		// Retries after a delay only while no summary exists; once one has loaded, failures are
		// ignored.
		if (manager.summary == null) {
			SdkUtils.logDebug("Fail load summary");
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					manager.requestSeal();
				}
			}, RETRY_DELAY_MILLIS);
		}
	}
}
