/*
 * Keeps the pad fragment's pinyin visibility in step with its check box, read after the click has
 * already toggled the box.
 */
package net.normeto.mobilepad.fragment;

import android.view.View;

class PadCheckBoxClickListener implements View.OnClickListener {
	final PadFragment fragment;

	PadCheckBoxClickListener(PadFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		boolean visible = fragment.pinyinCheckBox.isChecked();
		fragment.setPinyinVisible(visible);
	}
}
