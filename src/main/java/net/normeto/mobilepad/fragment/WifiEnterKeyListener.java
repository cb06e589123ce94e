/*
 * Lets Enter on the connect button run the same step as a click; it acts on key-down only,
 * consumes that event and passes every other key on.
 */
package net.normeto.mobilepad.fragment;

import android.view.KeyEvent;
import android.view.View;

class WifiEnterKeyListener implements View.OnKeyListener {
	final WifiFragment fragment;

	WifiEnterKeyListener(WifiFragment parent) {
		this.fragment = parent;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			fragment.onConnectClick();
			return true;
		}
		return false;
	}
}
