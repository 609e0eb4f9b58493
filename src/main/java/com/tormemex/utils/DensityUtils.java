/*
 * Converts screen sizes to pixels using the current display metrics.
 */
package com.tormemex.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class DensityUtils {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getPx(Context context) {
		// Gives the screen width in pixels, not a dp conversion.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel; for example 3dp at density 1.5
		// gives 4.5 + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		// Uses scaledDensity, which follows the user's font size, with the same rounding as
		// dip2px.
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
