/*
 * Shared by all four IP fields, it reads the activity's current focus to decide where to go, and
 * from the fourth field moves to the password field only if that field is enabled.
 */
package net.normeto.mobilepad.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// Moves the focus to the next field once three characters have been typed.
class WifiIpTextWatcher implements TextWatcher {
	final WifiFragment fragment;

	WifiIpTextWatcher(WifiFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on every change while the text has three or more characters, so editing an already
		// full field such as 192 also moves focus on.
		if ((s != null) && (s.length() >= 3)) {
			View currentFocus = fragment.getActivity().getCurrentFocus();
			if (currentFocus != null) {
				if (fragment.ipEditText4.equals(currentFocus)) {
					if (fragment.passwordEditText.isEnabled())
						fragment.passwordEditText.requestFocus();
				} else {
					View nextView = currentFocus.focusSearch(View.FOCUS_RIGHT);
					if (nextView != null)
						nextView.requestFocus();
				}
			}
		}
	}
}
