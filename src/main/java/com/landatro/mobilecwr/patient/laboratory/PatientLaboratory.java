/*
 * Shows a patient's laboratory report groups in a pull-to-refresh list, with a radio group that
 * switches between inpatient and outpatient reports. onCreateView wires the listeners and calls
 * showData, which starts a LoadTask that reads the selected kind of report from the offline data
 * logic. The first time each tab is loaded, onPostExecute also starts one sync for that tab, and a
 * successful sync calls showData again so the list is re-read from the offline store. A
 * pull-to-refresh forces a sync of the current tab. Tapping a row opens
 * PatientLaboratoryListActivity with the chosen LabReport as the "labReport" extra.
 */
package com.landatro.mobilecwr.patient.laboratory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.patient.laboratory.adapter.LabReportAdapter;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: PatientLaboratory
 * @Description: 检验报告
 * 
 */
public class PatientLaboratory extends AbsModuleManager implements
		AdapterView.OnItemClickListener, OnRefreshListener,
		android.widget.RadioGroup.OnCheckedChangeListener {
	private Context context;
	private PullRefreshListView listView;
	private List<LabReport> labReports;
	private RadioGroup group;
	/**
	 * These four codes tell LoadTask what to do: the two *_CATALOGS codes read stored reports, and
	 * the two SYNC_* codes run a sync. They only need distinct values, because they serve as
	 * switch labels in both doInBackground and onPostExecute.
	 */
	private static final int LOAD_CATALOGS = 5001; // 住院已出报告
	private final int CLINIC_CATALOGS = 1001; // 门诊已出报告
	private final int SYNC_CLINIC_DATA = 1002; // 门诊同步
	private final int SYNC_HOSPITAL_DATA = 1009; // 住院同步

	/**
	 * Set by onRefresh and not cleared in this class. While it is true, every sync completion also
	 * calls onRefreshComplete.
	 */
	private boolean isRefresh = false;
	/**
	 * Holds HOSPITAL or CLINIC. It starts at 0, which equals HOSPITAL, so the first load shows
	 * inpatient reports.
	 */
	private int currentCheckedId = 0;
	private final int HOSPITAL = 0x000000;
	private final int CLINIC = 0x000001;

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
	public void initPlugin() {
		PatientCenterService service = new PatientCenterService();
		// The menu map is keyed by the menu labels. map.get returns a Boolean, so the null check
		// keeps a missing entry from being unboxed; without that entry the tab bar stays hidden.
		HashMap<String, Boolean> map = service.getMenuHashMap(getActivity(), "病人中心");
		if (map.get("门诊检验")!= null && map.get("门诊检验")) {
			group.setVisibility(View.VISIBLE);
		} else {
			group.setVisibility(View.GONE);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
		// LoadTask reads this context on its background thread, so it must be set before showData
		// runs below.
		this.context = getActivity();
		MobclickAgent.onEvent(context, "Patient_laboratory");
		View view = inflater.inflate(R.layout.frame_patient_labreport_main_layout,
				null);
		listView = (PullRefreshListView) view.findViewById(R.id.header_listview);
		listView.setonRefreshListener(this);

		listView.setOnItemClickListener(this);

		group = (RadioGroup) view.findViewById(R.id.catalog_tab_group);
		group.setOnCheckedChangeListener(this);
		showData();
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onScanner(Bundle bundle) {

	}

	@Override
	public void sendData(Map<String, Object> data) {

	}

	@Override
	public void showData() {
		if (currentCheckedId == HOSPITAL) {
			new LoadTask(LOAD_CATALOGS).execute();
		} else {
			new LoadTask(CLINIC_CATALOGS).execute();
		}
	}

	/**
	 * Each flag lets the automatic sync run at most once per tab for this instance. That stops the
	 * load → sync → load cycle after a single round.
	 */
	private boolean is_sync_hospital = false;
	private boolean is_sync_clinic = false;

	/**
	 * 
	 * 第一次同步住院数据
	 * 
	 */
	private void onFirstSyncData() {
		if (!is_sync_hospital) {
			is_sync_hospital = true;
			listView.onShowRefresh();
			new LoadTask(SYNC_HOSPITAL_DATA).execute();
		}
	}

	/**
	 * 
	 * 第一次同步门诊数据
	 * 
	 */
	private void onFirstSyncClinicData() {
		if (!is_sync_clinic) {
			is_sync_clinic = true;
			listView.onShowRefresh();
			new LoadTask(SYNC_CLINIC_DATA).execute();
		}
	}

	/**
	 * 异步任务
	 * 
	 */
	private class LoadTask extends AsyncTask<Object, Object, JHMessage> {
		/**
		 * Holds one of the four codes above. It chooses both the background work and how the
		 * result is shown.
		 */
		private int loadType;

		public LoadTask(int loadType) {
			this.loadType = loadType;
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			JHMessage jhMessage = null;
			OfflineDataLogic logic = DataLogicFactory
					.getOffLineDataLogic(context);
			User user = SharedParametersService.getLoginUser(context);
			Patient patient = SharedParametersService.getCachePatient(context);
			OnSyncDataLogic syncLogic = DataLogicFactory
					.getSyncDataLogic(context);
			switch (loadType) {
			case CLINIC_CATALOGS: // 门诊已出报告
				jhMessage = logic.getLabReportGroup(user, patient, true);
				// Only when the read succeeds ("1") is the stored sync time for this report kind
				// copied onto the result, and only if that lookup also succeeds. The same message
				// is later passed to onRefreshComplete.
				if ("1".equals(jhMessage.getMsgId())) {// 如果请求数据成功
					JHMessage tempMsg = syncLogic.getPatientSyncTime(patient,
							11);
					if ("1".equals(tempMsg.getMsgId())) {
						jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			case SYNC_CLINIC_DATA: // 同步门诊数据
				jhMessage = syncLogic
						.onSyncPatientLabReport(user, patient, true);
				break;
			case LOAD_CATALOGS: // 住院已出报告
				jhMessage = logic.getLabReportGroup(user, patient, false);
				if ("1".equals(jhMessage.getMsgId())) {// 如果请求数据成功
					JHMessage tempMsg = syncLogic.getPatientSyncTime(patient,
							6);
					if ("1".equals(tempMsg.getMsgId())) {
						jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			case SYNC_HOSPITAL_DATA: // 同步住院数据
				jhMessage = syncLogic.onSyncPatientLabReport(user, patient,
						false);
				break;
			// An unknown code leaves jhMessage null, so onPostExecute gets null.
			default:
				break;
			}
			return jhMessage;
		}

		@Override
		protected void onPostExecute(JHMessage msg) {
			super.onPostExecute(msg);
			switch (loadType) {
			case CLINIC_CATALOGS: // 门诊已出报告
				if (msg != null) {
					// The old list is cleared before the field is pointed at the new list from the
					// message.
					if (labReports != null) {
						labReports.clear();
					}
					labReports = (List<LabReport>) msg.getObj();
					LabReportAdapter adapter = new LabReportAdapter(
							getActivity(), labReports);
					listView.setAdapter(adapter);
				}
				// This runs even when msg is null, so the refresh indicator is always ended after
				// a load.
				listView.onRefreshComplete(msg);
				// Trace for the outpatient tab: this load shows the stored data, then starts
				// SYNC_CLINIC_DATA. If the sync succeeds it calls showData, which loads again; on
				// that second pass is_sync_clinic is already true, so no further sync starts.
				onFirstSyncClinicData();
				break;
			case LOAD_CATALOGS: // 住院已出报告
				if (msg != null) {
					if (labReports != null) {
						labReports.clear();
					}
					labReports = (List<LabReport>) msg.getObj();
					LabReportAdapter adapter = new LabReportAdapter(
							getActivity(), labReports);
					listView.setAdapter(adapter);
				}
				listView.onRefreshComplete(msg);
				onFirstSyncData();
				break;
			case SYNC_CLINIC_DATA: // 门诊已出报告手动更新
			case SYNC_HOSPITAL_DATA: // 住院已出报告手动更新
				// On success the list is reloaded through showData, and that LoadTask ends the
				// refresh itself. On failure the refresh is ended here with the failed message.
				if ("1".equals(msg.getMsgId())) {
					showData();
				} else {
					listView.onRefreshComplete(msg);
				}
				if (isRefresh == true) {
					listView.onRefreshComplete(msg);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list positions are one ahead of labReports, so position 1 maps to labReports.get(0).
		LabReport labReport = labReports.get(position - 1);
		Intent intent = new Intent(context,
				PatientLaboratoryListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("labReport", labReport);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void onSyncData(int type) {
		// The list is put into its refreshing state before the sync task starts.
		this.listView.clickToRefresh();
		new LoadTask(type).execute();
	}

	@Override
	public void onRefresh() {
		// Pulling the list always syncs the current tab and does not reuse the once-only
		// first-sync flags.
		isRefresh = true;
		if (currentCheckedId == HOSPITAL) {
			onSyncData(SYNC_HOSPITAL_DATA);
		} else {
			onSyncData(SYNC_CLINIC_DATA);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves currentCheckedId unchanged, but the list still reloads
		// below.
		switch (checkedId) {
		case R.id.emr_btn:
			currentCheckedId = HOSPITAL;
			MobclickAgent.onEvent(getActivity(), "Hospital_laboratory");
			break;
		case R.id.emr_prev_btn:
			currentCheckedId = CLINIC;
			MobclickAgent.onEvent(getActivity(), "Clinic_laboratory");
			break;
		}
		showData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause bracket the time this page is visible for the
		// analytics page statistics.
		MobclickAgent.onPageStart("PatientLaboratory"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause(); // 暂停统计
		MobclickAgent.onPageEnd("PatientLaboratory");
	}

}
