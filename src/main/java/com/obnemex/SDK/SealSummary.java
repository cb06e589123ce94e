/*
 * Parses a seal JSON object into a validity flag, user-count settings, two sets of notification
 * texts and a map of file entries keyed by file name. The title, message and ticker getters each
 * pick the valid or invalid text from the Valid flag.
 */
package com.obnemex.SDK;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SealSummary {
	private boolean valid, countUsers;
	private String countUsersUrl, notificationTitle, notificationMessage,
			notificationTicker, invalidNotificationTitle,
			invalidNotificationMessage, invalidNotificationTicker,
			certificateId;
	private HashMap<String, FileEntry> files;
	private boolean coppa = true;

	@SuppressWarnings("unused")
	private SealSummary() {
		// do nothing, disable constructor
	}

	/**
	 * Each key is read with a strict getter, so a missing or wrongly typed key throws
	 * JSONException and no summary is produced.
	 */
	public SealSummary(JSONObject obj) throws JSONException {
		valid = obj.getBoolean("Valid");
		countUsers = obj.getBoolean("CountUsers");
		countUsersUrl = obj.getString("CountUsersURL");
		notificationTitle = obj.getString("NotificationTitle");
		notificationMessage = obj.getString("NotificationMessage");
		notificationTicker = obj.getString("NotificationTicker");
		invalidNotificationTitle = obj
				.getString("InvalidNotificationTitle");
		invalidNotificationMessage = obj
				.getString("InvalidNotificationMessage");
		invalidNotificationTicker = obj
				.getString("InvalidNotificationTicker");
		coppa = obj.getBoolean("COPPA");
		certificateId = obj.getString("CertificateID");
		JSONArray fileArray = obj.getJSONArray("files");
		// Sized to the array length as a capacity hint.
		files = new HashMap<String, FileEntry>(fileArray.length());
		for (int n = 0; n < fileArray.length(); n++) {
			FileEntry file = new FileEntry(this, fileArray.getJSONObject(n));
			// A repeated FileName replaces the earlier entry.
			files.put(file.getFileName(), file);
		}
	}
	
	/**
	 * Returns null when no entry has that name.
	 */
	public final FileEntry getFile(String name) {
		return files.get(name);
	}

	public final String getCountUsersUrl() {
		return countUsersUrl;
	}

	public final String getTicker() {
		// For Valid false this yields the InvalidNotificationTicker value.
		return valid?notificationTicker:invalidNotificationTicker ;
	}

	public final String getMessage() {
		return valid?notificationMessage:invalidNotificationMessage ;
	}

	public final String getTitle() {
		return valid?notificationTitle:invalidNotificationTitle ;
	}

	public final boolean isCountUsers() {
		return countUsers;
	}

	public final boolean isValid() {
		return valid;
	}
}
