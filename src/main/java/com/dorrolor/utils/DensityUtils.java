/*
 * Converts between px, dp and sp with the current display metrics: conversions to px go through
 * TypedValue.applyDimension, and conversions back divide by density or scaledDensity.
 */
package com.dorrolor.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 单位转换
 */
public class DensityUtils {

	/** sp转px */
	public static int sp2px(Context context, float spVal) {
		// The int cast truncates: 10.5 sp at scaledDensity 1.5 is 15.75, returned as 15 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spVal, context.getResources().getDisplayMetrics());
	}

	/** px转sp */
	public static float px2sp(Context context, float pxVal) {
		return pxVal / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/** px转dp */
	public static float px2dp(Context context, float pxVal) {
		return pxVal / context.getResources().getDisplayMetrics().density;
	}

	/** dp转px */
	public static float dipsToPixels(Context context, int dips) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
				context.getResources().getDisplayMetrics());
	}
}
