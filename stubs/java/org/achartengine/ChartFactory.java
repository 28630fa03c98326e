// Stand-in for achartengine (org.achartengine, a patched fork; not served): part of a small line chart.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	/**
	 * Unlike achartengine, which throws IllegalArgumentException when the dataset or renderer is
	 * null or their series counts differ, this stub checks nothing.
	 */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
