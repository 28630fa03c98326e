/*
 * Converts dp to pixels using the display density of the given Context.
 */
package com.landatro.core.utils;

import android.content.Context;

/**
 * 功能：屏幕尺寸换算
 */
public class ScreenTools {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds instead of truncating: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px, not
		// 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
