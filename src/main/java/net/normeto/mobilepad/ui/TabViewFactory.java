/*
 * Tab content factory that returns a fresh empty View for any tag, so each tab exists in the host
 * while its page is drawn elsewhere.
 */
package net.normeto.mobilepad.ui;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty view; the page itself is the tab's fragment in the container.
 */
class TabViewFactory implements TabHost.TabContentFactory {
	private final Context context;

	TabViewFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(context);
	}
}
