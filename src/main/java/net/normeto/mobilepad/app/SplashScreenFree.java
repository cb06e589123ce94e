package net.normeto.mobilepad.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.normeto.mobilepad.core.SplashScreenCore;

/**
 * Sends the user to the buy screen once the trial period has expired.
 */
public class SplashScreenFree extends SplashScreenCore {

	@Override
	protected Class getMainActivityClass() {
		return MainActivityFree.class;
	}
	
	@Override
	protected Intent createNextIntent() {
		Intent intent = new Intent();
		// This call also records the install date on first run.
		if (isTrialExpired()) {
			intent.setClass(this, BuyActivity.class);
		} else {
			intent.setClass(this, getMainActivityClass());
		}

		return intent;
	}

	@Override
    protected int getDelayMillis() {
        return 3000;
    }
	
	/**
	 * If there is not a value for key "InstallDate" in preference, store today
	 * as the install date. Otherwise, compare today with the days between the
	 * install day and the current day. If installing days > 30, return true.
	 * Otherwise, return false.
	 */
	protected final boolean isTrialExpired() {
		boolean bExpired = false;
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd",
				Locale.US);
		SharedPreferences sharedPref = getSharedPreferences("MobilePad",
				Context.MODE_PRIVATE);
		// The date is stored as yyyy-MM-dd with Locale.US, so the stored form does not depend on
		// the device locale.
		String strInstallDate = sharedPref.getString("InstallDate", null);
		Date dtToday = new Date();
		boolean bHasInstallDate = false;

		if (strInstallDate != null) {
			try {
				Date dtInstall = sdfDate.parse(strInstallDate);
				bHasInstallDate = true;
				// Calculate trial expiration.
				final long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;
				// Whole days are counted, with the remainder dropped, from midnight of the install
				// day. After 30 days and some hours the count is 30, so not yet expired. After 31
				// days it is 31, so expired.
				long nInstallDays = (dtToday.getTime() - dtInstall
						.getTime())
						/ MILLISECS_PER_DAY;
				if (nInstallDays > 30L) {
					bExpired = true;
				}
			} catch (ParseException e) {

			}
		}

		// A stored value that fails to parse is treated like a missing one and overwritten with
		// today, which restarts the count.
		if (!bHasInstallDate) {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("InstallDate", sdfDate.format(dtToday));
			editor.commit();
		}

		return bExpired;
	}
}
