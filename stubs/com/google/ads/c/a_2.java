package com.google.ads.c;

/**
 * Stand-in for the AdMob SDK's ad request type that custom events receive.
 */
public class a_2 {
}
