package com.obnemex.SDK;

import com.a.a.a.i;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal Callback to {@link com.a.a.a.a} library. It delivers the data to {@link SealManager}
 * and handles a status change if needed.
 * 
 */
final class CountCallback extends i {

	private SealManager manager;

	CountCallback(SealManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void a(JSONObject obj) {
		try {
			// A missing Success field leaves the counted flag unchanged. A stored false allows a
			// later count.
			manager.setCounted(obj.getBoolean("Success"));
		} catch (JSONException e) {
			SdkUtils.logDebug("Fail to parse JSON: "+e.getMessage());
		}
	}
}
