/*
 * Reads the screen's pixel size, density and size class once from an Activity, and derives layout
 * sizes in pixels from fixed dp values. Some of these sizes are larger on a large or extra-large
 * screen. unbindDrawables is a separate static helper that detaches a view tree's backgrounds and
 * removes its children.
 */
package com.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class CommonValues
{
	private int sc_width;
	private int sc_height;
	private float density, scaledDensity;
	private boolean ispad;

	public CommonValues(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.sc_width = dm.widthPixels;
		this.sc_height = dm.heightPixels;
		this.density = dm.density;
		this.scaledDensity = dm.scaledDensity;
		boolean isXLarge = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean isLarge = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		// A screen counts as a pad when its size class is large or extra-large; every other class,
		// including normal and small, counts as not a pad.
		this.ispad = isXLarge || isLarge;
	}

	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel: at density 2.75, 50 dp gives
	 * 137.5 + 0.5 = 138.
	 */
	public int dpToPx(int dp)
	{
		return (int) (dp * density + 0.5);
	}

	public int kAdHeight()
	{
		if (ispad)
			return dpToPx(90);
		else
			return dpToPx(50);
	}

	public int kScreenWidth()
	{
		return this.sc_width;
	}

	public int kScreenHeight()
	{
		return this.sc_height;
	}

	/**
	 * Returns true when width divided by height is 0.65 or less: a 1080x1920 portrait screen gives
	 * 0.5625, so true; in landscape, 1920/1080 gives 1.78, so false.
	 */
	public boolean isKuanPing()
	{
		double div = 1.0d * sc_width / sc_height;
		return (div > 0.65) ? false : true;
	}

	public int kNavigationBarHeight()
	{
		return dpToPx(64);
	}

	public int kStatusBarHeight()
	{
		return dpToPx(20);
	}

	public int kTipWidth()
	{
		if (ispad)
			return dpToPx(320);
		else
			return dpToPx(200);
	}

	public boolean isPad()
	{
		return this.ispad;
	}

	public static void unbindDrawables(View view)
	{
		if (view.getBackground() != null)
		{
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup)
		{
			// Recursion must finish before removeAllViews, because once the children are removed
			// getChildCount returns 0 and they can no longer be reached.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
}
