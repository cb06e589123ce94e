package com.sec.android.ad.display;

import android.os.Handler;
import android.view.View;

/**
 * Interface for displaying an ad.
 */
public interface AdDisplay
{
	/**
	 * This method is responsible for setting message handler for an ad display
	 * 
	 * @param handler
	 */
	public void setHandler(Handler handler);
	
	/**
	 * This method is responsible for attaching view that displays an ad
	 * 
	 * @param view The view used to show an ad
	 */
	public void attachView(View view);
	
	/**
	 * Passes a key code of user input to an ad display
	 * @param keyCode
	 */
	public boolean dispatchKey(int keyCode);
	
	/**
	 * This method is responsible for starting an ad to play
	 */
	public void start();
	
	/**
	 * This method is responsible for stopping an ad 
	 */
	public void stop();
	
	/**
	 * This method is responsible for returning an current state of an ad
	 * @return an current state of an ad
	 */
	public int getState();
}
