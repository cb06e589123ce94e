package com.a.a.a;

import org.json.JSONObject;

/**
 * Replacement for the async HTTP client's JSON response handler: a(JSONObject) gets a JSON
 * answer, b() a failure; both run on the main thread.
 */
public abstract class i {
	public void a(JSONObject response) {
	}

	public void b() {
	}
}
