// Stand-in for achartengine (org.achartengine, a patched fork; not served): part of a small line chart.
// Point marks: BITMAP draws the renderer's top-legend bitmap chosen by the point's warning range
// (a circle where there is none, as for a series without a style).
package org.achartengine.chart;

/**
 * achartengine's PointStyle has X, CIRCLE, TRIANGLE, SQUARE, DIAMOND and POINT, while this stub
 * has only BITMAP.
 */
public enum PointStyle {
	BITMAP
}
