package com.cyvomex.controller;

import android.location.Location;

/**
 * Stand-in for the Cyvomex SDK's view controller: the receiver of location reports.
 */
public class ViewController {
	public void locationChanged(Location location) {
	}

	public void locationFailed() {
	}
}
