package com.brabebex;

import android.view.View;

public class BrabebexJSInterface
{
	AdView	adView;

	public BrabebexJSInterface(AdView adView)
	{
		this.adView = adView;
	}

	public void close()
	{
		adView.stopLoadingAds();
		adView.getHandler().post(new Runnable()
		{
			public void run()
			{
				adView.setVisibility(View.GONE);
			}
		});
	}
}
