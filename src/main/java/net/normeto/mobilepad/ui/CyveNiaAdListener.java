/*
 * Receives the callbacks of the CyveNia banner that AdManager.loadCyveNia registers through
 * setOnAdDownload. Each callback writes one fixed message to the debug log. The failure callback
 * also appends the error text it receives.
 */
package net.normeto.mobilepad.ui;

import android.util.Log;

import com.cyvenia.adview.l;
import com.cyvenia.adview.w;

/**
 * CyveNia Ad listener
 * 
 */
class CyveNiaAdListener implements w 
{
	/**
	 * Every callback below only logs under "CyveNiaTest" and changes no state.
	 */
	final AdManager manager;

	/**
	 * Holds the AdManager that created this listener. None of the callbacks below reads it.
	 */
	CyveNiaAdListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(l ad)
	{
		Log.d("CyveNiaTest", "Requesting banner ad");
	}

	@Override
	public void a(l ad, String error)
	{
		Log.d("CyveNiaTest", "Banner ad failed to load: " + error);
	}

	@Override
	public void b(l ad)
	{
		Log.d("CyveNiaTest", "Banner ad successfully loaded");
	}

	@Override
	public void c(l ad)
	{
		Log.d("CyveNiaTest", "Ad clicked");
	}

	@Override
	public void d(l ad)
	{
		Log.d("CyveNiaTest", "Leaving Application!");
	}

	@Override
	public void e(l ad)
	{
		Log.d("CyveNiaTest", "willPresentFullScreen");
	}

	@Override
	public void f(l ad)
	{
		Log.d("CyveNiaTest", "didPresentFullScreen");
	}

	@Override
	public void g(l ad)
	{
		Log.d("CyveNiaTest", "willDismissFullScreen");
	}
}
