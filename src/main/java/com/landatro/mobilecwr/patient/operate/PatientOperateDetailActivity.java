/*
 * Shows one operation report in a WebView. onCreate reads the report and its OperDict from the
 * intent, sets a title by type, starts LoadDataTask and configures the WebView's zoom. The task
 * shows a cancelable loading dialog, calls the offline detail lookup in the background, then
 * dismisses the dialog and renders on the UI thread. Types 1, 2 and 4 transform the report's
 * OPER_DETAIL XML with a type-specific XSL asset into a cache file and load it, while type 3 loads
 * the report's image path directly.
 */
package com.landatro.mobilecwr.patient.operate;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.OperDict;
import com.landatro.mobilecwr.bean.OperReport;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.utils.XmlUtils;
import com.landatro.mobilecwr.views.CustomedDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

/**
 * 手术详情
 *
 */
public class PatientOperateDetailActivity extends BasicActivity implements View.OnClickListener{
	/**
	 * Sent by OperateListActivity under the "operReport" extra; onPostExecute reads its detail XML
	 * or image path.
	 */
	private OperReport report;
	private WebView webView;
	private ImageView btnBack;
	private TextView tvMrTitle; 
	private OperDict oper;
	private Context context;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so both steps refer to the same
	 * dialog.
	 */
	private CustomedDialog loadDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operate_detail);
		
		webView = (WebView) findViewById(R.id.operatedetail);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
		
		btnBack.setOnClickListener(this);
		
		report = (OperReport) getIntent().getSerializableExtra("operReport");
		oper = (OperDict) getIntent().getSerializableExtra("operdict");
		
		// Same type-to-title mapping as the list screen; other types keep the layout title.
		switch (oper.getType()) {
		case 1:
			tvMrTitle.setText("恢复室数据");
			break;
		case 2:
			tvMrTitle.setText("术前访视");
			break;
		case 3:
			tvMrTitle.setText("麻醉记录单");
			break;
		case 4:
			tvMrTitle.setText("术后随访记录");
			break;
		default:
			break;
		}
		
		// onPostExecute can only run after onCreate returns, so the WebView settings below are in
		// place before any page loads.
		showData();
		webViewShowSet(webView);
	}

	private void showData() {
		runTask(oper.getType());
	}

	public void runTask(int taskID) {
		LoadDataTask task = new LoadDataTask(taskID);
		task.execute();
	}
	
	/**
	 * 使页面自适应屏幕大小和显示效果
	 * @param webView
	 */
	private void webViewShowSet(WebView webView){
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true); //设置页面是否采用宽视图
		webSettings.setLoadWithOverviewMode(true); // 设置页面是否用和屏幕比例适应的模式来加载(webview缩放到默认)
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Used to decode pages that do not declare their own charset.
		webSettings.setDefaultTextEncodingName("gbk");
		
		//根据当前屏幕的DPI自动设置缩放比例
		int displayMetrics =getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity density = WebSettings.ZoomDensity.MEDIUM;
		// Examples: 120 dpi gives CLOSE, 240 gives FAR, and 160 or any other value such as 320
		// keeps MEDIUM.
		switch (displayMetrics) {
		case 120:
			density = WebSettings.ZoomDensity.CLOSE;
			break;
		case 160:
			density = WebSettings.ZoomDensity.MEDIUM;
			break;
		case 240:
			density = WebSettings.ZoomDensity.FAR;
			break;
		default:
			break;
		}
		webSettings.setDefaultZoom (density); //根据密度决定页面显示的缩放大小，分为默认，远，中，近
	}

	private class LoadDataTask extends AsyncTask<Void, Void, JHMessage>{
		private StringReader xmlStream = null;
		private InputStream xlsStream = null;
		private int taskID;
		/**
		 * Overwritten in doInBackground by the offline lookup's return value.
		 */
		JHMessage msg = new JHMessage();
		
		public LoadDataTask(int taskID) {
			this.taskID = taskID;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDialog = CustomedDialog.getInstance(PatientOperateDetailActivity.this, "正在加载数据...", new ProgressBar(PatientOperateDetailActivity.this));
			// Replaces the dialog window's background with a drawable that has no bitmap.
			loadDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
			// Back dismisses the dialog, but the task keeps running and still renders when it
			// finishes.
			loadDialog.setCancelable(true);
			loadDialog.show();
		}
		
		@Override
		protected JHMessage doInBackground(Void... params) {
			OfflineDataLogic logic = DataLogicFactory.getOffLineDataLogic(PatientOperateDetailActivity.this);
			msg = logic.getPatientOperateDetail(report);
			return msg;
		}
		
		@Override
		protected void onPostExecute(JHMessage result) {
			super.onPostExecute(result);
			// The dialog is closed before rendering, including for types that render nothing.
			loadDialog.dismiss();
			switch (oper.getType()) {
			case 1:
				String xml  = report.getOPER_DETAIL();
				xmlStream = new StringReader(xml);
				// If the XSL asset cannot be opened, xlsStream stays null and the transform below
				// still runs with it.
				try {
					xlsStream = getAssets().open("oper_reversion_xsl.xsl");
				} catch (IOException e) {
					e.printStackTrace();
				} 
				try {
					// The transform writes the result into the detail cache file, and the WebView
					// loads it as a file URL. Any exception is only printed and nothing is shown
					// in its place.
					File file = XmlUtils.generateXmlDataFromXls(xmlStream, xlsStream, AppConstant.getPatientDetailCacheFile());
					webView.loadUrl("file://" + file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				String xml2  = report.getOPER_DETAIL();
				xmlStream = new StringReader(xml2);
				try {
					xlsStream = getAssets().open("oper_visitation_xsl.xsl");
				} catch (IOException e) {
					e.printStackTrace();
				} 
				try {
					File file = XmlUtils.generateXmlDataFromXls(xmlStream, xlsStream, AppConstant.getPatientDetailCacheFile());
					webView.loadUrl("file://" + file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				// Type 3 needs no transform: the stored image path is loaded as a file URL.
				webView.loadUrl("file://" + report.getOperImagePath());
				System.out.println("===++++++===" + "file://" + report.getOperImagePath() + "===++++++===");
				break;
			case 4:
				String xml3  = report.getOPER_DETAIL();
				xmlStream = new StringReader(xml3);
				try {
					xlsStream = getAssets().open("oper_aftervisit_xsl.xsl");
				} catch (IOException e) {
					e.printStackTrace();
				} 
				try {
					File file = XmlUtils.generateXmlDataFromXls(xmlStream, xlsStream, AppConstant.getPatientDetailCacheFile());
					webView.loadUrl("file://" + file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// Back finishes the screen and returns false rather than using the default handling.
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}
}
