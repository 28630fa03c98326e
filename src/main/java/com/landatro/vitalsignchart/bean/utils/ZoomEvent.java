package com.landatro.vitalsignchart.bean.utils;

/**
 * Immutable pair of zoom direction and zoom rate, passed to ZoomListener.
 */
public class ZoomEvent {
	private boolean mZoomIn;
	private float mZoomRate;

	public ZoomEvent(boolean in, float rate) {
		mZoomIn = in;
		mZoomRate = rate;
	}

	/**
	 * Returns true if the event is a zoom in, otherwise it is a zoom out.
	 */
	public boolean isZoomIn() {
		return mZoomIn;
	}

	/**
	 * Returns the zoom rate.
	 */
	public float getZoomRate() {
		return mZoomRate;
	}
}
