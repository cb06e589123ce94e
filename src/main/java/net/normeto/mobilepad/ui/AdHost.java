package net.normeto.mobilepad.ui;

import android.app.Activity;

/**
 * Ad host used to load/display advertisement banners.
 * 
 */
public abstract class AdHost {
    /**
     * Attach an activity to this advertisement object. Usually called within onCreate() of the activity. Initialize the objects for displaying Ad banner
     * 
     * @param activity
     */
    abstract public void attach(Activity activity);

    /**
     * Release resources. Usually called within onDestroy() of the activity. ***Note that attach() and release() must always be call at same time in pairs***
     */
    abstract public void release();
}
