/*
 * Callback a child uses to pass an event code and its arguments up to its parent.
 */
package net.normeto.mobilepad.core;

/**
 * Receives events from a child: a fragment, a dialog or a connection reports to its parent here.
 */
public interface ChildListener {
	void onChildEvent(int what, int arg1, int arg2, Object obj);
}
