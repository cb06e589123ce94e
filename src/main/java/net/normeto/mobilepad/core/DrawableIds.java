/*
 * Holds the drawable ids the shared code uses for the launcher icon and for the peer, network and
 * Bluetooth indicators. Each field takes the id R holds for it when this class is first loaded.
 */
package net.normeto.mobilepad.core;

/**
 * Each field copies the R.drawable entry of the same name.
 */
public final class DrawableIds {
	public static final int ic_launcher = net.normeto.mobilepad.R.drawable.ic_launcher;

	// peer state
	public static final int red_light = net.normeto.mobilepad.R.drawable.red_light;
	public static final int yellow_light = net.normeto.mobilepad.R.drawable.yellow_light;
	public static final int green_light = net.normeto.mobilepad.R.drawable.green_light;

	// network state
	public static final int network_connect = net.normeto.mobilepad.R.drawable.network_connect;
	public static final int network_disconnect = net.normeto.mobilepad.R.drawable.network_disconnect;

	// Bluetooth state
	public static final int bluetooth_on = net.normeto.mobilepad.R.drawable.bluetooth_on;
	public static final int bluetooth_off = net.normeto.mobilepad.R.drawable.bluetooth_off;
}
