package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad size type that custom events receive.
 */
public class g {
}
