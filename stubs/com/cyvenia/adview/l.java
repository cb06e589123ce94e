package com.cyvenia.adview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the CyveNia SDK's ad view base type.
 */
public class l extends FrameLayout {
	public l(Context context) {
		super(context);
	}
}
