/*
 * Displays one week's vitalsign chart, using the week received in the "week" extra. Whether the
 * PatientCenterService plugin lookup for VITALSIGN_IS_WEB finds a plugin selects the rendering
 * mode. With a plugin, a WebView loads the templet's VITALSIGN_PATH as a URL. Without one, a
 * canvas chart is built from the templet's XML, or from a bundled raw template, and drawn as a
 * bitmap in an ImageView that supports pinch zoom and drag. onCreate builds the views, then starts
 * the background query, whose completion calls showTemplet to fill them.
 */
package com.landatro.mobilecwr.patient.vitalsign;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.core.plugin.ChildPlugin;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.bean.VitalsignChartWeek;
import com.landatro.mobilecwr.bean.VitalsignTemplet;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.vitalsignchart.bean.Vitalsign;
import com.landatro.vitalsignchart.bean.Vitalsigndata;
import com.landatro.vitalsignchart.bean.utils.Basic;
import com.landatro.vitalsignchart.bean.utils.VitalsignService;
import com.landatro.vitalsignchart.chart.VitalsignChart;

import java.io.InputStream;
import java.util.List;

/**
 * 体温单明细查看页面
 * 
 * @ClassName: PatientVitalsignChartActivity
 */
public class PatientVitalsignChartActivity extends BasicActivity {

	private TextView tvMrTitle;
	private ImageView vitalsignChartView;
	private LoadingProgressDialog dialog;
	/**
	 * This week supplies the page title and is the argument of the chart query.
	 */
	private VitalsignChartWeek week;
	private VitalsignChart vitalsignChart;
	private WebView vitalsignWebView;
	private LinearLayout container;
	private LinearLayout vitalsignChartContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_patient_vitalsign_chart_layout);
		week = (VitalsignChartWeek) getIntent().getSerializableExtra("week");
		tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
		// vitalsignChart_container holds whichever view addVitalsignChart builds; container is
		// where the loading dialog is shown, and it is hidden once data arrives.
		vitalsignChartContainer = (LinearLayout) findViewById(R.id.vitalsignChart_container);
		container = (LinearLayout) findViewById(R.id.vitalsignChart);
		dialog = LoadingProgressDialog.getInstance(getApplicationContext());
		tvMrTitle.setText(week.getTITLE() + "体温单");
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		// The views have to exist before the load starts, because the load's completion draws into
		// the WebView or the chart built here.
		addVitalsignChart();
		loadChart();

		ActionService service = ActionService.getInstance(MainApplication
				.getContext());
		service.addActionEvent("查看体温单", "1");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = true;
		// The back key finishes the page and reports the key as not handled; every other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			value = false;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	class LoadDataTask extends AsyncTask<Object, Object, JHMessage> {

		private int currentDetailItem;

		@Override
		protected JHMessage doInBackground(Object... arg0) {
			IDataLogic dataLogic = DataLogicFactory
					.getOffLineInstance(getApplicationContext());// 获取离线或是在线数据查询
			User user = SharedParametersService
					.getLoginUser(getApplicationContext());
			Patient patient = SharedParametersService
					.getCachePatient(getApplicationContext());
			UserDept userDept = SharedParametersService
					.getUserWard(getApplicationContext());
			// The week comes from loadChart's execute argument, so the parameters must hold it at
			// index 0.
			VitalsignChartWeek vitalsignChartWeek = (VitalsignChartWeek) arg0[0];
			JHMessage jhMessage = dataLogic.getVitalsignChart(user, patient,
					userDept, vitalsignChartWeek);
			return jhMessage;
		}

		@Override
		protected void onPostExecute(JHMessage result) {
			super.onPostExecute(result);
			dialog.hide(result);
			container.setVisibility(View.GONE);
			VitalsignTemplet templet = (VitalsignTemplet) result.getObj();
			// The data list is parsed from VITALSIGN_PATH only in canvas mode and only when a
			// templet arrived; in web mode that same path is loaded as a URL instead, and the data
			// stays null.
			List<Vitalsigndata> vitalsigndata = null;
			if (templet != null) {
				PatientCenterService pcs = new PatientCenterService();
				ChildPlugin pluginService = pcs
						.getChildPlugin(getApplicationContext(),
								PatientCenterService.VITALSIGN_IS_WEB);
				if (pluginService == null) {
					vitalsigndata = Basic
							.<Vitalsigndata>toBeanFromXml(templet.getVITALSIGN_PATH(),
									Vitalsigndata.getXStream(Basic.BEAN_FROM_XML));
				}
			}
			showTemplet(templet, vitalsigndata);
		}
	}

	/**
	 * The loading dialog is shown over container here and hidden by LoadDataTask when the query
	 * finishes.
	 */
	public void loadChart() {
		dialog.show(container);
		LoadDataTask loadDataTask = new LoadDataTask();
		loadDataTask.execute(week);
	}

	private void webViewShowSet(WebView vitalSignWebView) {
		WebSettings settings = vitalSignWebView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		int screenDply = dm.densityDpi;
		// A density of 120 maps to CLOSE, 160 to MEDIUM and 240 to FAR; any other density, such as
		// 320, keeps the MEDIUM default.
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (screenDply) {
		case 120:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case 160:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case 240:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		settings.setDefaultZoom(zoomDensity);
	}

	public void showTemplet(VitalsignTemplet templet,
			List<Vitalsigndata> vitalsigndata) {
		// Repeats the plugin lookup made in addVitalsignChart; both lookups must agree, because
		// each branch uses only the view created by the matching branch there.
		PatientCenterService pcs = new PatientCenterService();
		ChildPlugin pluginService = pcs.getChildPlugin(
				getApplicationContext(),
				PatientCenterService.VITALSIGN_IS_WEB);
		if (pluginService != null) {// HTML实现
			webViewShowSet(vitalsignWebView);
			if (templet != null) {
				vitalsignWebView.loadUrl(templet.getVITALSIGN_PATH());
			}
		} else {// CANVAS CHART
			Vitalsign vitalsigns = null;
			// 获取体温单模版
			InputStream in = getResources().openRawResource(R.raw.vitalsign2);
			vitalsigns = VitalsignService.getVitalsignFromInputStream(in);

			// 当有体温单模版数据时，自动替换本地模式数据
			if (templet != null) {
				vitalsigns = VitalsignService.getVitalsignFromXml(templet
						.getVITALSIGN_XML());
			}

			// 初始化体温单模版
			vitalsigns.initHashMapVitalsignData();
			// The dpi comes from an integer resource, not from the device's display metrics.
			vitalsigns
					.setScreenDpi(getApplicationContext().getResources()
							.getInteger(R.integer.screendpi));

			// 设置体温单模版
			vitalsignChart.setVitalsigns(vitalsigns);
			// 设置体温数据并生成体温画布
			vitalsignChart.setVitalsigndata(vitalsigndata);
			// The chart view is never added to the layout; it only produces the bitmap that the
			// added ImageView displays.
			vitalsignChart.generateTemperatureChart();
			vitalsignChartView.setImageBitmap(vitalsignChart.getChartBitmap());
		}

	}

	private void addVitalsignChart() {
		PatientCenterService pcs = new PatientCenterService();
		ChildPlugin pluginService = pcs.getChildPlugin(
				getApplicationContext(),
				PatientCenterService.VITALSIGN_IS_WEB);
		if (pluginService != null) {// HTML实现
			// Emptying the container first ensures that only the view for the chosen mode is in
			// it.
			vitalsignChartContainer.removeAllViews();
			vitalsignWebView = (WebView) LayoutInflater.from(
					getApplicationContext()).inflate(
					R.layout.frame_patient_vitalsign_chart_webview_layout,
					null);
			WebSettings webSettings = vitalsignWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			webSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			vitalsignChartContainer.addView(vitalsignWebView);
		} else {// CANVAS CHART
			vitalsignChartContainer.removeAllViews();
			vitalsignChart = (VitalsignChart) LayoutInflater.from(
					getApplicationContext()).inflate(
					R.layout.frame_patient_vitalsign_chart_chart_layout, null);
			vitalsignChartView = (ImageView) LayoutInflater.from(
					getApplicationContext()).inflate(
					R.layout.frame_patient_vitalsign_chart_image_layout, null);
			// Only the canvas image gets gesture handling, so the WebView relies on its own zoom
			// settings.
			vitalsignChartView.setOnTouchListener(new ImageTouchListener());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			vitalsignChartView.setLayoutParams(params);
			vitalsignChartContainer.addView(vitalsignChartView);
		}

	}

	/**
	 * 处理缩放和拖动事件
	 */
	private final class ImageTouchListener implements View.OnTouchListener {
		// 拖拉图片
		private static final int DRAG = 1;
		private static final int ZOOM = 2;

		private PointF startPoint = new PointF();
		/**
		 * matrix is the transform applied to the image; currentMatrix is a snapshot taken at the
		 * start of a gesture that each move rebuilds from, so moves do not compound.
		 */
		private Matrix matrix = new Matrix();
		private Matrix currentMatrix = new Matrix();
		private int mode = 0;

		private float startDist;
		private PointF midPoint;

		private int globalX = 0;
		private int globalY = 0;
		private float globalZoom = 0;

		public boolean onTouch(View v, MotionEvent event) {
			// Masking strips the pointer index bits, so a second finger's down and up events match
			// the POINTER cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				currentMatrix.set(matrix);
				startPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == ZOOM) {
					float endDist = distance(event);
					if (endDist > 10f) {
						// Scales relative to the gesture's starting distance; for example, fingers
						// that started 100px apart and are now 150px apart give a scale of 1.5
						// about the midpoint.
						float scale = endDist / startDist;
						globalZoom += scale;
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				} else if (mode == DRAG) {
					// The offset is measured from the touch-down point, not from the previous
					// move; for example, a touch-down at (100,200) and a move to (130,190)
					// translate the snapshot by (30,-10).
					float dx = event.getX() - startPoint.x;
					float dy = event.getY() - startPoint.y;
					globalX += dx;
					globalY += dy;
					matrix.set(currentMatrix);
					matrix.postTranslate(dx, dy);
				}
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger stops the gesture, and the remaining finger does not drag until a
			// new touch-down.
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDist = distance(event);// 两个手指间的X,Y轴距离
				// Zoom starts only when the fingers are more than 10px apart, which keeps the
				// later division from using a tiny start distance.
				if (startDist > 10f) {
					mode = ZOOM;
					currentMatrix.set(matrix);
					midPoint = midPoint(event);
				}
				break;
			}
			ImageView view = (ImageView) v;
			view.setImageMatrix(matrix);
			// Every event is consumed, so the image keeps receiving the rest of each gesture.
			return true;
		}
	}

	/**
	 * Measures the straight-line distance between pointers 0 and 1, so it is called only where a
	 * second pointer is down.
	 */
	private static float distance(MotionEvent event) {
		float x = event.getX(1) - event.getX();
		float y = event.getY(1) - event.getY();
		return FloatMath.sqrt(x * x + y * y);
	}

	private static PointF midPoint(MotionEvent event) {
		float x = (event.getX(1) + event.getX()) / 2;
		float y = (event.getY(1) + event.getY()) / 2;
		return new PointF(x, y);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
