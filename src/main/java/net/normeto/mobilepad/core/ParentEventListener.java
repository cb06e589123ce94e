/*
 * Callback through which the activity passes an event code and its arguments down to a tab
 * fragment.
 */
package net.normeto.mobilepad.core;

/**
 * Receives events that the parent activity forwards to a tab fragment.
 */
public interface ParentEventListener {
	void onParentEvent(int what, int arg1, int arg2, Object obj);
}
