// Stand-in for achartengine (org.achartengine, a patched fork; not served): part of a small line chart.
// Chart-wide settings: axis ranges, label counts/colours/alignment, custom X text labels, grid,
// titles, the fork's top legend (title + bitmap; bitmaps 0/1/2 mark normal/high/low points) and pan.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class XYMultipleSeriesRenderer {
	public final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	public int xLabels = 5, yLabels = 5;
	public boolean showGrid, showLegend = true, showTopLegend, panX = true, panY = true, zoomX = true,
			zoomY = true, zoomButtonsVisible;
	public float xLabelsPadding, topLegendTextSize = 14, zoomRate = 1.5f, labelsTextSize = 14,
			chartTitleTextSize = 18, pointSize = 4;
	public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
	public double[] panLimits;
	public final List<String> topLegendTitles = new ArrayList<String>();
	public final List<Bitmap> topLegendBitmaps = new ArrayList<Bitmap>();
	public int xLabelsColor = 0xFFAAAAAA, yLabelsColor = 0xFFAAAAAA, axesColor = 0xFFAAAAAA,
			labelsColor = 0xFFAAAAAA;
	public final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	public String chartTitle = "", xTitle = "", yTitle = "";
	public double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
	public int[] margins = { 20, 30, 10, 20 };

	public void addSeriesRenderer(SimpleSeriesRenderer r) { renderers.add(r); }

	public SimpleSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }

	public void setXLabels(int n) { xLabels = n; }

	public void setYLabels(int n) { yLabels = n; }

	public void setShowGrid(boolean show) { showGrid = show; }

	public void setXLabelsPadding(float padding) { xLabelsPadding = padding; }

	public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }

	public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }

	public void setShowLegend(boolean show) { showLegend = show; }

	public void setTopLegendTextSize(float size) { topLegendTextSize = size; }

	public void setShowTopLegend(boolean show) { showTopLegend = show; }

	public void setPanLimits(double[] limits) { panLimits = limits; }

	public void addTopLegend(String title, Bitmap bitmap) {
		topLegendTitles.add(title);
		topLegendBitmaps.add(bitmap);
	}

	public void setZoomEnabled(boolean x, boolean y) { zoomX = x; zoomY = y; }

	public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }

	/**
	 * The value is only stored, because this stub's GraphicalView draws no zoom buttons, whereas
	 * achartengine shows them when they are visible and zoom is enabled.
	 */
	public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }

	public void setZoomRate(float rate) { zoomRate = rate; }

	public void setXLabelsColor(int color) { xLabelsColor = color; }

	/**
	 * The axis argument is ignored, so one colour serves all Y labels, whereas achartengine keeps
	 * a colour per Y scale.
	 */
	public void setYLabelsColor(int axis, int color) { yLabelsColor = color; }

	public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }

	public void setChartTitle(String title) { chartTitle = title; }

	public void setXTitle(String title) { xTitle = title; }

	public void setYTitle(String title) { yTitle = title; }

	public void setXAxisMin(double v) { xMin = v; }

	public void setXAxisMax(double v) { xMax = v; }

	public void setYAxisMin(double v) { yMin = v; }

	public void setYAxisMax(double v) { yMax = v; }

	public void setAxesColor(int color) { axesColor = color; }

	public void setLabelsColor(int color) { labelsColor = color; }

	public void setLabelsTextSize(float size) { labelsTextSize = size; }

	public void setPointSize(float size) { pointSize = size; }
}
