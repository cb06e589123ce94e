/*
 * Answers device questions through the package manager: whether the device reports Bluetooth or
 * Wi-Fi as a system feature, and the app's installed version code.
 */
package net.normeto.mobilepad.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class DeviceInfo {

	private final static String TAG = LogTags
			.tagFor(DeviceInfo.class);

	public static boolean hasBluetooth(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH);
	}

	public static boolean hasWifi(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_WIFI);
	}

	public static int getVersionCode(Context context) {
		// Stays 0 when the lookup throws, so 0 serves as the failure result and only the log tells
		// it apart from a real code.
		int versionCode = 0;

		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		return versionCode;
	}
}
