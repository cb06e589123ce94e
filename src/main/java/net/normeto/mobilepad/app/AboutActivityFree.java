/*
 * Extends the about screen with an ad helper. It is attached after the parent finishes onCreate
 * and released before the parent's onDestroy.
 */
package net.normeto.mobilepad.app;

import android.os.Bundle;

import net.normeto.mobilepad.ui.AdHost;

public class AboutActivityFree extends AboutActivity {

	protected AdHost adHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (adHelper != null) {
			adHelper.attach(this);
		}
	}

	@Override
	public void onDestroy() {
		if (adHelper != null) {
			adHelper.release();
			// Set to null after release so later checks see no helper.
			adHelper = null;
		}

		super.onDestroy();
	}
}
