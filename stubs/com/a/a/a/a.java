package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Replacement for the async HTTP client: a GET on its own thread, the answer parsed as JSON and
 * handed to the handler on the main thread.
 */
public class a {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Gets the url and reports to the handler. */
	public void a(final String url, final i handler) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject json = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					try (InputStream in = connection.getInputStream()) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) != -1;)
							body.write(buffer, 0, n);
						// A body holding a JSON array fails to parse here and goes to b(), unlike
						// the async HTTP client, whose JSON handler has a callback for arrays.
						json = new JSONObject(body.toString("UTF-8"));
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					json = null;
				}
				final JSONObject response = json;
				mainHandler.post(new Runnable() {
					public void run() {
						if (response != null)
							handler.a(response);
						else
							handler.b();
					}
				});
			}
		}).start();
	}
}
