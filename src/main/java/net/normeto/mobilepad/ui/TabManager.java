package net.normeto.mobilepad.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Keeps one fragment visible in containerId at a time, detaching the old tab's fragment and
 * attaching or creating the new one. Tabs are keyed by tag, and a duplicate tag replaces the
 * earlier entry.
 */
public class TabManager implements TabHost.OnTabChangeListener {
    // Store TabInfo objects
    private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();

    // TabInfo object of current tab
    TabInfo currentTab;

    private final FragmentActivity activity;
    private final TabHost tabHost;
    private final int containerId;

    /**
     * Constructor
     * 
     * @param activity
     *            Related activity
     * @param tabHost
     *            Related tab host
     * @param containerId
     *            ID of container used to keep all tabs
     */
    public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        // The listener is registered here, so it is in place before any tab is added.
        this.tabHost.setOnTabChangedListener(this);
    }

    /**
     * Add a new tab to the managed tab pages
     * 
     * @param tabSpec
     *            TabSpec to host in the tab
     * @param clazz
     *            Class of the fragment to be hosted
     * @param arguments
     *            Bundle argument passed to the fragment
     */
    public void addTab(TabHost.TabSpec tabSpec, Class clazz, Bundle arguments) {
        // This content is only a placeholder. The visible page is the fragment placed in
        // containerId.
        tabSpec.setContent(new TabViewFactory(activity));
        String tag = tabSpec.getTag();

        // Create a new TabInfo
        TabInfo info = new TabInfo(tag, clazz, arguments);

        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state. If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment restored from saved state is detached, so no tab shows until it is selected.
        if (info.fragment != null && !info.fragment.isDetached()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(info.fragment);
            ft.commit();
        }

        // Save TabInfo
        tabs.put(tag, info);
        // The info is stored before this call, so a tab change fired during addTab finds it.
        tabHost.addTab(tabSpec);
    }

    /**
     * Change to new tab
     */
    @Override
    public void onTabChanged(String tabId) {
        // An unknown tabId gives null: the current fragment is detached and nothing is shown.
        TabInfo newTab = tabs.get(tabId);
        // Switch to the new tab
        if (currentTab != newTab) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                ft.detach(currentTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // The fragment is created on first selection with the tab's args and added
                    // under the tab tag, so addTab can find it again after a restore.
                    newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), newTab.args);
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }

            currentTab = newTab;
            ft.commit();
            // Runs the transaction immediately, so the new fragment is in place when this method
            // returns.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }
}
