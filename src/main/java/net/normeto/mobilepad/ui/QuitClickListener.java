package net.normeto.mobilepad.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Quit" click listener<br>
 * When the button in the "buy" dialog is clicked:
 * <ul>
 * <li>Quit the app</li>
 * </ul>
 * 
 */
class QuitClickListener implements DialogInterface.OnClickListener {
	private final Activity activity; // Activity to be quited
	/**
	 * Constructor
	 * 
	 * @param activity
	 *            This activity will be quited after pushing this button
	 */
	QuitClickListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * "Quit" click
	 * 
	 * @param dialog
	 * @param pushedButtonId
	 */
	@Override
	public void onClick(DialogInterface dialog, int pushedButtonId) {
		// Cancels first, then dismisses, so a cancel listener on the dialog still fires. The
		// activity is finished either way.
		dialog.cancel();
		dialog.dismiss();
		activity.finish();
	}
}
