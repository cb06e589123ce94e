/*
 * Masks or unmasks the password field to match the show-password check box, read after the click
 * has toggled it.
 */
package net.normeto.mobilepad.fragment;

import android.view.View;

class WifiShowPasswordClickListener implements View.OnClickListener {
	final WifiFragment fragment;

	WifiShowPasswordClickListener(WifiFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		boolean visible = fragment.showPasswordCheckBox.isChecked();
		fragment.setPasswordVisible(visible);
	}
}
