/*
 * Builds an AChartEngine line chart of vital-sign trends, with one series per LabReportTrend. Each
 * report's RESULT is plotted at x = 1, 2, 3… and the report times of the first trend become the
 * x-axis labels. One pass over the data collects the series arrays and the overall value span, and
 * that span then sets the y-axis limits. Each series renderer gets warning thresholds from its
 * trend's START_RANGE and END_RANGE. The view shows X_LINES - 1 steps at a time and pans
 * horizontally over the rest, with zoom turned off.
 */
package com.landatro.mobilecwr.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Point;

import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.LabReportTrend;
import com.landatro.mobilecwr.bean.LabReportTrendItem;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 生命体征绘制图标类
 */
public class VitalSignChartHelper extends TrendChartHelpterBase {
    
    /**
     * Five x grid positions give a visible window of x = 0..4, which is four report points before
     * panning is needed.
     */
    public VitalSignChartHelper(){
        X_LINES = 5;
        Y_LINES = 10;
    }
    
    /**
     * 生命体征图表
     */
    @Override
    public GraphicalView getVitalsignListChartView(Context context, List<LabReportTrend> trendDatas) {
        String[] titles = new String[trendDatas.size()];
        int[] colors = new int[trendDatas.size()];
        PointStyle[] styles = new PointStyle[trendDatas.size()];
        List<double[]> Xs = new ArrayList<double[]>();
        List<double[]> Ys = new ArrayList<double[]>();
        // Used as a (max, min) pair rather than a point: x tracks the ceiling of the largest value
        // and y the floor of the smallest. Both start at 0, so the y-axis always includes 0.
        Point normalRange = new Point();
        for (int i = 0; i < trendDatas.size(); i++) {
            titles[i] = trendDatas.get(i).getLAB_ITEM_NAME();
            colors[i] = colorSet[i % colorSet.length];
            styles[i] = PointStyle.BITMAP;
            List<LabReportTrendItem> items = trendDatas.get(i).getLabReports();
            double[] x = new double[items.size()];
            double[] y = new double[items.size()];
            for (int j = 0; j < items.size(); j++) {
                LabReportTrendItem item = items.get(j);
                // Example: results 36.4 and 38.2 with a range of 36–37.3 leave normalRange at x =
                // 39 and y = 0.
                if (normalRange.x < item.getRESULT()) {
                    normalRange.x = (int) Math.ceil(item.getRESULT());
                }
                if (normalRange.y > item.getRESULT()) {
                    normalRange.y = (int) Math.floor(item.getRESULT());
                }
                x[j] = j+1;// 由于绘图是从0开始的，所以为了从1开始，之后的标注从0开始。
                y[j] = item.getRESULT();
            }
            Xs.add(x);
            Ys.add(y);
            // The normal-range ends also widen the span, so both ends fall inside the y-axis
            // limits.
            if (normalRange.x < trendDatas.get(i).getEND_RANGE()) {
                normalRange.x = (int) Math.ceil(trendDatas.get(i).getEND_RANGE());
            }
            if (normalRange.y > trendDatas.get(i).getSTART_RANGE()) {
                normalRange.y = (int) Math.floor(trendDatas.get(i).getSTART_RANGE());
            }
        }

        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        for (int i = 0; i < titles.length; i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            r.setFillPoints(false);
            r.setPointStrokeWidth(2f);
            r.setLineWidth(2f);
            // Every series is drawn in the same line_color, which replaces the cycled colorSet
            // value passed to buildRenderer.
            r.setColor(context.getResources().getColor(R.color.line_color));
            r.setAnnotationsColor(Color.DKGRAY);
            r.setAnnotationsTextSize(18f);
            r.setWarningColorHigh(context.getResources().getColor(R.color.red));
            r.setWarningColorLow(context.getResources().getColor(R.color.green));
            
            // 设置阀值警告值。未设置范围（上下限均为0）时，上限取很大的值，下限取很小的值
            float warningHigh = trendDatas.get(i).getEND_RANGE();
            float warningLow = trendDatas.get(i).getSTART_RANGE();
            if (warningHigh == warningLow && warningHigh == 0) {
                warningHigh = 2.1474836E9F;
                warningLow = -2.1474836E9F;
            }
            // Warning display and its text labels are turned on only for a single-trend chart. The
            // label strings use the raw range, so an unset range shows as 0.0 while the numeric
            // limits stay at ±2.1474836E9.
            if (trendDatas.size() == 1) {
                r.setWarning(true);
                r.setWarningValueHighStr(String.valueOf(trendDatas.get(0).getEND_RANGE()));
                r.setWarningValueLowStr(String.valueOf(trendDatas.get(0).getSTART_RANGE()));
            }
            r.setWarningValueHigh(warningHigh);
            r.setWarningValueLow(warningLow);
        }
        
        
        // X labels come from the first trend only, so all series are assumed to share its report
        // times. Index 0 is blank because x = 0 holds no point, and index j + 1 lines up with the
        // point at x = j + 1.
        List<String> customXList = new ArrayList<String>();
        customXList.add(" ");// 第一个留空
        // trendDatas must hold at least one trend, since get(0) is read here without a check.
        List<LabReportTrendItem> items = trendDatas.get(0).getLabReports();
        for(int i = 0 ; i < items.size() ; i ++){
            customXList.add(items.get(i).getREPORT_DATE_TIME());
        }
        
        // Pads to X_LINES entries so the axis shows blank slots instead of ending early when there
        // are fewer than four reports.
        while(customXList.size() < X_LINES){
            customXList.add(" ");
        }
        
        double X_Max = (X_LINES - 1);
        // The headroom above the largest value grows with its square root: a max of 39 gives about
        // 39 + 6.24 = 45.24. normalRange.x is never negative, so the root is always defined.
        double Y_Max = normalRange.x+Math.sqrt(normalRange.x);
        
        setChartSettings(renderer, " ", " ", " ", 0, X_Max, normalRange.y, Y_Max,
                Color.DKGRAY, Color.DKGRAY);
        
        renderer.setXLabels(X_LINES);// 设置x轴个数
        renderer.setYLabels(Y_LINES);
        renderer.setShowGrid(true);
        renderer.setXLabelsPadding(CommonUtils.dip2px(5));
        
        // 设置文字相对于坐标轴的位置
        renderer.setXLabelsAlign(Align.CENTER);
        renderer.setYLabelsAlign(Align.RIGHT);
        
        // 去除左下角的图标名称
        renderer.setShowLegend(false);
        
        // 显示标准图注
        renderer.setTopLegendTextSize(CommonUtils.sp2px(14));
        renderer.setShowTopLegend(true);
        
        // Panning is limited to x from 0 to the label count, for example 0..11 for ten reports.
        renderer.setPanLimits(new double[] { 0, customXList.size(), 0, 0});
        
        
        // The three legend entries pair the normal, high and low labels with their point bitmaps.
        renderer.addTopLegend("正常", BitmapFactory.decodeResource(MainApplication.getContext().getResources(),
                R.drawable.pointer));
        renderer.addTopLegend("偏高", BitmapFactory.decodeResource(MainApplication.getContext().getResources(),
                R.drawable.pointer_high));
        renderer.addTopLegend("偏低", BitmapFactory.decodeResource(MainApplication.getContext().getResources(),
                R.drawable.pointer_low));
        
        // 禁止缩放，X轴可以拖动。
        renderer.setZoomEnabled(false, false);
        renderer.setPanEnabled(true, false);
        
        // 去除缩放按钮。
        renderer.setZoomButtonsVisible(false);
        
        // 设置坐标轴标注文字颜色
        renderer.setXLabelsColor(Color.DKGRAY);
        renderer.setYLabelsColor(0, Color.DKGRAY);
        
        // Starts at 1 to skip the blank placeholder at x = 0.
        for (int i = 1; i < customXList.size() ; i ++){
            renderer.addXTextLabel(i, customXList.get(i));
        }
        
        
        // 数据
        XYMultipleSeriesDataset dataset = buildDataset(titles, Xs, Ys);
        // Each point gets a text annotation showing its own y value, drawn at the point's
        // position.
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            for (int k = 0; k < series.getItemCount(); k++) {
                // 绘制数值的文字标注
                series.addAnnotation(String.valueOf(series.getY(k)), series.getX(k), series.getY(k));
            }
        }
        
        return ChartFactory.getLineChartView(context, dataset, renderer);
    }

}
