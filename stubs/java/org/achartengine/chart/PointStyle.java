// Stand-in for achartengine (org.achartengine, a patched fork; not served): part of a small line chart.
// Point marks; BITMAP draws the renderer's top-legend bitmap chosen by the point's warning range.
package org.achartengine.chart;

public enum PointStyle {
	X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT, BITMAP
}
