/*
 * Opens a blank screen and at once shows a purchase dialog, whose title and message come from
 * string resources.
 */
package net.normeto.mobilepad.app;

import android.app.Activity;
import android.os.Bundle;

import net.normeto.mobilepad.core.LayoutIds;
import net.normeto.mobilepad.core.StringIds;
import net.normeto.mobilepad.ui.ConfirmDialogs;

public class BuyActivity extends Activity {

	/**
	 * Protected, so a subclass can override which dialog onCreate shows.
	 */
	protected void showBuyDialog() {
		ConfirmDialogs.showBuyDialog(this, StringIds.title_buy,
				StringIds.free_evaluation_is_over);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_blank);

		showBuyDialog();
	}
}
