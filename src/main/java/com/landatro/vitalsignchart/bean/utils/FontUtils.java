/*
 * Both values read Paint.FontMetrics at the paint's current size: ascent -28 and descent 7 give
 * height 35 and leading 28, so text centred on y gets its baseline at y + 10.5.
 */
package com.landatro.vitalsignchart.bean.utils;

import android.graphics.Paint;

/**
 * Font metrics of a paint's current text size. A text centred on y has its baseline at
 * y - getFontHeight(p) / 2 + getFontLeading(p).
 */
public class FontUtils {

	// 字体高度：ascent 到 descent
	public static float getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	// 字体顶部到基准线的距离
	public static float getFontLeading(Paint paint) {
		return -paint.getFontMetrics().ascent;
	}
}
