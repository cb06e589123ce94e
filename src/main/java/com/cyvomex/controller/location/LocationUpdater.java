/*
 * Relays location events to the controller: each new fix goes to locationChanged, while a disabled
 * provider or an out-of-service status goes to locationFailed. stopUpdates unregisters this
 * listener from the location manager it was given.
 */
package com.cyvomex.controller.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.cyvomex.controller.ViewController;

/**
 * Handles all of the work associated with listening for location changes and reporting them back
 * through the controller.
 */
public class LocationUpdater implements LocationListener {

    ViewController controller;

    private LocationManager locationManager;

    /** Reports to controller; stopUpdates unregisters from locationManager. */
    public LocationUpdater(ViewController controller, LocationManager locationManager) {
        this.controller = controller;
        this.locationManager = locationManager;
    }
 
    public void stopUpdates() {
        locationManager.removeUpdates(this);
    }
 
    @Override
    public void onLocationChanged(Location location) {
        controller.locationChanged(location);
    }
 
    @Override
    public void onProviderDisabled(String provider) {
    	controller.locationFailed();
    }
 
    /**
     * Re-enabling a provider reports nothing, so recovery shows only as the next location fix.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }
 
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Only OUT_OF_SERVICE counts as failure; TEMPORARILY_UNAVAILABLE and AVAILABLE are
        // ignored.
        if (status == LocationProvider.OUT_OF_SERVICE) {
        	controller.locationFailed();
        }
    }
}
