package net.normeto.mobilepad.ui;

import android.app.Activity;
import android.app.AlertDialog;

import net.normeto.mobilepad.core.DrawableIds;
import net.normeto.mobilepad.core.StringIds;

/**
 * Provide "confirm" dialogs.<br>
 * Confirm = The user must make his choice to dismiss it.<br>
 * 
 */
public class ConfirmDialogs {

	/**
	 * Shows a "buy" dialog.<br>
	 * 
	 * @param activity
	 * @param titleRes
	 * @param messageRes
	 */
	public static void showBuyDialog(Activity activity, int titleRes, int messageRes) {
		// Build and display a dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so the back key does not close it. The user must pick Buy or Quit, and
		// both finish the activity.
		builder.setTitle(titleRes).setMessage(messageRes).setCancelable(false)
				.setPositiveButton(StringIds.buy_button, new BuyClickListener(activity))
				.setNegativeButton(StringIds.quit_button, new QuitClickListener(activity)).setIcon(DrawableIds.ic_launcher);
		AlertDialog alert = builder.create();
		alert.show();
	}
}
