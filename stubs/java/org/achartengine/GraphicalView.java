// Stand-in for achartengine (org.achartengine, a patched fork; not served): the line chart View.
// onDraw draws the top legend, title, grid, axes, Y labels, the custom X text labels, the warning
// lines, each series as a polyline with its point marks and annotations; a horizontal drag pans the
// X range within the renderer's pan limits.
package org.achartengine;

import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer r;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF plot = new RectF();
	private double xMin, xMax, yMin, yMax;
	private float lastX;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.r = renderer;
	}

	/** Axis ranges: the renderer's, or the data's extent where unset. */
	private void ranges() {
		double[] b = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				b[0] = Math.min(b[0], s.getX(j)); b[1] = Math.max(b[1], s.getX(j));
				b[2] = Math.min(b[2], s.getY(j)); b[3] = Math.max(b[3], s.getY(j));
			}
		}
		xMin = !Double.isNaN(r.xMin) ? r.xMin : b[0] <= b[1] ? b[0] : 0;
		xMax = !Double.isNaN(r.xMax) ? r.xMax : b[0] <= b[1] ? b[1] : 1;
		yMin = !Double.isNaN(r.yMin) ? r.yMin : b[2] <= b[3] ? b[2] : 0;
		yMax = !Double.isNaN(r.yMax) ? r.yMax : b[2] <= b[3] ? b[3] : 1;
		if (xMax <= xMin) xMax = xMin + 1;
		if (yMax <= yMin) yMax = yMin + 1;
	}

	private float sx(double x) { return (float) (plot.left + (x - xMin) / (xMax - xMin) * plot.width()); }

	private float sy(double y) { return (float) (plot.bottom - (y - yMin) / (yMax - yMin) * plot.height()); }

	private void text(Canvas c, String s, float x, float y, int color, float size, Paint.Align align) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setTextAlign(align);
		c.drawText(s, x, y, paint);
	}

	@Override
	protected void onDraw(Canvas c) {
		ranges();
		int w = getWidth(), h = getHeight();
		int[] m = r.margins;
		float top = m[0];
		// The axis titles (xTitle, yTitle) and the bottom series legend (showLegend) are never
		// drawn in this stub, whereas achartengine draws both when they are set.
		if (r.showTopLegend && !r.topLegendTitles.isEmpty()) { // bitmap + title, in a row
			float x = m[1], size = r.topLegendTextSize;
			for (int i = 0; i < r.topLegendTitles.size(); i++) {
				Bitmap bmp = r.topLegendBitmaps.get(i);
				if (bmp != null) {
					c.drawBitmap(bmp, null, new RectF(x, top, x + size, top + size), null);
					x += size * 1.3f;
				}
				text(c, r.topLegendTitles.get(i), x, top + size * 0.85f, r.labelsColor, size, Paint.Align.LEFT);
				x += paint.measureText(r.topLegendTitles.get(i)) + size;
			}
			top += size * 1.6f;
		}
		if (r.chartTitle != null && r.chartTitle.trim().length() > 0) {
			top += r.chartTitleTextSize;
			text(c, r.chartTitle, w / 2f, top, r.labelsColor, r.chartTitleTextSize, Paint.Align.CENTER);
			top += r.chartTitleTextSize * 0.5f;
		}
		paint.setTextSize(r.labelsTextSize);
		float yLabelWidth = paint.measureText(String.format("%.1f", Math.max(Math.abs(yMax), Math.abs(yMin)))) + 12;
		plot.set(m[1] + yLabelWidth, top + r.labelsTextSize / 2, w - m[3],
				h - m[2] - r.labelsTextSize - r.xLabelsPadding - 4);
		if (plot.width() <= 0 || plot.height() <= 0) return;

		// grid and Y labels
		paint.setStrokeWidth(1);
		int ny = Math.max(r.yLabels, 2), nx = Math.max(r.xLabels, 2);
		for (int i = 0; i < ny; i++) {
			double v = yMin + (yMax - yMin) * i / (ny - 1);
			float y = sy(v);
			if (r.showGrid) {
				paint.setColor(0x40808080);
				c.drawLine(plot.left, y, plot.right, y, paint);
			}
			float lx = r.yLabelsAlign == Paint.Align.RIGHT ? plot.left - 6 : r.yLabelsAlign == Paint.Align.LEFT ? m[1] : plot.left - yLabelWidth / 2;
			text(c, label(v), lx, y + r.labelsTextSize / 3, r.yLabelsColor, r.labelsTextSize, r.yLabelsAlign);
		}
		float labelY = plot.bottom + r.xLabelsPadding + r.labelsTextSize;
		for (int i = 0; i < nx; i++) {
			double v = xMin + (xMax - xMin) * i / (nx - 1);
			if (r.showGrid) {
				paint.setColor(0x40808080);
				c.drawLine(sx(v), plot.top, sx(v), plot.bottom, paint);
			}
			// When custom X text labels exist, this stub skips the numeric X labels, whereas
			// achartengine draws both unless setXLabels(0) is called.
			if (r.xTextLabels.isEmpty() && r.xLabels > 0) text(c, label(v), sx(v), labelY, r.xLabelsColor, r.labelsTextSize, r.xLabelsAlign);
		}
		for (Map.Entry<Double, String> e : r.xTextLabels.entrySet()) {
			if (e.getKey() >= xMin - 1e-9 && e.getKey() <= xMax + 1e-9)
				text(c, e.getValue(), sx(e.getKey()), labelY, r.xLabelsColor, r.labelsTextSize, r.xLabelsAlign);
		}
		paint.setColor(r.axesColor);
		c.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
		c.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);

		c.save();
		c.clipRect(plot.left - r.pointSize * 3, plot.top - r.labelsTextSize, plot.right + r.pointSize * 3, plot.bottom);
		for (int i = 0; i < dataset.getSeriesCount() && i < r.renderers.size(); i++) {
			drawSeries(c, dataset.getSeriesAt(i), r.renderers.get(i));
		}
		c.restore();
	}

	private static String label(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.1f", v);
	}

	private void drawSeries(Canvas c, XYSeries s, SimpleSeriesRenderer base) {
		XYSeriesRenderer sr = base instanceof XYSeriesRenderer ? (XYSeriesRenderer) base : new XYSeriesRenderer();
		int color = base.getColor();
		paint.setStyle(Paint.Style.STROKE);
		if (sr.warning) { // warning lines, labelled with their strings
			double[] vals = { sr.warningValueHigh, sr.warningValueLow };
			int[] cols = { sr.warningColorHigh, sr.warningColorLow };
			String[] strs = { sr.warningValueHighStr, sr.warningValueLowStr };
			for (int k = 0; k < 2; k++) {
				if (vals[k] < yMin || vals[k] > yMax) continue;
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(cols[k]);
				paint.setStrokeWidth(1);
				c.drawLine(plot.left, sy(vals[k]), plot.right, sy(vals[k]), paint);
				if (strs[k] != null) text(c, strs[k], plot.right - 4, sy(vals[k]) - 4, cols[k], r.labelsTextSize, Paint.Align.RIGHT);
			}
		}
		Path path = new Path();
		for (int j = 0; j < s.getItemCount(); j++) {
			if (j == 0) path.moveTo(sx(s.getX(j)), sy(s.getY(j)));
			else path.lineTo(sx(s.getX(j)), sy(s.getY(j)));
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(sr.lineWidth);
		c.drawPath(path, paint);
		for (int j = 0; j < s.getItemCount(); j++) {
			double y = s.getY(j);
			int band = y > sr.warningValueHigh ? 1 : y < sr.warningValueLow ? 2 : 0;
			drawPoint(c, sr, band, band == 1 ? sr.warningColorHigh : band == 2 ? sr.warningColorLow : color,
					sx(s.getX(j)), sy(y));
		}
		for (int j = 0; j < s.getAnnotationCount(); j++) {
			text(c, s.getAnnotationAt(j), sx(s.getAnnotationX(j)), sy(s.getAnnotationY(j)) - r.pointSize * 2 - 4,
					sr.annotationsColor, sr.annotationsTextSize, Paint.Align.CENTER);
		}
	}

	private void drawPoint(Canvas c, XYSeriesRenderer sr, int band, int color, float x, float y) {
		Bitmap bmp = sr.pointStyle == PointStyle.BITMAP && band < r.topLegendBitmaps.size() ? r.topLegendBitmaps.get(band) : null;
		if (bmp != null) {
			c.drawBitmap(bmp, x - bmp.getWidth() / 2f, y - bmp.getHeight() / 2f, null);
			return;
		}
		paint.setColor(color);
		paint.setStrokeWidth(sr.pointStrokeWidth);
		paint.setStyle(sr.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
		c.drawCircle(x, y, r.pointSize, paint);
	}

	/**
	 * Only a one-finger horizontal pan is handled here, and zoomX, zoomY, panY and pinch are
	 * ignored, whereas achartengine also pans Y and pinch-zooms when those are enabled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!r.panX) return false;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = e.getX();
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			ranges();
			double range = xMax - xMin, shift = -(e.getX() - lastX) / Math.max(plot.width(), 1) * range;
			double lo = r.panLimits != null ? r.panLimits[0] : -Double.MAX_VALUE;
			double hi = r.panLimits != null ? Math.max(r.panLimits[1], lo + range) : Double.MAX_VALUE;
			double min = Math.max(lo, Math.min(hi - range, xMin + shift));
			r.setXAxisMin(min);
			r.setXAxisMax(min + range);
			lastX = e.getX();
			invalidate();
			return true;
		}
		return true;
	}
}
