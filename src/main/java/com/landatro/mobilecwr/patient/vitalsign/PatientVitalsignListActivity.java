/*
 * Shows a table of vital-sign records for the date passed in the launching intent. The records are
 * loaded on a background task through the offline data logic, for the cached login user and
 * patient. The six time-slot column headers come from a child plugin's comma-separated code. The
 * same six keys are kept in tempVitalsignRecList and copied onto a tapped record before it is sent
 * as the "rec" extra to PatientVitalsignListChartActivity. A loading dialog covers the chart
 * container from task start until the result arrives.
 */
package com.landatro.mobilecwr.patient.vitalsign;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.core.plugin.ChildPlugin;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.VitalsignRecList;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.patient.vitalsign.adapter.VitalsignsTableAdapter;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;

import java.util.List;

public class PatientVitalsignListActivity extends BasicActivity implements AdapterView.OnItemClickListener {

	private LoadingProgressDialog dialog;

	private TextView tvMrTitle;

	private RelativeLayout vitalsignChartContainer;

	private ListView vitalsignListView;

	/**
	 * Holds only the six time-slot keys parsed in initPlugin; it stays null when there is no
	 * plugin or its code does not split into exactly six parts, and then tapped records are
	 * forwarded with the keys they already carry.
	 */
	private VitalsignRecList tempVitalsignRecList;

	private TextView tvTime1;
	private TextView tvTime2;
	private TextView tvTime3;
	private TextView tvTime4;
	private TextView tvTime5;
	private TextView tvTime6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frame_patient_vitalsign_list_layout);

		tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);

		tvTime1 = (TextView) findViewById(R.id.tvTime1);
		tvTime2 = (TextView) findViewById(R.id.tvTime2);
		tvTime3 = (TextView) findViewById(R.id.tvTime3);
		tvTime4 = (TextView) findViewById(R.id.tvTime4);
		tvTime5 = (TextView) findViewById(R.id.tvTime5);
		tvTime6 = (TextView) findViewById(R.id.tvTime6);

		vitalsignChartContainer = (RelativeLayout) findViewById(R.id.tvMr_container);
		dialog = LoadingProgressDialog.getInstance(this);

		vitalsignListView = (ListView) findViewById(R.id.vitalsignListView);
		vitalsignListView.setOnItemClickListener(this);

		// A missing "date" extra makes the title read "null", since a null string concatenated
		// with "" gives "null"; the same value is passed on as the task's only argument.
		String date = getIntent().getStringExtra("date");
		tvMrTitle.setText(date + "");

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// Headers and key holder are set up before the task starts, so they are ready before any
		// row can be tapped.
		this.initPlugin();

		runTask(date);

		// 行为
		ActionService.getInstance(MainApplication.getContext()).addActionEvent("查看体征列表", "1");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and returns false instead of handing the key to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * For example, a code with six comma-separated parts fills headers 1 to 6 in order, while one
	 * with five parts changes nothing and leaves tempVitalsignRecList null.
	 */
	public void initPlugin() {
		PatientCenterService service = new PatientCenterService();
		ChildPlugin plugin = service.getChildPlugin(getApplicationContext(), PatientCenterService.VITALSIGN_LIST_PLUGIN);
		if (plugin != null) {
			String codes = plugin.getCode();
			String[] timeArray = codes.split(",");
			if (timeArray.length == 6) {
				tempVitalsignRecList = new VitalsignRecList();
				tempVitalsignRecList.setTIME_1_KEY(timeArray[0]);
				tempVitalsignRecList.setTIME_2_KEY(timeArray[1]);
				tempVitalsignRecList.setTIME_3_KEY(timeArray[2]);
				tempVitalsignRecList.setTIME_4_KEY(timeArray[3]);
				tempVitalsignRecList.setTIME_5_KEY(timeArray[4]);
				tempVitalsignRecList.setTIME_6_KEY(timeArray[5]);
				tvTime1.setText(timeArray[0]);
				tvTime2.setText(timeArray[1]);
				tvTime3.setText(timeArray[2]);
				tvTime4.setText(timeArray[3]);
				tvTime5.setText(timeArray[4]);
				tvTime6.setText(timeArray[5]);
			}
		}
	}

	/**
	 * The dialog is shown before the task starts and is hidden in onPostExecute; the arguments
	 * become doInBackground's params.
	 */
	public void runTask(Object... args) {
		dialog.show(vitalsignChartContainer);

		LoadDataTask task = new LoadDataTask();
		task.execute(args);
	}

	/**
	 * desc: 加载体征列表
	 */
	class LoadDataTask extends AsyncTask<Object, Object, JHMessage> {

		@Override
		protected JHMessage doInBackground(Object... params) {
			// Reads from the offline data source, not a remote service.
			IDataLogic dataLogic = DataLogicFactory.getOffLineInstance(getApplicationContext());

			User loginUser = SharedParametersService.getLoginUser(getApplicationContext());
			Patient patient = SharedParametersService.getCachePatient(getApplicationContext());
			// The first runTask argument must be the date string, or this cast fails.
			String date = (String) params[0];

			// Waits two seconds before the query; an interrupt is only printed and the query still
			// runs.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			JHMessage data = dataLogic.getVitalsignList(loginUser, patient, date);
			return data;
		}

		@Override
		protected void onPostExecute(JHMessage result) {
			super.onPostExecute(result);
			// The dialog is hidden with the result even when it is null.
			dialog.hide(result);

			// A null result keeps whatever adapter was set before; otherwise the message object is
			// treated as a list of VitalsignRecList rows.
			if (result != null) {
				BaseAdapter adapter = new VitalsignsTableAdapter(getApplicationContext(),
						(List<VitalsignRecList>) result.getObj());
				vitalsignListView.setAdapter(adapter);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because onPostExecute is the only place an adapter is set on this list.
		VitalsignsTableAdapter tempAdapter = (VitalsignsTableAdapter) parent.getAdapter();
		VitalsignRecList rec = (VitalsignRecList) tempAdapter.getItem(position);
		// getItem returns the list's own element, so the keys are written onto the row object held
		// by the adapter as well as the one sent.
		if (tempVitalsignRecList != null) {
			rec.setTIME_1_KEY(tempVitalsignRecList.getTIME_1_KEY());
			rec.setTIME_2_KEY(tempVitalsignRecList.getTIME_2_KEY());
			rec.setTIME_3_KEY(tempVitalsignRecList.getTIME_3_KEY());
			rec.setTIME_4_KEY(tempVitalsignRecList.getTIME_4_KEY());
			rec.setTIME_5_KEY(tempVitalsignRecList.getTIME_5_KEY());
			rec.setTIME_6_KEY(tempVitalsignRecList.getTIME_6_KEY());
		}
		Intent intent = new Intent(getApplicationContext(), PatientVitalsignListChartActivity.class);
		// The chart screen reads this back with getSerializableExtra under the same "rec" key.
		intent.putExtra("rec", rec);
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
