/*
 * Re-exports the two raw table resource ids that PinyinConverter.init loads.
 */
package net.normeto.mobilepad.core;

public final class RawIds {
	// pinyin lookup tables
    public static final int data = net.normeto.mobilepad.R.raw.data; 
    public static final int index = net.normeto.mobilepad.R.raw.index;
}
