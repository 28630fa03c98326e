/*
 * An ImageView that draws a vital sign chart. setVitalsigns installs the chart layout, sizes the
 * view to it and gives the layout a callback for a centring offset, while setVitalsigndata
 * supplies the data items. Each onDraw pass draws the chart, then every data item, then joins the
 * points grouped by series title in the chart's point map with line segments styled from each
 * series' pen and symbol. Touch events record the down position and are then forwarded to a
 * TouchHandler. getChartBitmap renders the same drawing off-screen, and generateTemperatureChart
 * or apply request a redraw after settings change.
 */
package com.landatro.vitalsignchart.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.landatro.vitalsignchart.bean.Vitallineout;
import com.landatro.vitalsignchart.bean.Vitalpen;
import com.landatro.vitalsignchart.bean.Vitalsign;
import com.landatro.vitalsignchart.bean.VitalsignEmt;
import com.landatro.vitalsignchart.bean.Vitalsigndata;
import com.landatro.vitalsignchart.bean.Vitalsymbol;
import com.landatro.vitalsignchart.bean.utils.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class VitalsignChart extends ImageView {
	/**
	 * Created in every constructor with this view; onTouchEvent forwards each event to it.
	 */
	private ITouchHandler mTouchHandler;	

	/**
	 * Chart layout; null until setVitalsigns runs, and onDraw, setZoomRate and getZoomRate check
	 * for that.
	 */
	private Vitalsign vitalsigns;	
	/**
	 * Data items drawn in list order after the chart; when null, both the data items and the
	 * series lines are skipped.
	 */
	private List<Vitalsigndata> vitalsigndata;
	/**
	 * Base paint; onDraw resets it to white fill each frame, and the data and line paints are
	 * copies of it.
	 */
	private Paint paint;
	private VitalsignEmt vitalsignEmt;
	
	/**
	 * Position of the latest ACTION_DOWN, saved before the event reaches the touch handler.
	 */
	private float oldX, oldY;

	
	public Vitalsign getVitalsigns() {
		return vitalsigns;
	}

	public void setVitalsigns(Vitalsign vitalsigns) {
		this.vitalsigns = vitalsigns;

		// onMeasure stores its arguments as the measured size, so this call sets the view to the
		// chart size after convertDimensions; requestLayout below then asks for a new layout pass.
		this.onMeasure(vitalsigns.convertDimensions(vitalsigns.getVitalsize().getWidth()),
				vitalsigns.convertDimensions(vitalsigns.getVitalsize().getHeight()));
		
		// 图表居中时的左侧偏移
		vitalsigns.setOnGetViewWidthListener(new Vitalsign.OnGetViewWidthListener() {					
			@Override
			public float onGetViewWidth() {
				// Half the spare width: a measured width of 800 and a chart width of 600 give a
				// left offset of 100, which centres the chart.
				return (VitalsignChart.this.getMeasuredWidth() - VitalsignChart.this.vitalsigns.getViewWidth())/2.0f;
			}
		});
		
		this.requestLayout();
	}

	public List<Vitalsigndata> getVitalsigndata() {
		return vitalsigndata;
	}

	public void setVitalsigndata(List<Vitalsigndata> vitalsigndata) {
		this.vitalsigndata = vitalsigndata;
	}
	
	public VitalsignChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.paint = new Paint(Paint.DITHER_FLAG);// 创建一个画笔
		paint.setColor(Color.parseColor("#000000"));
		// Each constructor repeats this setup: a black dithered paint and a touch handler bound to
		// this view.
		mTouchHandler = new TouchHandler(this);
	}

	public VitalsignChart(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint(Paint.DITHER_FLAG);// 创建一个画笔
		paint.setColor(Color.parseColor("#000000"));
		mTouchHandler = new TouchHandler(this);
		
	}
	
	public VitalsignChart(Context context) {
		super(context);
		this.paint = new Paint(Paint.DITHER_FLAG);// 创建一个画笔
		paint.setColor(Color.parseColor("#000000"));
		mTouchHandler = new TouchHandler(this);
	}
	
	public Bitmap getChartBitmap(){
		// The bitmap is the chart size plus 20 in width and 10 in height before conversion;
		// vitalsigns must already be set because its size is read here.
		Bitmap tempBitmap = Bitmap.createBitmap(
				vitalsigns.convertDimensions(vitalsigns.getVitalsize().getWidth() + 20.0f),
				vitalsigns.convertDimensions(vitalsigns.getVitalsize().getHeight() + 10.0f),
				Bitmap.Config.ARGB_8888);
		 Canvas pCanvas = new Canvas(tempBitmap);
		 // Runs the view's full drawing, including onDraw, into the bitmap instead of the screen.
		 draw(pCanvas);

		return tempBitmap;
	}
	
	public void testFontAlign(Canvas pCanvas){    		
		// 盒子
		pCanvas.drawLine( 50, 50,  50, 250, paint);
		pCanvas.drawLine( 50, 250, 250, 250, paint);
		pCanvas.drawLine( 250, 250, 250, 50, paint);
		pCanvas.drawLine( 250, 50,  50, 50, paint);
		
		paint.setTextAlign(Align.LEFT);
		pCanvas.drawText("测试", 50, 50, paint);
		paint.setTextAlign(Align.CENTER);
		pCanvas.drawText("测试", 150, 50, paint);
		paint.setTextAlign(Align.RIGHT);
		pCanvas.drawText("测试", 250, 50, paint);
		
		// 获取字体基准线位置：y-fontHeight/2+fontLeading
		paint.setTextAlign(Align.LEFT);
		pCanvas.drawText("测试", 50,  150 - FontUtils.getFontHeight(paint)/2 + FontUtils.getFontLeading(paint), paint);
		paint.setTextAlign(Align.CENTER);
		pCanvas.drawText("测试", 150, 150 - FontUtils.getFontHeight(paint)/2 + FontUtils.getFontLeading(paint), paint);
		paint.setTextAlign(Align.RIGHT);
		pCanvas.drawText("测试", 250, 150 - FontUtils.getFontHeight(paint)/2 + FontUtils.getFontLeading(paint), paint);
		
		paint.setTextAlign(Align.LEFT);
		pCanvas.drawText("测试", 50,  250, paint);
		paint.setTextAlign(Align.CENTER);
		pCanvas.drawText("测试", 150, 250, paint);
		paint.setTextAlign(Align.RIGHT);
		pCanvas.drawText("测试", 250, 250, paint);
	}
	
	@Override
    protected void onDraw(Canvas pCanvas) {
		boolean isDraw = true;
		if (!isDraw)
			testFontAlign(pCanvas);	
		
		// The base paint is reset every frame before the chart uses it.
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL); 
		
		// 绘制体征图表和曲线
		if(vitalsigns != null && isDraw){
			// 绘制体征图表
			vitalsigns.clearVitalsignDataToHashMap();
			vitalsigns.draw(getContext(), 
					vitalsignEmt, 
					paint,
					pCanvas);

			// 绘制体征数据
			if(vitalsigndata != null)
			{
				// A copy, so settings changed while drawing data items stay off the base paint.
				Paint dataPaint = new Paint(paint);
				
				for (int i = 0; i < vitalsigndata.size(); i++) 
					vitalsigndata.get(i).draw(getContext(), 
							vitalsignEmt, 
							vitalsigns,
							dataPaint,
							pCanvas);
				
				// 绘制体征线
				HashMap<String ,ArrayList<PointF>> vitalsignHashMap = vitalsigns.getVitalsignDataHashMap();	
				// One paint is reused for every series. Colour, width and text size are set for
				// each series, and the dash effect is cleared for a series whose pen is not dashed.
				Paint lineDataPaint = new Paint(paint);
				lineDataPaint.setAntiAlias(true);
				lineDataPaint.setTextAlign(Align.CENTER);
				
				if(vitalsignHashMap != null){
					// Each title in the point map is one series; its pen and symbol come from the
					// matching Vitallineout.
					Iterator<String> iterator = vitalsignHashMap.keySet().iterator();		    
					while(iterator.hasNext()){
						String title = iterator.next();
						ArrayList<PointF> vitalsigndatas = vitalsignHashMap.get(title);	
						
						// 获取曲线
						Vitallineout vitallineout = (Vitallineout) vitalsigns.getHashMapVitalsignData().get(title);
						// A title with no Vitallineout entry draws no line.
						if(vitallineout != null){
							Vitalpen pen = vitalsigns.getVitalPen(vitallineout.getPen_id());
							Vitalsymbol vitalsymbol =  vitalsigns.getVitalsymbol(vitallineout.getSymbol());						
							
							// If this block throws, for example on a null pen or symbol, the
							// exception is ignored and the segments below still draw with whatever
							// settings the paint already holds.
							try {
								lineDataPaint.setColor(vitalsigns.getColor(pen.getColor()));
								lineDataPaint.setStrokeWidth(pen.getPen_width());
								lineDataPaint.setTextSize(vitalsymbol.getFont_size());								
								
								// 虚线
								if(pen.getPen_style() != 0 && pen.getPen_style() == 2) {
									lineDataPaint.setStyle(Style.STROKE);
									PathEffect effects = new DashPathEffect(new float[]{3,3,3,3},1);
									lineDataPaint.setPathEffect(effects);
								} else {
									lineDataPaint.setPathEffect(null);
								}
							}
							catch (Exception e) {							
							}						
							
							// Joins consecutive points: 3 points give segments 0-1 and 1-2, while
							// 0 or 1 point draws nothing because the bound is then -1 or 0.
							for (int i = 0; i < vitalsigndatas.size() - 1; i++) {
								PointF startPoint = vitalsigndatas.get(i);
								PointF endPoint = vitalsigndatas.get(i+1);								
								vitalsigns.drawLine(getContext(), pCanvas,
													startPoint.x, startPoint.y,
													endPoint.x, endPoint.y,
													lineDataPaint);								
							}
						}
				    }
				}				
								
			}
		}
		
		// ImageView's own drawing runs after the chart, so an image set on the view is painted
		// over it.
		super.onDraw(pCanvas);
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// The down position is stored first; the event then goes to the handler, and default
		// handling runs only when the handler returns false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			oldX = event.getX(); 
			oldY = event.getY(); 
		}			
		return mTouchHandler.handleTouch(event) || super.onTouchEvent(event);
	}
	
	/**
	 * 刷新
	 */
	public void generateTemperatureChart(){
		// Only schedules a redraw; onDraw rebuilds everything from vitalsigns and vitalsigndata.
		invalidate();
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		// Uses the two arguments directly as width and height without reading a measure mode.
		this.setMeasuredDimension(wMeasureSpec, hMeasureSpec);			    		
	}
	/**
	 * 设置缩放比例
	 * @param zoomRate 缩放比例
	 */
	public void setZoomRate(float zoomRate){
		// Does nothing until a chart is set; the view is not redrawn here, so call apply
		// afterwards.
		if (vitalsigns != null)
			vitalsigns.setZoomRate(zoomRate);
	}
	/**
	 * 获得缩放比例
	 * @return 缩放比例
	 */
	public float getZoomRate(){
		// Returns 0 when no chart is set.
		return vitalsigns != null ? vitalsigns.getZoomRate() : 0;
	}
	/**
	 * 应用设置到图表
	 */
	public void apply(){
		// Same as generateTemperatureChart: requests a redraw.
		generateTemperatureChart();
	}
	
}
