/*
 * Shows a patient's pathology records in a pull-to-refresh list by reading stored data first and
 * then syncing. LoadTask runs one of two jobs off the main thread, chosen by a code: a local read
 * for the logged-in user and cached patient, or a sync. After a local read, onFirstSyncData starts
 * one sync per fragment instance. A successful sync starts a new local read, and pulling to
 * refresh starts another sync. Results go into the single list the adapter holds, which is cleared
 * and refilled.
 */
package com.landatro.mobilecwr.patient.pathology;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Pathology;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.patient.pathology.adapter.PathologyAdapter;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 病理检查
 */
public class PatientPathology extends AbsModuleManager{
	private static final int SYNC_PATHOLOGY_DATA = 1009;//获取实时病理检查数据 
	private static final int LOAD_PATHOLOGY_LIST = 4001;//获取病理数据
	private PathologyAdapter mAdapter;
	private PullRefreshListView listview;
	private List<Pathology> pathologies;
	/**
	 * Limits the automatic sync to one run; nothing here resets it.
	 */
	private boolean is_sync = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frame_patient_pathology_layout,null);
		listview =(PullRefreshListView) view.findViewById(R.id.prl_listview);
		
		listview.setonRefreshListener(new OnRefreshListener(){

			@Override
			public void onRefresh() {
				onSyncData();
			}
			
		});
		
		pathologies = new ArrayList<Pathology>();
		mAdapter = new PathologyAdapter(getActivity(),pathologies);
		listview.setAdapter(mAdapter);
		showData();
		return view;
	}

	public class LoadTask extends AsyncTask<Object, Object, JHMessage>{
		/**
		 * Selects the job, SYNC_PATHOLOGY_DATA or LOAD_PATHOLOGY_LIST; any other code leaves the
		 * returned message null.
		 */
		private int bz;
		public LoadTask(int bz){
			this.bz = bz;
		}
		@Override
		protected JHMessage doInBackground(Object... arg0) {
			JHMessage	msg = null;
			OfflineDataLogic ofl = DataLogicFactory.getOffLineDataLogic(getActivity());
			User loginUser = SharedParametersService.getLoginUser(getActivity());
			Patient patient = SharedParametersService.getCachePatient(getActivity());
			switch(bz){
			case SYNC_PATHOLOGY_DATA:
				OnSyncDataLogic osl = DataLogicFactory.getSyncDataLogic(getActivity());
				msg = osl.onSyncPatientPathology(loginUser, patient);
				break;
			case LOAD_PATHOLOGY_LIST:
				msg = ofl.getPatientPathology(loginUser, patient);
				// A msg id of "1" means success. Only then is the sync time looked up, and it is
				// copied onto the message, which later goes to onRefreshComplete, only if that
				// lookup also returns "1".
				if("1".equals(msg.getMsgId())){
					JHMessage tempMsg = DataLogicFactory.getSyncDataLogic(getActivity()).getPatientSyncTime(patient,15);
					if("1".equals(tempMsg.getMsgId())){
						msg.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			}
			return msg;
		}
		@Override
		protected void onPostExecute(JHMessage msg) {
			switch(bz){
			case SYNC_PATHOLOGY_DATA:
				// After a successful sync the new data is read back through showData, whose
				// completion ends the refresh; otherwise the refresh ends here with the failed
				// message.
				if("1".equals(msg.getMsgId())){
					showData();
				}else{
					listview.onRefreshComplete(msg);
				}
				break;
			case LOAD_PATHOLOGY_LIST:
				//显示数据
				if(msg != null){
					List<Pathology> paList = (List<Pathology>) msg.getObj();
					// clear and addAll keep the same list object, because the adapter holds that
					// reference.
					pathologies.clear();
					pathologies.addAll(paList);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshComplete(msg);
				}else{
					listview.onRefreshErr(msg);
				}
				// Runs after every local read, but is_sync lets only the first one start a sync.
				onFirstSyncData();
				break;
			}
			super.onPostExecute(msg);
		}
	}
	
	@Override
	public void sendData(Map<String, Object> sendMap) {
	
	}

	@Override
	public void showData() {
		// The local load's result leads to onFirstSyncData, and a successful sync triggers another
		// read.
		new LoadTask(this.LOAD_PATHOLOGY_LIST).execute();
	}

	/**
	 * 第一次同步数据
	 */
	public void onFirstSyncData(){
		if(!is_sync){
			is_sync = true;
			// The list shows its refresh state before the sync task starts.
			listview.onShowRefresh();
			new LoadTask(this.SYNC_PATHOLOGY_DATA).execute(); 
		}
	}
	
	/**
	 * 点击刷新同步数据
	 */
	public void onSyncData(){
			listview.clickToRefresh();
			new LoadTask(this.SYNC_PATHOLOGY_DATA).execute(); 
	}
	@Override
	public OnDataChangeListener getOnDataChangeListern() {
		return null;
	}

	@Override
	public void finish() {

	}

	@Override
	public void initPlugin() {

	}

	@Override
	public void clearCacheData() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onScanner(Bundle bundle) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PatientPathology"); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PatientPathology");
	}
}
