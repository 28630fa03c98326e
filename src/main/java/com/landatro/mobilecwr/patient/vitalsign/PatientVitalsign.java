/*
 * Shows the current patient's vitalsign records as two pull-to-refresh lists, one of chart weeks
 * and one of dates, and a radio group switches which list is visible. When the view is created,
 * only the week list is read from the offline data store. When any load finishes,
 * onFirstSyncWeekData starts a single background sync for the lifetime of the instance. A sync
 * that returns message id "1" reloads both lists. Pulling either list to refresh syncs again, and
 * tapping a row opens the chart page for that week or the list page for that date.
 */
package com.landatro.mobilecwr.patient.vitalsign;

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
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.bean.VitalsignChartWeek;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.patient.vitalsign.adapter.VitalsignDatesAdapter;
import com.landatro.mobilecwr.patient.vitalsign.adapter.VitalsignWeeksAdapter;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MODEL: 体温单列表查看  
 * LOGIC: 各个体温单的入口页面
 * @ClassName: PatientVitalsign 
 */
public class PatientVitalsign extends AbsModuleManager implements RadioGroup.OnCheckedChangeListener{
	
	/**
	 * Task ids: 1 and 2 pick which list LoadDataTask reads, and 6 picks the remote sync in
	 * SyncTask; an id that a task's switch does not handle leaves its result null.
	 */
	private static final int LOAD_VITALSIGN_CHART_WEEKS=1;
	private static final int LOAD_VITALSIGN_DATE_LIST=2;
	
	private static final int SYNC_VITALSIGN_LIST=6;
	private PullRefreshListView weekListView;
	private PullRefreshListView dateListView;
	
	private RadioGroup catalog_tab_group;
	
	private VitalsignWeeksAdapter vitalsignWeeksAdapter;
	private List<VitalsignChartWeek> vitalsignChartWeeks;
	
	private VitalsignDatesAdapter vitalsignDatesAdapter;
	private List<String> vitalsignDates;
	
	/**
	 * Set by either list's pull-to-refresh and never cleared in this class, so after the first
	 * pull every SyncTask completion calls onRefreshComplete on both lists a second time.
	 */
	private boolean isRefresh = false;
	
	/**
	 * Guards the automatic first sync; without it, each sync would reload both lists, each reload
	 * would call onFirstSyncWeekData again, and syncing would never stop.
	 */
	private boolean is_week_sync = false;
	@Override
	public void clearCacheData() {
		
	}

	@Override
	public void onConfigurationChanged(Configuration arg0) {
		
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		
	}

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		MobclickAgent.onEvent(getActivity(), "Patient_vitalsign");
		View view = arg0.inflate(R.layout.frame_patient_vitalsign_layout, null);
		weekListView = (PullRefreshListView)view.findViewById(R.id.emrGroupList);
		// Both lists share one listener class; the view id passed in decides which backing list
		// the tapped position indexes.
		weekListView.setOnItemClickListener(new MrListOnItemClickListener(R.id.emrGroupList));
		weekListView.setonRefreshListener(new OnRefreshListener(){
			public void onRefresh(){
				isRefresh=true;
				onSyncPatientVitalsign();
			}
		});
		
		catalog_tab_group=((RadioGroup)view.findViewById(R.id.catalog_tab_group));
		catalog_tab_group.setOnCheckedChangeListener(this);
		
		// These list instances are the ones given to the adapters, and later loads refill them in
		// place rather than replacing them.
		vitalsignChartWeeks = new ArrayList<VitalsignChartWeek>();
		vitalsignWeeksAdapter = new VitalsignWeeksAdapter(getActivity(),vitalsignChartWeeks);
		weekListView.setAdapter(vitalsignWeeksAdapter);
		dateListView=(PullRefreshListView)view.findViewById(R.id.prevGroupList);
		dateListView.setOnItemClickListener(new MrListOnItemClickListener(R.id.prevGroupList));
		dateListView.setonRefreshListener(new OnRefreshListener(){
			public void onRefresh(){
				isRefresh=true;
				onSyncPatientVitalsign();
			}
		});
		vitalsignDates = new ArrayList<String>();
		vitalsignDatesAdapter = new VitalsignDatesAdapter(getActivity(),vitalsignDates);
		dateListView.setAdapter(vitalsignDatesAdapter);
		
		// Only the week list is read here; the date list stays empty until a sync returns id "1"
		// and reloads both lists.
		showData();
		
		return view;
	}

	/**
	 * Runs after every load completes, whether or not the load succeeded, but only the first call
	 * starts a sync.
	 */
	public void onFirstSyncWeekData(){
		if(!is_week_sync){
			is_week_sync=true;
			weekListView.onShowRefresh();
			dateListView.onShowRefresh();
			SyncTask syncTask=new SyncTask(SYNC_VITALSIGN_LIST);
			syncTask.execute();
		}
	}
	
	/**
	 * Both pull-to-refresh handlers use this method, so pulling either list syncs and then reloads
	 * both.
	 */
	public void onSyncPatientVitalsign(){
		weekListView.clickToRefresh();
		dateListView.clickToRefresh();
		SyncTask syncTask=new SyncTask(SYNC_VITALSIGN_LIST);
		syncTask.execute();
	}
	
	
	@Override
	public boolean onKeyDown(int arg0, KeyEvent arg1) {
		return false;
	}

	@Override
	public void onScanner(Bundle arg0) {
		
	}

	@Override
	public void sendData(Map<String, Object> arg0) {
		
	}
	class LoadDataTask extends AsyncTask<Object,Object,JHMessage>{

		private int taskID;
		public LoadDataTask(int taskID){
			this.taskID=taskID;
		}
		@Override
		protected JHMessage doInBackground(Object... params) {
			// For either list, the message's date-time is replaced with the patient's sync time
			// only when both the local query and the sync-time lookup return id "1"; otherwise the
			// message is returned as loaded.
			IDataLogic dataLogic = DataLogicFactory.getOffLineInstance(getActivity());
			User user = SharedParametersService.getLoginUser(getActivity());
			Patient patient = SharedParametersService.getCachePatient(getActivity());
			JHMessage jhMessage=null;
			OnSyncDataLogic syncDataLogic=DataLogicFactory.getSyncDataLogic(getActivity());
			switch(taskID){
			case LOAD_VITALSIGN_CHART_WEEKS:
				jhMessage = dataLogic.getVitalsignChartWeeks(user,patient);
				if(jhMessage!=null&&"1".equals(jhMessage.getMsgId())){
					JHMessage tempMsg=syncDataLogic.getPatientSyncTime(patient,3);
					if("1".equals(tempMsg.getMsgId())){
						jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			case LOAD_VITALSIGN_DATE_LIST:
				jhMessage = dataLogic.getVitalsignDateList(user,patient);
				if(jhMessage!=null&&"1".equals(jhMessage.getMsgId())){
					JHMessage tempMsg=syncDataLogic.getPatientSyncTime(patient,3);
					if("1".equals(tempMsg.getMsgId())){
						jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			}
			return jhMessage;
		}
		
		protected void onPostExecute(JHMessage result){
			super.onPostExecute(result);
			switch(taskID){
			case LOAD_VITALSIGN_CHART_WEEKS:
				// The result is passed on even when it is null, so the refresh indicator ends on a
				// failed load; the rows are replaced only for a non-null result.
				weekListView.onRefreshComplete(result);
				if(result!=null){
					vitalsignChartWeeks.clear();
					// getObj is cast unchecked to a list of weeks, so the offline query for this
					// task id must put that type there.
					vitalsignChartWeeks.addAll((List<VitalsignChartWeek>)result.getObj());
					vitalsignWeeksAdapter.notifyDataSetChanged();
				}
				onFirstSyncWeekData();
				break;
			case LOAD_VITALSIGN_DATE_LIST:
				dateListView.onRefreshComplete(result);
				if(result!=null){
					vitalsignDates.clear();
					vitalsignDates.addAll((List<String>)result.getObj());
					vitalsignDatesAdapter.notifyDataSetChanged();
				}
				onFirstSyncWeekData();
				break;
			}
			
		}
	}
	
	public void runTask(int taskID){
		LoadDataTask loadDataTask=new LoadDataTask(taskID);
		loadDataTask.execute();
	}
	/**
	 * This overload forwards its arguments to doInBackground, which does not read them.
	 */
	public void runTask(int taskID,Object... obj){
		LoadDataTask loadDataTask=new LoadDataTask(taskID);
		loadDataTask.execute(obj);
	}
	@Override
	public void showData() {
		runTask(LOAD_VITALSIGN_CHART_WEEKS);
	}
	@Override
	public void finish() {
		
	}
	
	
	
	class MrListOnItemClickListener implements AdapterView.OnItemClickListener{
		private int vID;
		public MrListOnItemClickListener(int vID){
			this.vID=vID;
		}
		public void onItemClick(AdapterView<?> adapter, View view, int position,long id) {
			switch(vID){
			case R.id.emrGroupList:
				// The position is shifted by one, so list position 0 is not a data row; for
				// example, tapping position 3 opens the week at index 2.
				VitalsignChartWeek dict=vitalsignChartWeeks.get(position - 1);
				// Marks the tapped week in the adapter, then passes it as the "week" extra that
				// PatientVitalsignChartActivity reads.
				vitalsignWeeksAdapter.setCurrObj(dict);
				Intent intent=new Intent(getActivity(),PatientVitalsignChartActivity.class);
				intent.putExtra("week", dict);
				startActivity(intent);
				break;
			case R.id.prevGroupList:
				String date=vitalsignDates.get(position - 1);
				Intent listIntent=new Intent(getActivity(),PatientVitalsignListActivity.class);
				listIntent.putExtra("date", date);
				startActivity(listIntent);
				break;
			}
			
		}
	}
	
	
	class SyncTask extends AsyncTask<Object,Object,JHMessage>{
		private int taskID;
		public SyncTask(int taskID){
			this.taskID=taskID;
		}
		@Override
		protected JHMessage doInBackground(Object... arg0) {
			JHMessage jhMessage=null;
			User user = SharedParametersService.getLoginUser(getActivity());
			Patient patient = SharedParametersService.getCachePatient(getActivity());
			UserDept ward=SharedParametersService.getUserWard(getActivity());
			switch(taskID){
			case SYNC_VITALSIGN_LIST:
				OnSyncDataLogic onSyncDataLogic=DataLogicFactory.getSyncDataLogic(getActivity());
				jhMessage=onSyncDataLogic.onSyncPatientVitalsign(user,patient,ward);
				break;
			}
			
			return jhMessage;
		}
		protected void onPostExecute(JHMessage result){
			// On id "1", both lists are reread from local storage, and those loads end their own
			// refresh indicators; any other result ends the indicators here.
			if("1".equals(result.getMsgId())){
				runTask(LOAD_VITALSIGN_CHART_WEEKS);
				runTask(LOAD_VITALSIGN_DATE_LIST);
			}else{
				weekListView.onRefreshComplete(result);
				dateListView.onRefreshComplete(result);
			}
			if(isRefresh){
				weekListView.onRefreshComplete(result);
				dateListView.onRefreshComplete(result);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public AbsModuleManager.OnDataChangeListener getOnDataChangeListern() {
		return null;
	}

	@Override
	public void initPlugin() {
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Shows the parent container of one list and hides the other; a checked id outside these
		// two leaves visibility as it was.
		switch (checkedId) {
			case R.id.emr_btn:
				((View)weekListView.getParent()).setVisibility(View.VISIBLE);
				((View)dateListView.getParent()).setVisibility(View.GONE);
				break;
			case R.id.emr_prev_btn:
				((View)weekListView.getParent()).setVisibility(View.GONE);
				((View)dateListView.getParent()).setVisibility(View.VISIBLE);
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PatientVitalsign");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PatientVitalsign");
	}
}
