/*
 * Dialog button callback: any click on the dialog, whatever the button id, finishes the activity
 * currently held in the static MainActivityCore.instance.
 */
package net.normeto.mobilepad.app;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final MainActivityCore activity;

	FinishClickListener(MainActivityCore act) {
		activity = act;
	}

    @Override
    public void onClick(DialogInterface dialog, int id) {
    	MainActivityCore.instance.finish();
    }
}
