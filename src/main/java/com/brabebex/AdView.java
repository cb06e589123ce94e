/*
 * Layout that shows rotating ad HTML in a WebView child. Each time it becomes visible, it cancels
 * earlier work, fixes its height to 50 dp, creates a new Timer and starts a BrabebexLoader. The
 * loader adds a fresh WebView, schedules an AdRotator on that timer, fetches the first ad through
 * AdProvider.getData and loads it. AdRotator then refreshes every two minutes from the timer
 * thread and posts each load back to the WebView. Detaching, hiding or stopLoadingAds cancels both
 * the task and the timer.
 */
package com.brabebex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class AdView extends RelativeLayout
{
    /**
     * Sizes are in dp and converted to pixels with the display density; for example, 50 dp at
     * density 2.0 gives 100 px.
     */
    public static final int AD_BLOCK_WIDTH 	=	320;
    public static final int AD_BLOCK_HEIGHT =	50;

	private BrabebexLoader task;	
	/**
	 * Assigned in initializeAdRotator before the loader is built, because the BrabebexLoader
	 * constructor copies it.
	 */
	Timer timer;

	public AdView(Context context)
	{
		super(context);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * cancel(true) may interrupt the background fetch. A cancelled Timer can never schedule again,
	 * which is why initializeAdRotator always creates a new one.
	 */
	private void cancelTimersAndTasks()
	{
		if (task != null)
			task.cancel(true);
		if (timer != null)
		    timer.cancel();
	}

	private void checkAndCorrectSize()
	{
		Resources r = getResources();

		float height =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AD_BLOCK_HEIGHT, r.getDisplayMetrics());		
		setMinimumHeight((int) height);

		// Without layout params the view gets full width and the ad height. Otherwise only the
		// height is corrected.
		if (getLayoutParams() == null)
		{
			setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) height));
			setBackgroundColor(Color.parseColor("#c0c0c0"));
		}
		else if (getLayoutParams().height != (int) height)
		{
			getLayoutParams().height = (int) height;
		}
		
		// Always runs last, so the view ends up transparent even after the grey set above.
		setBackgroundColor(Color.TRANSPARENT);
	}

	private void initializeAdRotator()
	{
		timer = new Timer();
		// Removes the previous loader's WebView so that only one ad WebView stays in the layout.
		if (task != null)
			removeView(task.webView);
		task = new BrabebexLoader(this);
        task.execute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.RelativeLayout#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		cancelTimersAndTasks();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onVisibilityChanged(android.view.View, int)
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
		// Cancelling on every visibility change means showing the view again restarts rotation
		// rather than stacking a second timer.
		cancelTimersAndTasks();
		if (visibility == View.VISIBLE)
		{
			checkAndCorrectSize();
			initializeAdRotator();
		}

	}

	public void stopLoadingAds()
	{
		cancelTimersAndTasks();
	}

	/**
	 * Runs on the Timer thread and blocks there in getData. Only the WebView load is posted to the
	 * view's thread.
	 */
	static class AdRotator extends TimerTask {
		final AdView adView;
		private WebView webView;
		private final String userAgent;

		AdRotator(AdView adView, WebView webView)
		{
			this.adView = adView;
			this.webView = webView;
			// The user agent is read once, here, where the WebView was created, and reused on each
			// timer run.
			this.userAgent = webView.getSettings().getUserAgentString();
		}

		@Override
		public void run() {
			final String html;
			// All four checks must pass. Otherwise only this task is cancelled, and the Timer
			// object stays until cancelTimersAndTasks.
			if (adView.isShown() && adView.getVisibility() == View.VISIBLE && webView.isShown() && webView.getVisibility() == View.VISIBLE) {
				html = AdProvider.getData(userAgent);
				webView.post(new Runnable() {
					public void run() {
						webView.loadDataWithBaseURL(AdProvider.AD_SERVICE_URL, html, "text/html", "UTF-8", null);
					}
				});
			}
			else {
				Log.w("BrabebexInfo", "AD view is not visible. AD was not rotated.");
				cancel();
			}
		}
	}

	static class BrabebexLoader extends AsyncTask<Object, Object, Object>
	{
		final AdView adView;
		/**
		 * This copy lets onCancelled stop the timer belonging to this loader, even after AdView
		 * has replaced its own field with a newer timer.
		 */
		final Timer timer;

		BrabebexLoader(AdView adView)
		{
			this.adView = adView;
			this.timer = adView.timer;
		}

		// polling interval in milliseconds
		public static final long POLL_INTERVAL = 2 * 60 * 1000;
		public WebView webView;
		private String userAgent;

		@Override
		protected Object doInBackground(Object... objects)
		{
			// userAgent is set in onPreExecute, which runs on the UI thread before this background
			// call.
			return AdProvider.getData(userAgent);
		}

		@Override
		protected void onPostExecute(Object html)
		{
			webView.loadDataWithBaseURL(AdProvider.AD_SERVICE_URL, (String) html, "text/html", "UTF-8", null);
		}

		@Override
		protected void onCancelled()
		{
			if (timer != null)
				timer.cancel();
		}

		@Override
		protected void onPreExecute()
		{
			webView = new WebView(adView.getContext());
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			webView.setLayoutParams(layout);
			Resources r = adView.getResources();

			float height =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AdView.AD_BLOCK_HEIGHT, r.getDisplayMetrics());
			float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AdView.AD_BLOCK_WIDTH, r.getDisplayMetrics());
			webView.setMinimumHeight((int) height);
			webView.setMinimumWidth((int) width);

			webView.getSettings().setJavaScriptEnabled(true);
			userAgent = webView.getSettings().getUserAgentString();

			webView.addJavascriptInterface(new BrabebexJSInterface(adView), "JSInterface");
			// Shows a blank page until the first ad arrives in onPostExecute.
			webView.loadData("", "text/html", null);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setBackgroundColor(Color.TRANSPARENT);
			adView.addView(webView);
			// The first rotation waits one full interval, because onPostExecute already shows the
			// first ad.
			adView.timer.schedule(new AdRotator(adView, webView), POLL_INTERVAL, POLL_INTERVAL);
		}
	}
}
