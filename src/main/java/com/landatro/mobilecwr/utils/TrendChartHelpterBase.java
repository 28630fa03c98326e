/*
 * Shared AChartEngine setup for trend charts. buildDataset makes one series per title,
 * buildRenderer makes one series renderer per color, and setChartSettings applies titles, axis
 * bounds and colors to a renderer. AChartEngine pairs series with renderers by index, so titles,
 * the x and y arrays, colors and styles must list the indicators in the same order. Subclasses
 * produce the finished view in getVitalsignListChartView.
 */
package com.landatro.mobilecwr.utils;

import android.content.Context;
import android.graphics.Color;

import com.landatro.mobilecwr.bean.LabReportTrend;

import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 趋势图基类：渲染器、数据集和坐标设置
 */
public abstract class TrendChartHelpterBase {
	/** X轴刻度个数 */
	protected int X_LINES = 5;
	/** Y轴刻度个数 */
	protected int Y_LINES = 10;
	/** 各指标的颜色 */
	protected int[] colorSet = { Color.BLUE, Color.RED, Color.GREEN, Color.MAGENTA, Color.CYAN };

	/**
	 * Subclasses turn the LabReportTrend list into the chart view for the given Context.
	 */
	public abstract GraphicalView getVitalsignListChartView(Context context, List<LabReportTrend> trendDatas);

	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setLabelsTextSize(CommonUtils.sp2px(12));
		renderer.setPointSize(5f);
		// The loop runs over colors, so styles needs at least colors.length entries or styles[i]
		// throws.
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
			List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// xValues and yValues need one array per title at index i. Each y array must be at least
		// as long as its x array, since k walks xV. Empty titles give an empty dataset.
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			for (int k = 0; k < xV.length; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		// The axis bounds come from the caller, not from the data.
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}
}
