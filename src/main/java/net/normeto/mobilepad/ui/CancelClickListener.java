package net.normeto.mobilepad.ui;

import android.content.DialogInterface;

/**
 * "Cancel" click listener<br>
 * When the Cancel button is clicked:
 * <ul>
 * <li>Cancel the dialog</li>
 * <li>Notify the parent host</li>
 * </ul>
 * 
 */
class CancelClickListener implements DialogInterface.OnClickListener 
{
	final PasteProgressDialog dialog;
	/**
	 * Constructor
	 * 
	 * @param dialog
	 *            This dialog will be dismissed after pushing this button
	 */
	CancelClickListener(PasteProgressDialog dialog) 
	{
		this.dialog = dialog;
	}

	/**
	 * "Cancel" click
	 * 
	 * @param dialogInterface
	 * @param pushedButtonId
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int pushedButtonId) 
	{
		// Cancels first, then sends event 502 with no payload. The dialog's listener must still be
		// set, meaning dismissAndRelease has not run yet.
		dialogInterface.cancel();
		dialog.listener.onChildEvent(502, 0, 0, null);
	}
}
