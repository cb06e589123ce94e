package com.obnemex.SDK;

/**
 * Listener interface for validity changes of the {@link SealManager}.
 */
public interface ValidityListener {
	/**
	 * Called on every validity update, even when the value does not change.
	 */
	void onValidityChanged(boolean newstatus);	
}
