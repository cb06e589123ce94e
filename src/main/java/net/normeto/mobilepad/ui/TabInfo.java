package net.normeto.mobilepad.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Store information of a tab
 * 
 */
final class TabInfo {
    /**
     * The same tag names the TabSpec and the fragment, and addTab uses it to find a restored
     * fragment. The fragment field stays null until the tab is first shown.
     */
    final String tag;
    final Class clazz;
    final Bundle args;

    // Current fragment of the tab
    Fragment fragment;

    /**
     * Constructor
     * 
     * @param tag
     * @param clazz
     * @param arguments
     */
    TabInfo(String tag, Class clazz, Bundle arguments) {
        this.tag = tag;
        this.clazz = clazz;
        this.args = arguments;
    }
}
