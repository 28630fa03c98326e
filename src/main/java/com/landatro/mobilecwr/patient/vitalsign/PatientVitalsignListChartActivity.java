/*
 * Draws a trend chart for one vital-sign record passed in as the "rec" extra. loadChart clears the
 * layout and slot 0, then runs a task that only wraps the record in a message. onPostExecute sets
 * the title from the record's date and sign name, stores the record's trend conversion under slot
 * 0, and builds the chart from every stored trend.
 */
package com.landatro.mobilecwr.patient.vitalsign;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReportTrend;
import com.landatro.mobilecwr.bean.VitalsignRecList;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.utils.VitalSignChartHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.GraphicalView;

public class PatientVitalsignListChartActivity extends BasicActivity {

	private TextView tvMrTitle;

	private LinearLayout chartLayout;

	/**
	 * Maps a slot index to a trend series; only slot 0 is filled here, so the chart gets one
	 * series.
	 */
	private HashMap<Integer, LabReportTrend> chartDatas = new HashMap<Integer, LabReportTrend>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frame_patient_vitalsign_list_chart_layout);

		tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);

		chartLayout = (LinearLayout) findViewById(R.id.chartLayout);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		loadChart();

		// 行为
		ActionService.getInstance(MainApplication.getContext()).addActionEvent("查看体征列表趋势图", "1");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void loadChart() {
		// Views are removed only here, so each load adds exactly one chart view.
		chartLayout.removeAllViews();

		if (chartDatas.containsKey(0)) {
			chartDatas.remove(0);
		}
		// Passes the record as params[0] and slot 0 as params[1].
		runTask(getIntent().getSerializableExtra("rec"), 0);
	}

	public void runTask(Object... args) {
		LoadDataTask task = new LoadDataTask();
		task.execute(args);
	}

	private void setChartView() {
		if (!chartDatas.isEmpty()) {
			List<LabReportTrend> inputs = new ArrayList<LabReportTrend>();
			// HashMap order is unspecified, which does not matter while only one slot is used.
			inputs.addAll(chartDatas.values());
			GraphicalView graphicalView = new VitalSignChartHelper().getVitalsignListChartView(getApplicationContext(),
					inputs);
			chartLayout.addView(graphicalView);
		}
	}

	class LoadDataTask extends AsyncTask<Object, Object, JHMessage> {
		private int currentDetailItem;

		@Override
		protected JHMessage doInBackground(Object... params) {
			// With a single argument, currentDetailItem keeps its int default of 0.
			if (params.length > 1) {
				currentDetailItem = (Integer) params[1];
			}

			VitalsignRecList rec = (VitalsignRecList) params[0];
			// No lookup happens; the message always carries id "1" and the record itself.
			JHMessage data = new JHMessage();
			data.setMsgId("1");
			data.setMsgContent("数据加载成功");
			data.setObj(rec);

			return data;
		}

		@Override
		protected void onPostExecute(JHMessage result) {
			super.onPostExecute(result);

			// A missing "rec" extra would fail here when reading the date.
			VitalsignRecList rec = (VitalsignRecList) result.getObj();
			tvMrTitle.setText(rec.getRECORDING_DATE() + "    " + rec.getVITAL_SIGNS() + "统计图");

			chartDatas.put(currentDetailItem, VitalsignRecList.convertToTrendItem(rec));
			setChartView();
		}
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
