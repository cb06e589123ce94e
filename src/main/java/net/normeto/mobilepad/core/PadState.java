/*
 * Keeps the pad's settings in one process-wide object. The constructor loads them from private
 * preferences with defaults, callers read and write the fields directly, and release writes them
 * back in one commit. connected is never saved, so each run starts with it false.
 */
package net.normeto.mobilepad.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State shared by the main activity and its tab fragments. init() reads what the previous run
 * saved in the preferences "PadState"; release() saves it back and drops the instance.
 */
public class PadState {
	/**
	 * Null before init and after release, so callers of getInstance check for null.
	 */
	private static PadState instance = null;

	private final SharedPreferences preferences;

	public int defaultTab;
	/**
	 * True while a peer is connected; ConnectivityManager2 keeps it in step with the link.
	 */
	public boolean connected = false;
	public String ipAddress;
	public String password;
	public boolean passwordVisible;
	public boolean pinyinChecked;
	public int checkedButtonId;

	private PadState(Context context) {
		// First-run defaults are tab 0, an empty address and password, both flags false, and
		// button id 0.
		preferences = context.getSharedPreferences("PadState", Context.MODE_PRIVATE);
		defaultTab = preferences.getInt("defaultTab", 0);
		ipAddress = preferences.getString("ipAddress", "");
		password = preferences.getString("password", "");
		passwordVisible = preferences.getBoolean("passwordVisible", false);
		pinyinChecked = preferences.getBoolean("pinyinChecked", false);
		checkedButtonId = preferences.getInt("checkedButtonId", 0);
	}

	/**
	 * Keeps an existing instance, so a recreated activity sees the same state.
	 */
	public static void init(Context context) {
		if (instance == null)
			instance = new PadState(context);
	}

	public static PadState getInstance() {
		return instance;
	}

	public static void release() {
		if (instance != null) {
			// commit writes synchronously, so the values are stored before release returns.
			instance.preferences.edit().putInt("defaultTab", instance.defaultTab)
					.putString("ipAddress", instance.ipAddress)
					.putString("password", instance.password)
					.putBoolean("passwordVisible", instance.passwordVisible)
					.putBoolean("pinyinChecked", instance.pinyinChecked)
					.putInt("checkedButtonId", instance.checkedButtonId).commit();
			// The next init reloads from the preferences, so it sees what was just saved.
			instance = null;
		}
	}
}
