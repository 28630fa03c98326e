/*
 * Shows the current patient's ECG diagnosis reports in a pull-to-refresh list, first from offline
 * storage and then after a sync through the sync data logic. onCreateView binds the adapter to the
 * eDiagnosis list and starts a load. Each load or sync runs in a LoadTask, whose bz code picks the
 * work in doInBackground and the follow-up in onPostExecute. After the first load a single
 * automatic sync runs, guarded by is_sync, and a successful sync reloads the offline list, so the
 * screen ends on stored data.
 */
package com.landatro.mobilecwr.patient.ecgdiagnosis;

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
import com.landatro.mobilecwr.bean.EcgDiagnosis;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.patient.ecgdiagnosis.adapter.EcgDiagnosisAdapter;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PatientEcgDiagnosis extends AbsModuleManager {

    private PullRefreshListView listview;
    private EcgDiagnosisAdapter mAdapter;
    /**
     * Shared with the adapter and updated in place, so the adapter sees the new rows after
     * notifyDataSetChanged.
     */
    private List<EcgDiagnosis> eDiagnosis;

    //加载以往心电报告列表
    private static final int LOAD_ECGDIAGNOSIS_LIST = 1500;
    //同步以往心电诊断信息
    private static final int SYNC_ECGDIAGNOSIS_DATA = 1501;
    
    /**
     * Set on the first automatic sync and never reset, so later loads do not start another sync.
     */
    private boolean is_sync = false;
	@Override
	public AbsModuleManager.OnDataChangeListener getOnDataChangeListern() {
		return null;
	}

	@Override
	public void initPlugin() {

	}

	@Override
	public void onScanner(Bundle bundle) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void clearCacheData() {

	}

	@Override
	public void finish() {

	}

	@Override
	public void sendData(Map<String, Object> obj) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_patient_ecgdiagnosis_layout,null);
		listview = (PullRefreshListView) view.findViewById(R.id.prl_listview);
		listview.setonRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //调用同步接口
                onSyncData();
            }
        });
		eDiagnosis = new ArrayList<EcgDiagnosis>();
		mAdapter = new EcgDiagnosisAdapter(getActivity(), eDiagnosis);
		listview.setAdapter(mAdapter);
		//加载初始数据
        showData();
		return view;
	}

	@Override
	public void showData(){
		new LoadTask(LOAD_ECGDIAGNOSIS_LIST).execute();
	}

    /**
     * Trace: the load finishes and the flag is false, so the flag becomes true and a sync starts.
     * The sync succeeds and calls showData. That load ends here again, but the flag is now true,
     * so nothing more runs.
     */
    public void onFirstSyncData() {
        if (! is_sync) {
            is_sync = true;
            listview.onShowRefresh();
            new LoadTask(SYNC_ECGDIAGNOSIS_DATA).execute();
        }
    }

	/**
	 * Pull-to-refresh path; it syncs every time without checking is_sync.
	 */
	public void onSyncData() {
		listview.clickToRefresh();
        new LoadTask(SYNC_ECGDIAGNOSIS_DATA).execute();

    }



    /**
     * bz selects the job: LOAD_ECGDIAGNOSIS_LIST reads the offline list and SYNC_ECGDIAGNOSIS_DATA
     * syncs; any other code makes doInBackground return null.
     */
    public class LoadTask extends AsyncTask<Object, Object, JHMessage>{
        private int bz;

        public LoadTask(int bz) {
            this.bz = bz;
        }

        @Override
        protected JHMessage doInBackground(Object... params) {
            JHMessage jhMessage = null;
            OfflineDataLogic offLineDataLogic = DataLogicFactory.getOffLineDataLogic(getActivity());
            User curUser = SharedParametersService.getLoginUser(getActivity());
            Patient patient = SharedParametersService.getCachePatient(getActivity());
            switch (bz) {
                case LOAD_ECGDIAGNOSIS_LIST :
                    jhMessage = offLineDataLogic.getEcgDiagnosisList(curUser, patient);
                    // The patient sync time is fetched and copied onto the result only when the
                    // offline read succeeds with message id 1; a failed time lookup leaves the
                    // result's time as it was.
                    if ("1".equals(jhMessage.getMsgId())) {
                        JHMessage tempMsg = DataLogicFactory.getSyncDataLogic(getActivity()).getPatientSyncTime(patient, 16);
                        if ("1".equals(tempMsg.getMsgId())) {
                            jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
                        }
                    }
                    break;
                case SYNC_ECGDIAGNOSIS_DATA :
                    OnSyncDataLogic syncDataLogic = DataLogicFactory.getSyncDataLogic(getActivity());
                    jhMessage = syncDataLogic.onSyncPatientEcgList(curUser, patient);
                    break;
                default :
                    break;
            }
            return jhMessage;
        }
        @Override
        protected void onPostExecute(JHMessage msg) {
            switch (bz) {
                case LOAD_ECGDIAGNOSIS_LIST :
                    if (msg != null) {
                        // The contents are replaced in place rather than the list being
                        // reassigned, which keeps the adapter's reference valid.
                        List<EcgDiagnosis>  paList = (List<EcgDiagnosis>) msg.getObj();
                        eDiagnosis.clear();
                        eDiagnosis.addAll(paList);
                        mAdapter.notifyDataSetChanged();
                        listview.onRefreshComplete(msg);
                    } else {
                        listview.onRefreshErr(msg);
                    }
                    // Runs whether or not the load succeeded, so the first sync starts even after
                    // an empty or failed read.
                    onFirstSyncData();
                    break;
                case SYNC_ECGDIAGNOSIS_DATA :
                	 // Success reloads from offline storage so the list shows the synced rows; any
                	 // other id ends the refresh with the sync message.
                	 if ("1".equals(msg.getMsgId())) {
                         showData();
                     } else {
                         listview.onRefreshComplete(msg);
                     }
                    break;
                default :
                    break;
            }
            super.onPostExecute(msg);
        }
    }
    
    @Override
	public void onResume() {
		super.onResume();
		// Reports page start and end to the analytics agent under this class's name, paired with
		// onPause.
		MobclickAgent.onPageStart("PatientEcgDiagnosis");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PatientEcgDiagnosis");
	}
}
