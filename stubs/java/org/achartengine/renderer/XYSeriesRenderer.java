// Stand-in for achartengine (org.achartengine, a patched fork; not served): part of a small line chart.
// A line series' look: line width, point style, annotation text and the fork's warning band
// (points above warningValueHigh / below warningValueLow are marked high / low).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	/**
	 * The style is null by default here and is then drawn as a circle, whereas achartengine
	 * defaults it to PointStyle.POINT.
	 */
	public PointStyle pointStyle;
	public boolean fillPoints = true, warning;
	public float pointStrokeWidth = 1, lineWidth = 1, annotationsTextSize = 10;
	public int annotationsColor = 0xFF444444, warningColorHigh = 0xFFFF0000, warningColorLow = 0xFF00AA00;
	public String warningValueHighStr, warningValueLowStr;
	public double warningValueHigh = Double.MAX_VALUE, warningValueLow = -Double.MAX_VALUE;

	public void setPointStyle(PointStyle style) { pointStyle = style; }

	public void setFillPoints(boolean fill) { fillPoints = fill; }

	public void setPointStrokeWidth(float width) { pointStrokeWidth = width; }

	public void setLineWidth(float width) { lineWidth = width; }

	public void setAnnotationsColor(int color) { annotationsColor = color; }

	public void setAnnotationsTextSize(float size) { annotationsTextSize = size; }

	public void setWarningColorHigh(int color) { warningColorHigh = color; }

	public void setWarningColorLow(int color) { warningColorLow = color; }

	public void setWarning(boolean on) { warning = on; }

	public void setWarningValueHighStr(String s) { warningValueHighStr = s; }

	public void setWarningValueLowStr(String s) { warningValueLowStr = s; }

	public void setWarningValueHigh(double v) { warningValueHigh = v; }

	public void setWarningValueLow(double v) { warningValueLow = v; }
}
