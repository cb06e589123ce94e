package com.brabebex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Timer;

public class AdView extends RelativeLayout
{
    public static final int AD_BLOCK_WIDTH 	=	320;
    public static final int AD_BLOCK_HEIGHT =	50;

	private AdView$BrabebexLoader task;	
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

		if (getLayoutParams() == null)
		{
			setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) height));
			setBackgroundColor(Color.parseColor("#c0c0c0"));
		}
		else if (getLayoutParams().height != (int) height)
		{
			getLayoutParams().height = (int) height;
		}
		
		setBackgroundColor(Color.TRANSPARENT);
	}

	private void initializeAdRotator()
	{
		timer = new Timer();
		if (task != null)
			removeView(task.webView);
		task = new AdView$BrabebexLoader(this);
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
}
