/*
 * A ViewFlipper that first offers each touch event to an optional GestureDetector, whose listener
 * decides what a gesture does.
 */
package com.landatro.mobilecwr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * 把触摸事件交给手势识别器的 ViewFlipper（上下滑动翻页）。
 */
public class AutoViewFlipper extends ViewFlipper {

	private GestureDetector gestureDetector;

	public AutoViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the detector consumes the event, the flipper's own touch handling is skipped. With
		// no detector set, events go straight to ViewFlipper.
		if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
