/*
 * Keeps one value, oldDist, across events: a second finger sets it, each large enough move
 * multiplies the chart's zoom by the distance ratio, calls apply and notifies the listeners in the
 * order they were added, and lifting any finger ends the gesture.
 */
package com.landatro.vitalsignchart.chart;

import android.view.MotionEvent;

import com.landatro.vitalsignchart.bean.utils.ZoomEvent;
import com.landatro.vitalsignchart.bean.utils.ZoomListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-finger pinch on a VitalsignChart: each move multiplies the chart's zoom rate by the change
 * of the finger distance, applies it and tells the zoom listeners. Consumes every event.
 */
public class TouchHandler implements ITouchHandler {
	private VitalsignChart chart;
	private List<ZoomListener> zoomListeners = new ArrayList<ZoomListener>();
	private float oldDist;		// 上次两指间距，0 表示没有在缩放

	public TouchHandler(VitalsignChart chart) {
		this.chart = chart;
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// Zero when fewer than two pointers are down, which keeps the move branch off.
			oldDist = event.getPointerCount() >= 2 ? spacing(event) : 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that starts with the fingers 10 px or less apart never zooms.
			if (oldDist > 10f && event.getPointerCount() >= 2) {
				float newDist = spacing(event);
				float scale = newDist / oldDist;
				// A spacing change from 200 to 203 gives scale 1.015 and zooms; 200 to 201 gives
				// 1.005 and is skipped without updating oldDist, so slow drift builds up until it
				// passes 1%.
				if (Math.abs(scale - 1) > 0.01f) {
					float rate = chart.getZoomRate() * scale;
					chart.setZoomRate(rate);
					chart.apply();
					ZoomEvent e = new ZoomEvent(scale > 1, rate);
					for (ZoomListener l : zoomListeners) {
						l.zoomApplied(e);
					}
					oldDist = newDist;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting any one of several fingers also stops the zoom until another finger goes
			// down.
			oldDist = 0;
			break;
		}
		return true;
	}

	// 两指间距
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public void addZoomListener(ZoomListener zoomListener) {
		zoomListeners.add(zoomListener);
	}
}
