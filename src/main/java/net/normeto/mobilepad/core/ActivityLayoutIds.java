/*
 * Holds one layout id as a fixed number rather than a reference to the generated R class.
 */
package net.normeto.mobilepad.core;

public final class ActivityLayoutIds {

	/**
	 * Unlike LayoutIds.activity_main, this literal does not follow R.layout.activity_main when
	 * resources are regenerated.
	 */
	public static final int activity_main = 2131492864;

}
