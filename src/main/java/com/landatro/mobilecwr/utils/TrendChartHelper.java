/*
 * Builds an AChartEngine line chart of lab-result trends, one series per LabReportTrend, with
 * points at x positions 1, 2, 3 and so on. A first pass collects series data and y-axis bounds
 * from results and reference ranges. Per-series renderers then get warning thresholds from each
 * range, x-axis labels come from the first trend's report times, and every point is annotated with
 * its value. The list must be non-empty, because labels and pan limits read trendDatas.get(0).
 */
package com.landatro.mobilecwr.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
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

public class TrendChartHelper extends TrendChartHelpterBase{
	/**
	 * X_LINES and Y_LINES come from the base class; X_LINES also fixes the initial visible x span,
	 * 0 to X_LINES-1.
	 */
	public TrendChartHelper(){
		X_LINES = 5; //X轴刻度个数
		Y_LINES = 10; //Y轴刻度个数
	}
	
	@Override
	public GraphicalView getVitalsignListChartView(Context context, List<LabReportTrend> trendDatas) {
		int length = trendDatas.size();
		
		//初始配置:点样式
		String[] titles = new String[length]; 
		int[] colors = new int[length]; 
		PointStyle[] styles = new PointStyle[length]; 
		
		//读取数据
		List<double[]> Xs = new ArrayList<double[]>();
		List<double[]> Ys = new ArrayList<double[]>();
		// Used as a pair of bounds rather than a point: x holds the ceiling of the largest value
		// seen and y the floor of the smallest. Both start at 0, so the y range always reaches 0.
		Point maxXYs = new Point();		//刻度
		for (int i = 0; i < length; i++) {
			//i：第几个指标
			titles[i] = trendDatas.get(i).getLAB_ITEM_NAME(); //标题
			colors[i] = colorSet[i%colorSet.length]; 
			styles[i] = PointStyle.BITMAP;
			
			//读各指标下的数据
			List<LabReportTrendItem> labReports = trendDatas.get(i).getLabReports();
			double[] xIndexs = new double[labReports.size()];	//X轴索引(第1个测量值)
			double[] ys = new double[labReports.size()]; 		//测量值(Y1)
			for (int j = 0; j < labReports.size(); j++) {
				LabReportTrendItem d = labReports.get(j);
				//设置刻度
				if (maxXYs.x < d.getRESULT()) {
					maxXYs.x = (int) Math.ceil(d.getRESULT()); 
				}
				if (maxXYs.y > d.getRESULT()) {
					maxXYs.y = (int) Math.floor(d.getRESULT());
				}
				//添加到数组中
				xIndexs[j] = j + 1;//从1开始
				ys[j] = d.getRESULT();
			}
			Xs.add(xIndexs);
			Ys.add(ys);
			//刻度取值
			if (maxXYs.x < trendDatas.get(i).getEND_RANGE()) {
				maxXYs.x = (int) Math.ceil(trendDatas.get(i).getEND_RANGE()); 
			}
			if (maxXYs.y > trendDatas.get(i).getSTART_RANGE()) {
				maxXYs.y = (int) Math.floor(trendDatas.get(i).getSTART_RANGE());
			}
		}
		
		//生成渲染器
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			r.setFillPoints(false); //不填充点
			r.setPointStrokeWidth(2);//圆圈
			r.setLineWidth(2);//线的宽度
			// This overrides the color picked from colorSet, so every series line is drawn in
			// line_color.
			r.setColor(context.getResources().getColor(R.color.line_color));
			r.setAnnotationsColor(Color.DKGRAY); //注释文字颜色
			r.setAnnotationsTextSize(18); //注释文字大小
			r.setWarningColorHigh(context.getResources().getColor(R.color.red));
			r.setWarningColorLow(context.getResources().getColor(R.color.green));
			
			float end = trendDatas.get(i).getEND_RANGE();
			float start = trendDatas.get(i).getSTART_RANGE();
			// A range of 0 to 0 is taken as no range: thresholds move to plus and minus
			// Integer.MAX_VALUE, so no point is marked high or low.
			if(end==start && end==0.0f){
				end = Integer.MAX_VALUE;
				start = -Integer.MAX_VALUE;
			}

			//渲染器的提示线
			if (trendDatas.size()==1){
				r.setWarning(true);
				r.setWarningValueHighStr(String.valueOf(trendDatas.get(0).getEND_RANGE()));
				r.setWarningValueLowStr(String.valueOf(trendDatas.get(0).getSTART_RANGE()));
			}
			r.setWarningValueHigh(end);
			r.setWarningValueLow(start);
		}
		
		//X轴标签,第一个为空
		List<String> mCustomXList = new ArrayList<String>();
		mCustomXList.add(" ");
		// Labels come only from the first trend's reports, so points of other series at the same
		// index get the same date label. Index 0 stays blank and the list is padded to X_LINES: 2
		// reports give a blank, two dates and two more blanks.
		List<LabReportTrendItem> labReports = trendDatas.get(0).getLabReports(); 
		for (int i = 0; i < labReports.size(); i++) {
			//X轴标签
			mCustomXList.add(CommonUtils.formatLabReportTime(labReports.get(i).getREPORT_DATE_TIME()));
		}
		while(mCustomXList.size()<X_LINES){
			mCustomXList.add(" ");
		}
		
		//设置图表参数
		String chartTitle = " "; //表头
		String X_title = " "; //X轴标题
		String Y_title = " "; //Y轴标题
		double X_min = 0.0; //X轴最小刻度：0
		double X_max = X_LINES-1; //X轴最大刻度
		// Headroom above the top bound grows with its square root: a bound of 7 gives about 9.65,
		// and one of 100 gives 110.
		double Y_max = (maxXYs.x + Math.sqrt(maxXYs.x)); //Y轴最大刻度
		double Y_min = maxXYs.y; //Y轴最小刻度
		int axesColor = Color.DKGRAY;
		int labelsColor = Color.DKGRAY;
		setChartSettings(renderer, chartTitle, X_title, Y_title, X_min, X_max,
				Y_min, Y_max, axesColor, labelsColor);

		
		renderer.setXLabels(X_LINES); //设置刻度数目
		renderer.setYLabels(Y_LINES);
		renderer.setShowGrid(true); //显示网格  
		renderer.setXLabelsPadding(CommonUtils.dip2px(5f));//X轴文字与刻度的距离
		renderer.setXLabelsAlign(Paint.Align.CENTER); //居中
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		
		renderer.setShowLegend(false);
		renderer.setTopLegendTextSize(CommonUtils.sp2px(14));
		renderer.setShowTopLegend(true);
		
		//滑动范围
		renderer.setPanLimits(new double[] { 0, labReports.size(), 0, 0 });
		
		renderer.addTopLegend("正常", BitmapFactory.decodeResource(
				MainApplication.getContext().getResources(), R.drawable.pointer));
		renderer.addTopLegend("偏高", BitmapFactory.decodeResource(
				MainApplication.getContext().getResources(), R.drawable.pointer_high));
		renderer.addTopLegend("偏低", BitmapFactory.decodeResource(
				MainApplication.getContext().getResources(), R.drawable.pointer_low));
		
		//滑动设置
		renderer.setZoomEnabled(false, false); //X缩放:否   Y缩放:否
		renderer.setPanEnabled(true, false);//X滑动：是       Y滑动：否
		renderer.setZoomButtonsVisible(false);  //不显示放大缩小按钮
		renderer.setZoomRate(5f);  

		renderer.setXLabelsColor(labelsColor); //X轴坐标颜色
		renderer.setYLabelsColor(0, labelsColor);//Y轴坐标颜色
		
		// Starts at 1 because entry 0 is the blank placeholder for the origin.
		for (int i = 1; i < mCustomXList.size(); i++) {
			renderer.addXTextLabel(i, mCustomXList.get(i));
		}
		
		XYMultipleSeriesDataset dataset = buildDataset(titles, Xs, Ys);
		
		//设置要显示的注释
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				s.addAnnotation(String.valueOf(s.getY(j)), s.getX(j), s.getY(j));
			}
		}
		
		return ChartFactory.getLineChartView(context, dataset,
				renderer);
	}

}
