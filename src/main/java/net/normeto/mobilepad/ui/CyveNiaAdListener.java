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

	CyveNiaAdListener(AdManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void a(l paramCyveNiaAd)
	{
		Log.d("CyveNiaTest", "Requesting banner ad");
	}

	@Override
	public void a(l paramCyveNiaAd, String paramString)
	{
		// This two-argument overload appends its String argument to the log line.
		Log.d("CyveNiaTest", "Banner ad failed to load: " + paramString);
	}

	@Override
	public void b(l paramCyveNiaAd)
	{
		Log.d("CyveNiaTest", "Banner ad successfully loaded");
	}

	@Override
	public void c(l paramCyveNiaAd)
	{
		Log.d("CyveNiaTest", "Ad clicked");
	}

	@Override
	public void d(l paramCyveNiaAd)
	{
		Log.d("CyveNiaTest", "Leaving Application!");
	}

	@Override
	public void e(l paramCyveNiaAd)
	{
		Log.d("CyveNiaTest", "willPresentFullScreen");
	}

	@Override
	public void f(l paramCyveNiaAd)
	{
		Log.d("CyveNiaTest", "didPresentFullScreen");
	}

	@Override
	public void g(l paramCyveNiaAd)
	{
		Log.d("CyveNiaTest", "willDismissFullScreen");
	}
}
