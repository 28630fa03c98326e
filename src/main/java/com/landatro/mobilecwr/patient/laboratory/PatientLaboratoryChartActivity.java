/*
 * Draws a trend chart for a single lab report item. onCreate reads the report, the item and a
 * params array from the intent, all set by PatientLaboratoryListActivity, and sets the title. It
 * then calls loadData, which shows a loading dialog and runs LoadTask with params. The task
 * fetches the trend through the offline data logic and stamps it with the stored sync time.
 * onPostExecute keeps the trend in chartDatas keyed by the item's position, and setChartView turns
 * that map into a chart view added to chartLayout.
 */
package com.landatro.mobilecwr.patient.laboratory;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.LabReportItem;
import com.landatro.mobilecwr.bean.LabReportTrend;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.TrendChartHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.GraphicalView;

public class PatientLaboratoryChartActivity extends BasicActivity implements
		View.OnClickListener {

	/**
	 * The map is cleared before each put, so after a load it holds at most one trend, keyed by the
	 * item's list position.
	 */
	private HashMap<Integer, LabReportTrend> chartDatas = new HashMap<Integer, LabReportTrend>();
	private Context context;
	private LinearLayout chartLayout;
	private TextView chartTitle;
	private LabReport currentReport;
	private LoadingProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_patient_labreport_chart);
		initView();
		// The dialog must exist before loadData, which shows it.
		dialog = LoadingProgressDialog.getInstance(getApplicationContext());
		context = this;
		currentReport = (LabReport) getIntent().getSerializableExtra(
				"currentReport");
		LabReportItem currentLabReportItem = (LabReportItem) getIntent()
				.getSerializableExtra("labReportItem");
		// params[0] is the LabReportItem and params[1] is its list position as an Integer,
		// matching what doInBackground casts them to.
		Object[] params = (Object[]) getIntent().getSerializableExtra("params");
		chartTitle.setText(currentLabReportItem.getLAB_ITEM_NAME());
		loadData(params);
		ActionService
		.getInstance(MainApplication.getContext())
		.addActionEvent("查看化验明细趋势图", "1");
	}

	/**
	 * 
	 * 装载数据
	 * 
	 */
	public void loadData(Object[] params) {
		// The dialog is anchored on the chart container and is hidden again in onPostExecute.
		dialog.show(chartLayout);
		new LoadTask().execute(params);
	}

	private void initView() {
		chartTitle = (TextView) findViewById(R.id.tvMrTitle);
		chartLayout = (LinearLayout) findViewById(R.id.chartLayout);
		ImageView back = (ImageView) findViewById(R.id.btnBack);
		back.setOnClickListener(this);
	}

	/**
	 * 异步任务
	 * 
	 */
	private class LoadTask extends AsyncTask<Object, Object, JHMessage> {
		/**
		 * This stays 0 when params holds only the item, with no position.
		 */
		private int currentDetailItem;

		@Override
		protected JHMessage doInBackground(Object... params) {
			OfflineDataLogic logic = DataLogicFactory
					.getOffLineDataLogic(context);
			DataLogicFactory.getSyncDataLogic(context);
			User user = SharedParametersService.getLoginUser(context);
			Patient patient = SharedParametersService.getCachePatient(context);
			if (params.length > 1) {
				currentDetailItem = (Integer) params[1];
			}
			JHMessage jhMessage = logic.getLabReportItemTrendList(user,
					patient, (LabReportItem) params[0], currentReport);
			// The sync time is looked up only after a successful trend fetch, and it replaces the
			// message time only if that lookup returns "1".
			if (jhMessage != null && "1".equals(jhMessage.getMsgId())) {
				JHMessage tempMsg = DataLogicFactory.getSyncDataLogic(context)
						.getPatientSyncTime(patient, 7);
				if ("1".equals(tempMsg.getMsgId())) {
					jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
				}
			}
			return jhMessage;
		}

		@Override
		protected void onPostExecute(JHMessage msg) {
			super.onPostExecute(msg);
			// The dialog is dismissed before the result is read. A lookup that found no trend ("0")
			// carries no object and draws nothing.
			dialog.hide(msg);
			if (msg.getObj() == null) {
				return;
			}
			if (!chartDatas.isEmpty()) {
				chartDatas.clear();
			}
			// The trend is keyed by the position passed in params[1].
			chartDatas.put(currentDetailItem, (LabReportTrend) msg.getObj());
			setChartView();
		}
	}

	private void setChartView() {
		if (!chartDatas.isEmpty()) {
			List<LabReportTrend> inputs = new ArrayList<LabReportTrend>();
			inputs.addAll(chartDatas.values());
			GraphicalView graphicalView = new TrendChartHelper()
					.getVitalsignListChartView(this, inputs);
			// chartLayout is not emptied here, so each call appends one more chart view to it.
			chartLayout.addView(graphicalView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			// Back closes the screen directly and reports the key as not consumed.
			flag = false;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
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
