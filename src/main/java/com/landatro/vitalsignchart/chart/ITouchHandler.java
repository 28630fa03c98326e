/*
 * Contract for a chart touch handler: consumes touch events and registers zoom listeners.
 */
package com.landatro.vitalsignchart.chart;

import android.view.MotionEvent;

import com.landatro.vitalsignchart.bean.utils.ZoomListener;

public interface ITouchHandler {
	public boolean handleTouch(MotionEvent event);
	
	public void addZoomListener(ZoomListener zoomListener);
}
