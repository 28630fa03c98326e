package com.landatro.vitalsignchart.bean.utils;

/**
 * Receives each applied zoom as a ZoomEvent, plus zoom-reset clicks.
 */
public interface ZoomListener {

	/**
	 * Called when a zoom action is performed. Verify with {@link ZoomEvent#isZoomIn()}
	 * if it was a zoom in or zoom out.
	 */
	void zoomApplied(ZoomEvent e);
	
	/**
	 * Called when the zoom reset button is clicked.
	 */
	void zoomReset();
}
