package com.google.ads;

/**
 * Stand-in for the AdMob SDK's banner sizes; b is the 320x50 banner.
 */
public class AdSize {
	public static final AdSize b = new AdSize();
}
