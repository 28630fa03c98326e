/*
 * Lists the result items of one lab report passed in as the "labReport" extra. initView fills in
 * the header fields and uses MICRO_FLAG to choose between the microbe layout and the common
 * layout. loadData shows a loading dialog and runs LoadTask, which fetches the items through the
 * offline data logic. onPostExecute stores the items on the report and binds the matching adapter.
 * Tapping a common item opens PatientLaboratoryChartActivity with the report, the item and its
 * position.
 */
package com.landatro.mobilecwr.patient.laboratory;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.LabReportItem;
import com.landatro.mobilecwr.bean.LabReportMicrobe;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.patient.laboratory.adapter.LabReportListAdapter;
import com.landatro.mobilecwr.patient.laboratory.adapter.LabReportMicrobeAdapter;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PatientLaboratoryListActivity extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView itemName;
	private TextView specimenName;
	private TextView reportTime;
	private ListView listView;
	private LoadingProgressDialog dialog;
	private Context context;

	private List<LabReportItem> labReportItems;
	private LabReport currentReport;
	private RelativeLayout tvMr_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.frame_patient_labreport_list_layout);

		dialog = LoadingProgressDialog.getInstance(getApplicationContext());
		tvMr_container = (RelativeLayout) findViewById(R.id.tvMr_container);
		// This must be read before initView, which dereferences currentReport at once.
		currentReport = (LabReport) getIntent().getSerializableExtra(
				"labReport");
		initView();
		loadData();
		ActionService
		.getInstance(MainApplication.getContext())
		.addActionEvent("查看化验明细", "1");
	}

	/**
	 * 
	 * 装载数据
	 * 
	 */
	public void loadData() {
		// The dialog is anchored on the title container and hidden in onPostExecute.
		dialog.show(tvMr_container);
		new LoadTask().execute(currentReport);
	}

	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.btnBack);
		TextView title = (TextView) findViewById(R.id.tvMrTitle);
		LinearLayout commonLayout = (LinearLayout) findViewById(R.id.ll_group_common);
		LinearLayout microbeLayout= (LinearLayout) findViewById(R.id.ll_group_microbe);
		back.setOnClickListener(this);
		title.setText(currentReport.getPARITEMNAME());
		// "1" marks a microbe report, which shows the microbe header group instead of the common
		// one. LoadTask and onItemClick apply the same test.
		if ("1".equals(currentReport.getMICRO_FLAG())) {
			commonLayout.setVisibility(View.GONE);
			microbeLayout.setVisibility(View.VISIBLE);
		}else{
			commonLayout.setVisibility(View.VISIBLE);
			microbeLayout.setVisibility(View.GONE);
		}
		itemName = (TextView) findViewById(R.id.item_name_left);
		specimenName = (TextView) findViewById(R.id.report_specimen_left);
		reportTime = (TextView) findViewById(R.id.report_time_left);
		listView = (ListView) findViewById(R.id.lv_list_item);
		listView.setOnItemClickListener(this);
		itemName.setText(currentReport.getPARITEMNAME());
		specimenName.setText(currentReport.getSPECIMEN());
		String time = currentReport.getREPORT_DATE_TIME();
		// The stored time has the form year-month-day hour:minute:second.millis and is shown as
		// month-day hour:minute. An empty value or a ParseException leaves the field as the layout
		// set it.
		if (!CommonUtils.isStringEmpty(time)) {
			try {
				reportTime.setText(DateTimeTools.convertStrToSpecifiedDateTime(
						time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
						new SimpleDateFormat("MM-dd HH:mm")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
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

	/**
	 * 异步任务
	 * 
	 */
	private class LoadTask extends AsyncTask<Object, Object, JHMessage> {
		/**
		 * The task is started with currentReport, so this field points to that same object. The
		 * lists stored on it therefore become visible to onItemClick through currentReport.
		 */
		LabReport labReport = null;

		public LoadTask() {
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			OfflineDataLogic logic = DataLogicFactory
					.getOffLineDataLogic(context);
			User user = SharedParametersService.getLoginUser(context);
			Patient patient = SharedParametersService.getCachePatient(context);
			labReport = (LabReport)params[0];
			return logic.getLabReportItemList(user, patient,
					(LabReport) params[0]);
		}

		@Override
		protected void onPostExecute(JHMessage msg) {
			super.onPostExecute(msg);
			dialog.hide(msg);
			// The type of object in msg depends on MICRO_FLAG: a list of LabReportMicrobe for
			// microbe reports and a list of LabReportItem otherwise.
			if("1".equals(currentReport.getMICRO_FLAG())){
				List<LabReportMicrobe> labReportMicrobes = (List<LabReportMicrobe>)msg.getObj();
				labReport.setLABREPORTMICROBE(labReportMicrobes);
				// A null or empty microbe list leaves the list view with no adapter.
				if(labReportMicrobes != null && labReportMicrobes.size()!=0){
					LabReportMicrobeAdapter adapter = new LabReportMicrobeAdapter(getApplicationContext(), labReportMicrobes);
					listView.setAdapter(adapter);
				}
			}else{
				labReportItems = (List<LabReportItem>) msg.getObj();
				labReport.setLABREPORTITEMS(labReportItems);
				// An empty item list sets no adapter, so the list stays blank.
				if (labReport.getLABREPORTITEMS().size() != 0) {
					LabReportListAdapter adapter = new LabReportListAdapter(
							getApplicationContext(), labReportItems);
					listView.setAdapter(adapter);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			flag = false;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Microbe rows have no trend chart, so a tap on them does nothing.
		if ("1".equals(currentReport.getMICRO_FLAG())) {
			return;
		}
		// The array carries the item and its position, which the chart activity reads back as
		// params[0] and params[1]. The position becomes the key of its chart data.
		Object[] params = { currentReport.getLABREPORTITEMS().get(position),
				position };
		Intent intent = new Intent(context,
				PatientLaboratoryChartActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentReport", currentReport);
		bundle.putSerializable("params", params);
		// After a load, labReportItems and currentReport.getLABREPORTITEMS() refer to the same
		// list, so this is the same item placed in params.
		bundle.putSerializable("labReportItem", labReportItems.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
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
