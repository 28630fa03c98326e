/*
 * An ExpandableListView that reports the full height of its rows, so a parent scroll container can
 * lay it out without inner scrolling.
 */
package com.landatro.mobilecwr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 嵌在列表行里的 ExpandableListView：按全部内容高度测量，自身不滚动。
 */
public class NoScrollExpandListView extends ExpandableListView {

	public NoScrollExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits. AT_MOST
		// with that size lets the list measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
