/*
 * Shows a vital-sign chart picked from a spinner and lets the user pan and pinch-zoom it. Each
 * selection starts a LoadTask. The task's background step returns a fixed non-empty result. On the
 * UI thread, the task then opens a template stream and a data stream, parses them, and hands both
 * to the shared VitalsignChart. It then puts the rendered bitmap in the ImageView. A touch
 * listener changes only that view's image matrix, so zoom and pan stay in place across reloads.
 */
package com.landatro.vitalsignchart;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.landatro.vitalsignchart.bean.Vitalsign;
import com.landatro.vitalsignchart.bean.Vitalsigndata;
import com.landatro.vitalsignchart.bean.utils.Basic;
import com.landatro.vitalsignchart.bean.utils.NetService;
import com.landatro.vitalsignchart.bean.utils.VitalsignService;
import com.landatro.vitalsignchart.chart.VitalsignChart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity {
	private Spinner spinner;
	private ImageView vitalsignChartShow;
	/**
	 * Raw template resources indexed by spinner position; this array has one entry fewer than the
	 * name list, whose last name is handled by its own branch.
	 */
	private int[] vitalsign_style = new int[] {
			R.raw.vitalsign_bjdxzlyy,
			R.raw.vitalsign_bbsy,
			R.raw.vitalsign_hnszlyy,
			R.raw.vitalsign_ttyy,
			R.raw.vitalsignzlk,
			R.raw.vitalsign_gzzyydx,
			R.raw.vitalsign_tzyy,
			R.raw.vitalsign_zryh,
			R.raw.vitalsign_foshan
		};
	
	/**
	 * Spinner labels in the same order as vitalsign_style; the tenth, 测试, loads the template and
	 * data from external storage instead of from resources.
	 */
	private String[] vitalsign_style_name = new String[]{
		"示例样式一", 
		"示例样式二", 
		"示例样式三", 
		"示例样式四", 
		"示例样式五", 
		"示例样式六",
		"示例样式七",
		"示例样式八",
		"示例样式九",
		"测试"
	};
	
	private ArrayAdapter<String> adapter;
	/**
	 * Created once in onCreate and reused by every LoadTask, which sets a new template and new
	 * data on it before each redraw.
	 */
	private VitalsignChart chart;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		spinner = (Spinner) findViewById(R.id.spinner1);
		vitalsignChartShow = (ImageView) findViewById(R.id.vitalsignChartShow);
		vitalsignChartShow.setOnTouchListener(new ImageTouchListener());
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, vitalsign_style_name);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		
		chart = new VitalsignChart(this);
		
	}
	
	
	/**
	 * Builds a new LoadTask on every call, because an AsyncTask instance can be executed only
	 * once; only styleID is handed to it.
	 */
	public void loadVitalsignChart (int styleID, int dataID) {
		try {
			new LoadTask(styleID).execute((Object[])null);
		} catch (Exception e) {
			Log.e("test", e.getMessage());
		}
	}
	
	/**
	 * 加载体征单模板和数据并生成图表
	 */
	class LoadTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Raw resource id of the template, or 0 to read both files from external storage.
		 */
		private int styleID;
		public LoadTask (int styleID) {
			this.styleID = styleID;
		}

		@Override
		protected Object doInBackground(Object... params) {
			
			NetService netService = new NetService();
			HashMap<String,String> map = new HashMap<String,String> ();
			map.put("patientId", "002714779");
			map.put("visitId", "1");
			map.put("strWeekNo", "1");
			map.put("wardDate", "2013-06-21");
			
			// The constant result is non-empty, so onPostExecute always goes on to load the chart.
			return "0";
		}
		
		@Override
		protected void onPostExecute(Object result) {
			String output = (String) result;
			if (output!=null && !"".equals(output)) {
				Log.e("test", output);
				
				// A missing file only prints a stack trace and leaves that stream null, and
				// loading continues with it.
				InputStream vitalsignFormInputStream = null;
				InputStream vitalsignDataFormInputStream = null;
				// Style 0 is the test entry: test.xml and testdata.xml are read from the root of
				// external storage.
				if (styleID==0) {
					try {
						vitalsignFormInputStream = new FileInputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "test.xml"));
						vitalsignDataFormInputStream = new FileInputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "testdata.xml"));
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
				} else {
					vitalsignFormInputStream = MainActivity.this.getResources().openRawResource(styleID);
					// Every resource style shares this one data resource; only the template
					// changes.
					vitalsignDataFormInputStream = MainActivity.this.getResources().openRawResource(R.raw.vitalsigndata5);
				}
				
				// Any exception while parsing or drawing is caught and logged before
				// setImageBitmap runs, so the previous image stays on screen.
				try {
					Vitalsign vitalsigns = VitalsignService.getVitalsigns(vitalsignFormInputStream);
					List<Vitalsigndata> vitalsigndatas = Basic.toBeansFromInputStream(vitalsignDataFormInputStream, Vitalsigndata.getXStream(Basic.BEAN_FROM_XML));
					vitalsigns.initHashMapVitalsignData();
					chart.setVitalsigns(vitalsigns);
					chart.setVitalsigndata(vitalsigndatas);
					chart.generateTemperatureChart();
					vitalsignChartShow.setImageBitmap(chart.getChartBitmap());
				} catch (Exception e) {
					Log.e("test", "" + e.getStackTrace());
				}
			}
			super.onPostExecute(result);
		}
	}
	
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, 
                View view, int position, long id) {
			// The name is checked before vitalsign_style is indexed, because the last position has
			// no entry in that shorter array.
			String selected = vitalsign_style_name[position];
			if ("测试".equals(selected)) {
				loadVitalsignChart(0, R.raw.getvitalsignsform);
			} else {
				loadVitalsignChart(vitalsign_style[position], R.raw.getvitalsignsform);
			}
		}
		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}
	}
	
	/**
	 * Spread between the first two pointers; it is only called when a second pointer is down.
	 */
	private static float distance(MotionEvent event) {  
        float x = event.getX(1) - event.getX();  
        float y = event.getY(1) - event.getY();  
        return FloatMath.sqrt(x * x + y * y);  
    }  
	
	/**
	 * Average of the first two pointers' positions, used as the pivot for zooming.
	 */
	private static PointF midPoint(MotionEvent event) {
		float x = event.getX(1) + event.getX();
		float y = event.getY(1) + event.getY();
		return new PointF(x / 2, y / 2);
	}
	/**
	 * Rebuilds the image matrix on each move from a snapshot taken when the gesture starts, so a
	 * drag or zoom never compounds on itself.
	 */
	private final class ImageTouchListener implements View.OnTouchListener {

		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		private PointF startPoint = new PointF();
		/**
		 * matrix is the live transform applied to the view; currentMatrix is its copy at gesture
		 * start and is the base for every move.
		 */
		private Matrix matrix = new Matrix();
		private Matrix currentMatrix = new Matrix();
		/**
		 * 0 means no gesture is active; a move then changes nothing.
		 */
		private int mode = 0;
		private float startDist;  
		private PointF midPoint;  
		private float globalWidth;
		private float globalHeight;
		private int globalX;
		private int globalY;
		
		public boolean onTouch(View v, MotionEvent event) {
			
			// The mask strips the pointer index bits so that secondary-pointer events match the
			// cases below.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				currentMatrix.set(matrix);
				startPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
                startDist = distance(event);  
                // Only spreads over 10 px start a zoom, with its snapshot and pivot.
                if (startDist > 10f) { // 两点距离大于10时记录起始矩阵和中点  
                    mode = ZOOM;
                    currentMatrix.set(matrix);
                    midPoint = midPoint(event);
                }
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; a finger still down does not drag again until a
			// new ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				break;
				
			case MotionEvent.ACTION_MOVE:
				if (mode == ZOOM) {
					float endDist = distance(event);// 结束距离  
	                if (endDist > 10f) {
		                // Ratio to the starting spread: fingers 100 px apart that move to 150 px
		                // give scale 1.5 about the midpoint.
		                float scale = endDist / startDist;// 得到缩放倍数  
		                matrix.set(currentMatrix);
		                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
	                }
	                break;
				}
				if (mode == DRAG) {
					// Offset from where the finger went down: down at (50,80) and now at (70,60)
					// translates by (20,-20).
					float dx = event.getX() - startPoint.x;
					float dy = event.getY() - startPoint.y;
					matrix.set(currentMatrix);
					matrix.postTranslate(dx, dy);
				}
				break;
			}
			// Applied after every event; returning true keeps the rest of the gesture coming to
			// this listener.
			vitalsignChartShow.setImageMatrix(matrix);
			return true;
		}

	}
}
