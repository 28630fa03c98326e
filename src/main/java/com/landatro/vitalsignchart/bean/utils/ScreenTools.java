/*
 * Each call reads the current DisplayMetrics afresh; widths use xdpi and heights use ydpi because
 * the two densities need not match.
 */
package com.landatro.vitalsignchart.bean.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and millimetre to pixel conversion from the display metrics (xdpi/ydpi are pixels
 * per inch, 25.4 mm).
 */
public class ScreenTools {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float mm2pxByX(Context context, float mm) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 10 mm at xdpi 254 gives 10 × 254 / 25.4 = 100 px.
		return mm * dm.xdpi / 25.4f;
	}

	public static float mm2pxByY(Context context, float mm) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return mm * dm.ydpi / 25.4f;
	}
}
