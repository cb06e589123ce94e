package net.normeto.mobilepad.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.normeto.mobilepad.core.StringIds;

/**
 * "Buy" click listener<br>
 * When the button in a "buy" dialog is clicked:
 * <ul>
 * <li>Open the URL of the pro version</li>
 * <li>Quit the app</li>
 * </ul>
 * 
 */
class BuyClickListener implements DialogInterface.OnClickListener {
	private final Activity activity; // Activity to be quited
	/**
	 * Constructor
	 * 
	 * @param activity
	 *            This activity will be quited after pushing this button
	 */
	BuyClickListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * "Buy" click
	 * 
	 * @param dialog
	 * @param pushedButtonId
	 */
	@Override
	public void onClick(DialogInterface dialog, int pushedButtonId) {
		// The link comes from a string resource. If no app can handle it, startActivity throws and
		// the code below does not run.
		String url = activity.getResources().getText(StringIds.app_url_pro).toString();
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(i);

		dialog.dismiss();
		// The viewer is started first, so the page opens while this activity closes.
		activity.finish();
	}
}
