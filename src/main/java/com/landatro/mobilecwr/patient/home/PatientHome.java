/*
 * Shows the cached patient's detail as an HTML page built from an XSL stylesheet. onCreateView
 * starts two LoadTasks: a sync task that pulls the detail through OnSyncDataLogic, and a load task
 * that reads it through the offline data logic. On success the load task turns the PatientDetail
 * bean into XML, transforms it with the asset patient_xlsl.xsl into a cache file and loads that
 * file into the WebView. A successful sync calls showData, which runs the load again so the page
 * reflects synced data. Each run reads the login user, ward and cached patient from
 * SharedParametersService.
 */
package com.landatro.mobilecwr.patient.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Basic;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.PatientDetail;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.XmlUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Map;

public class PatientHome extends AbsModuleManager {

	private WebView patientdetail_webView;
	private LoadingProgressDialog loadingProgressDialog;
	private TextView tvsync_time;
	private ViewGroup dialogContainer;
	/**
	 * Task type codes that LoadTask switches on in both background and result steps.
	 */
	private final int LOAD_PATIENT_DETAIL = 1001;
	private final int SYNC_PATIENT_DETAIL = 1002;

	public PatientHome() {
	}

	@Override
	public void clearCacheData() {

	}

	@Override
	public void finish() {

	}

	@Override
	public OnDataChangeListener getOnDataChangeListern() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MobclickAgent.onEvent(getActivity(), "Patient_info");
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.frame_patienthome_main_layout, null);
		patientdetail_webView = (WebView) layout.findViewById(R.id.patientdetail_webView);
		tvsync_time = (TextView) layout.findViewById(R.id.tvsync_time);
		loadingProgressDialog = LoadingProgressDialog.getInstance(getActivity());
		dialogContainer = (ViewGroup) layout.findViewById(R.id.dialog_container);
		// execute() runs AsyncTasks one at a time on API 11 and later, so the sync's background
		// work ends before the first load's starts.
		onSyncPatientDetail();
		showPatientDetail();
		return layout;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key unconsumed by this module.
		return false;
	}

	@Override
	public void onScanner(Bundle bundle) {

	}

	@Override
	public void sendData(Map<String, Object> params) {

	}

	public void showPatientDetail() {
		// Only the load path shows the dialog, though both task types hide it with their result.
		loadingProgressDialog.show(dialogContainer);
		LoadTask onQueryPatientDetailTask = new LoadTask(LOAD_PATIENT_DETAIL);
		onQueryPatientDetailTask.execute();
	}

	public void onSyncPatientDetail() {
		LoadTask onQueryPatientDetailTask = new LoadTask(SYNC_PATIENT_DETAIL);
		onQueryPatientDetailTask.execute();
	}

	/**
	 * Chooses offline load or online sync by taskType; both yield a JHMessage whose msgId "1"
	 * marks success.
	 */
	class LoadTask extends AsyncTask<Object, Object, JHMessage> {
		private int taskType;

		public LoadTask(int taskType) {
			this.taskType = taskType;
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			// Stays null for any other taskType, which onPostExecute then treats as failure.
			JHMessage msg = null;
			IDataLogic bll = DataLogicFactory.getOffLineInstance(PatientHome.this.getActivity());
			User loginUser = SharedParametersService.getLoginUser(PatientHome.this.getActivity());
			UserDept userWard = SharedParametersService.getUserWard(PatientHome.this.getActivity());
			Patient cachePatient = SharedParametersService.getCachePatient(PatientHome.this.getActivity());
			switch (taskType) {
			case LOAD_PATIENT_DETAIL:
				msg = bll.getPatientDetail(loginUser, userWard, cachePatient, "");
				break;
			case SYNC_PATIENT_DETAIL:
				OnSyncDataLogic bllOnline = DataLogicFactory.getSyncDataLogic(PatientHome.this.getActivity());
				msg = bllOnline.onSyncPatientDetail(loginUser, userWard, cachePatient);
				break;
			}
			return msg;
		}

		@Override
		protected void onPostExecute(JHMessage result) {
			super.onPostExecute(result);
			// A null result or any msgId other than "1" skips straight to hiding the dialog.
			if (result != null && "1".equals(result.getMsgId())) {
				switch (taskType) {
					case LOAD_PATIENT_DETAIL:
						try {
							PatientDetail patientDetail = (PatientDetail) result.getObj();
							if (patientDetail != null) {
								tvsync_time.setText("同步时间:" + patientDetail.getSYNC_TIME());
								// The bean is serialized with the XStream setup PatientDetail
								// provides for bean-to-XML.
								String xmlData = Basic.toXmlFromBean(patientDetail,
										PatientDetail.getXStream(Basic.BEAN_TO_XML));
								StringReader sReader = new StringReader(xmlData);
								InputStream xslIns = getActivity().getAssets().open("patient_xlsl.xsl");
								File file = XmlUtils.generateXmlDataFromXls(sReader, xslIns,
										AppConstant.getPatientDetailCacheFile());
								patientdetail_webView.loadUrl("file://" + file.getAbsolutePath());
								// Returning true for every URL keeps the WebView from following
								// any link in the page.
								patientdetail_webView.setWebViewClient(new WebViewClient() {
									public boolean shouldOverrideUrlLoading(WebView view, String url) {
										if (url.indexOf("tel:") < 0) {
										}
										return true;
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case SYNC_PATIENT_DETAIL: {
						// Sync succeeded, so reload from offline storage; this shows the dialog
						// again and starts a new load task.
						showData();
					}
						break;
				}
			}
			if (loadingProgressDialog != null) {
				// Passes the result, possibly null, so the dialog can reflect success or failure.
				loadingProgressDialog.hide(result);
			}
		}

	}

	@Override
	public void showData() {
		showPatientDetail();
	}
	
	@Override
	public void initPlugin() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so analytics times each visit to this page.
		MobclickAgent.onPageStart("PatientHome");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PatientHome");
	}
}
