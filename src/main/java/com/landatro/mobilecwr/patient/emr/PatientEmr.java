/*
 * Shows a patient's electronic medical record catalog in two pull-to-refresh lists, current
 * records and earlier records, switched by a radio group. A load task reads the locally stored
 * catalog for the cached user and patient, attaches the patient's last sync time and refills the
 * matching list. A sync task pulls fresh data and, on success, runs the matching load again. The
 * first completed load of each list triggers one automatic sync, guarded by a flag per list.
 * Tapping a file opens a detail screen, and a button launches a separate record-capture app with
 * patient and user details.
 */
package com.landatro.mobilecwr.patient.emr;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.MrCatalogDict;
import com.landatro.mobilecwr.bean.MrCatalogList;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.MrPrevCatalogDict;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.patient.emr.adapter.MrCatalogDictExpandAdapter;
import com.landatro.mobilecwr.patient.emr.adapter.MrPrevCatalogDictAdapter;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;
import com.landatro.mocion.pull_to_refresh_listview.PullToRefreshExpendableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Most module-manager callbacks are left empty here. The work begins in onCreateView, which builds
 * the views and calls showData.
 */
public class PatientEmr extends AbsModuleManager
		implements RadioGroup.OnCheckedChangeListener,ExpandableListView.OnChildClickListener {
	/**
	 * 电子病历目录
	 */
	private PullToRefreshExpendableListView emrGroupList;

	/**
	 * 电子病历目录适配器
	 */
	private MrCatalogDictExpandAdapter mrCatalogDictAdatper;
	
	/**
	 * Backing list shared with the current-records adapter. It is cleared and refilled in place,
	 * so the adapter keeps seeing the same reference.
	 */
	private List<MrCatalogList> mrCatalogList;
	
	/**
	 * Backing list shared with the earlier-records adapter, refilled in place like the current
	 * one.
	 */
	private List<MrPrevCatalogDict> mrPrevCatalogDicts;
	
	/**
	 * 以往电子病历目录
	 */
	private PullRefreshListView prevGroupList;

	/**
	 * 以往电子病历目录适配器
	 */
	private MrPrevCatalogDictAdapter mrPrevCatalogDictExpandAdapter;
	
	private RadioGroup catalog_tab_group;
	
	private ImageView btnGatherEmr;

	/**
	 * 装载数据
	 */
	private static final int LOAD_EMR_CATALOG_DICT = 1;
	/**
	 * 装载之前的数据
	 */
	private static final int LOAD_EMR_PREV_CATALOG_DICT = 2;
	/**
	 * 点击目录子项查看文件
	 */
	private static final int ITEMCLICK_EMR_CATALOG_DICT = 3;
	/**
	 * 点击以前目录子项查看文件
	 */
	private static final int ITEMCLICK_EMR_PREV_CATALOG_DICT = 4;
	/**
	 * 点击文件夹
	 */
	private static final int ITEMCLICK_EMR_FILE_INDEX = 5;
	/**
	 * 同步电子病历目录
	 */
	private static final int SYNC_EMR_FILE = 6;
	/**
	 * 同步以往电子病历
	 */
	private static final int SYNC_PREV_EMR_FILE = 7;
	/**
	 * 异步对象
	 */
	private SyncTask task = null;
	/** 是否第一次进行数据同步 */
	private boolean is_prev_sync = false;
	/** 是否第一次进行数据同步 */
	private boolean is_mr_sync = false;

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

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	@Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
	
	/** 
	* @Title: openEmrGather 
	* @Description: 调取病历 采集模块
	* @return void    
	*/
public void openEmrGather(){
		
		try {
			// The capture app is addressed by explicit package and activity names. If it cannot be
			// started, or a cached patient, user or ward lookup fails, the exception is caught and
			// only printed.
			ComponentName componetName = new ComponentName("com.landatro.mobileemr",
					"com.landatro.mobileemr.EmrMainActivity");
			Intent intent = new Intent();

			Bundle bundleMap = new Bundle();
			Patient patient = SharedParametersService
					.getCachePatient(getActivity());
			User user = SharedParametersService.getLoginUser(getActivity());
			bundleMap.putString("patient_id", patient.getPATIENT_ID());
			bundleMap.putString("visit_id", patient.getVISIT_ID());
			bundleMap.putString("hospital_no", patient.getHOSPITAL_NO());
			bundleMap.putString("dept_code", SharedParametersService.getUserWard(getActivity()).getUSER_DEPT_CODE());
			// catalog_type is fixed to "1" for every launch from this screen.
			bundleMap.putString("catalog_type", "1");
			bundleMap.putString("user_id", user.getUSER_ID());
			bundleMap.putString("user_name", user.getUSER_NAME());
			bundleMap.putString("patient_name",patient.getNAME());
			bundleMap.putString("sex",patient.getSEX());
			bundleMap.putString("age", patient.getAGE());
			bundleMap.putString("ip",SharedParametersService.getIp(getActivity()));

			intent.putExtras(bundleMap);
			intent.setComponent(componetName);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// 添加电子病历模块的友盟统计
		MobclickAgent.onEvent(getActivity(), "Patient_emr");
		
		/** 加载布局 */
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.frame_patient_emr_layout, null);
		/** 初始化ListView的 GroupList */
		emrGroupList = (PullToRefreshExpendableListView) view
				.findViewById(R.id.emrGroupList);

		/** 设置下拉监听器 */
		emrGroupList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				onSyncPatientData();
			}
		});
		btnGatherEmr = (ImageView) view.findViewById(R.id.btnGatherEmr);
		btnGatherEmr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openEmrGather();
			}
		});
		/** 设置孩子点击监听器 */
		emrGroupList.setOnChildClickListener(this);

		/** 初始化prevGroupList的 GroupList */
		prevGroupList = (PullRefreshListView) view
				.findViewById(R.id.prevGroupList);
		/** 设置下拉监听器 */
		prevGroupList.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				onSyncPatientPrevData();
			}
		});
		catalog_tab_group = (RadioGroup) view
				.findViewById(R.id.catalog_tab_group);
		catalog_tab_group.setOnCheckedChangeListener(this);
		// The lists and adapters are created before showData, so the load tasks always have
		// targets to fill.
		mrCatalogList = new ArrayList<MrCatalogList>();
		mrCatalogDictAdatper = new MrCatalogDictExpandAdapter(getActivity(),
				mrCatalogList);
		emrGroupList.setAdapter(mrCatalogDictAdatper);
		mrPrevCatalogDicts = new ArrayList<MrPrevCatalogDict>();
		mrPrevCatalogDictExpandAdapter = new MrPrevCatalogDictAdapter(
				getActivity(), mrPrevCatalogDicts);
		// Earlier-records files reach this screen through the adapter's callback rather than a
		// child-click listener. They open the same detail screen as current files.
		mrPrevCatalogDictExpandAdapter.setOnCallBackChildClickListener(new MrPrevCatalogDictAdapter.GetChildClickListener() {
			
			@Override
			public void getFile(MrFile file, MrCatalogDict mrCatalogDict) {
				openMrDetail(file, mrCatalogDict);
			}
		});
		prevGroupList.setAdapter(mrPrevCatalogDictExpandAdapter);
		// Starts both catalog loads. Each load's completion then triggers the first sync for its
		// list.
		showData();
		return view;
	}

	/**
	 * 同步病人电子病历
	 */
	public void onSyncPatientData() {
		emrGroupList.clickToRefresh();
		// A new sync starts only when the tracked task is not running, so repeated pulls do not
		// stack. Only syncs started here are tracked by this field.
		if (task == null || !task.getStatus().equals(AsyncTask.Status.RUNNING)) {
			task = new SyncTask(SYNC_EMR_FILE);
			task.execute();
		}
	}

	/**
	 * 获得病人以前所有的电子病历
	 */
	public void onSyncPatientPrevData() {
		prevGroupList.clickToRefresh();
		// The task here is a local variable, so unlike the current-records sync nothing checks for
		// a sync already running.
		SyncTask task = new SyncTask(SYNC_PREV_EMR_FILE);
		task.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onScanner(Bundle bundle) {

	}

	@Override
	public void sendData(Map<String, Object> obj) {

	}

	@Override
	public void showData() {
		// One load task per list. Neither result depends on the other.
		runTask(LOAD_EMR_CATALOG_DICT);
		runTask(LOAD_EMR_PREV_CATALOG_DICT);
	}

	/**
	 * 异步数据加载
	 */
	class LoadDataTask extends AsyncTask<Object, Object, JHMessage> {
		/**
		 * Picks both the catalog to read and the list that receives the result.
		 */
		private int taskID;

		public LoadDataTask(int taskID) {
			super();
			this.taskID = taskID;
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			JHMessage msg = null;
			IDataLogic logic = DataLogicFactory
					.getOffLineInstance(getActivity());
			OnSyncDataLogic syncDataLogic = DataLogicFactory.getSyncDataLogic(getActivity());
			// User and patient are read from the shared cache on each run, so a load reflects
			// whichever patient is cached when it executes.
			User user = SharedParametersService.getLoginUser(getActivity());
			Patient patient = SharedParametersService
					.getCachePatient(getActivity());

			switch (taskID) {
			case LOAD_EMR_CATALOG_DICT:
				// Sync-time type 2 is paired with current records and 9 with earlier records. The
				// time is copied onto the result only when both the catalog read and the time
				// lookup report "1".
				msg = logic.getMrCataLogDict(user, patient);
				if(msg != null && "1".equals(msg.getMsgId())){
					// 电子病历的同步时间
					JHMessage tempMsg = syncDataLogic.getPatientSyncTime(patient, 2);
					if("1".equals(tempMsg.getMsgId())){
						msg.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;

			case LOAD_EMR_PREV_CATALOG_DICT:
				msg = logic.getPrevCataLogDict(user, patient);
				if(msg != null && "1".equals(msg.getMsgId())){
					// 以往电子病历的同步时间
					JHMessage tempMsg = syncDataLogic.getPatientSyncTime(patient, 9);
					if("1".equals(tempMsg.getMsgId())){
						msg.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			default:
				break;
			}
			return msg;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JHMessage result) {
			super.onPostExecute(result);

			switch (taskID) {
			case LOAD_EMR_CATALOG_DICT:
				// The refresh header is closed with the result first. The shared list is then
				// cleared even when the result is null, so a failed load leaves the list empty.
				emrGroupList.onRefreshComplete(result);
				mrCatalogList.clear();
				if (result != null && result.getObj() != null) {
					List<MrCatalogList> dicts = (List<MrCatalogList>) result
							.getObj();
					mrCatalogList.addAll(dicts);
				}
				mrCatalogDictAdatper.notifyDataSetChanged();
				// Every completed load calls this, but the flag lets only the first call start a
				// sync. That sync's success runs this load again, and the second call then does
				// nothing.
				onFirstSyncMRData();
				break;
			case LOAD_EMR_PREV_CATALOG_DICT:
				prevGroupList.onRefreshComplete(result);
				mrPrevCatalogDicts.clear();
				if (result != null && result.getObj() != null) {
					List<MrPrevCatalogDict> dicts = (List<MrPrevCatalogDict>) result
							.getObj();
					mrPrevCatalogDicts.addAll(dicts);
				}
				mrPrevCatalogDictExpandAdapter.notifyDataSetChanged();
				onFirstSyncPrevData();
				break;
			}
		}
	}

	/**
	 * 异步数据同步
	 */
	class SyncTask extends AsyncTask<Object, Object, JHMessage> {
		private int taskID;

		public SyncTask(int taskID) {
			super();
			this.taskID = taskID;
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			DataLogicFactory.getOffLineInstance(getActivity());
			OnSyncDataLogic syncDataLogic = DataLogicFactory.getSyncDataLogic(getActivity());
			User user = SharedParametersService.getLoginUser(getActivity());
			UserDept userDept = SharedParametersService.getUserWard(getActivity());
			Patient patient = SharedParametersService
					.getCachePatient(getActivity());
			JHMessage msg = null;

			switch (taskID) {
			case SYNC_EMR_FILE:
				// The current-records sync needs user and patient. The earlier-records sync also
				// needs the user's ward.
				msg = syncDataLogic.onSyncPatientEmr(user, patient);
				break;

			case SYNC_PREV_EMR_FILE:
				msg = syncDataLogic.onSyncPatientPrevEmr(user,userDept,
						patient);
				break;
			default:
				break;
			}
			return msg;
		}

		@Override
		protected void onPostExecute(JHMessage result) {
			/** 如果数据同步成功，重新加载数据，否则则显示错误信息 */
			if (result != null && "1".equals(result.getMsgId())) {
				switch (taskID) {
				case SYNC_EMR_FILE:
					runTask(LOAD_EMR_CATALOG_DICT);
					break;

				case SYNC_PREV_EMR_FILE:
					runTask(LOAD_EMR_PREV_CATALOG_DICT);
					break;
				default:
					break;
				}
				super.onPostExecute(result);
			} else {
				// Any other outcome, including a null result, leaves the lists unchanged. It shows
				// the error in the refresh header of the list this task synced.
				if (taskID == SYNC_EMR_FILE) {
					emrGroupList.onRefreshErr(result);
				} else {
					prevGroupList.onRefreshErr(result);
				}
			}
		}
	}

	/**
	 * 初次进行数据同步
	 */
	public void onFirstSyncPrevData() {
		// The flag is set before starting, so a later load completion cannot start a second
		// automatic sync. Nothing here resets it, so the automatic sync runs once per instance.
		if (!is_prev_sync) {
			is_prev_sync = true;
			prevGroupList.onShowRefresh();
			SyncTask task = new SyncTask(SYNC_PREV_EMR_FILE);
			task.execute();
		}
	}

	/**
	 * 初次进行数据同步
	 */
	public void onFirstSyncMRData() {
		if (!is_mr_sync) {
			is_mr_sync = true;
			// The refresh header is shown by code, because no pull gesture started this sync.
			emrGroupList.onShowRefresh();
			SyncTask task = new SyncTask(SYNC_EMR_FILE);
			task.execute();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs only swaps the visibility of each list's parent container. No data is
		// reloaded.
		switch (checkedId) {
		case R.id.emr_btn:
			// 添加当前病历的友盟统计
			MobclickAgent.onEvent(getActivity(), "Current_emr");
			
			((View) emrGroupList.getParent()).setVisibility(View.VISIBLE);
			((View) prevGroupList.getParent()).setVisibility(View.GONE);
			break;
		case R.id.emr_prev_btn:
			// 添加历史病历的友盟统计
			MobclickAgent.onEvent(getActivity(), "Previous_emr");
			
			((View) emrGroupList.getParent()).setVisibility(View.GONE);
			((View) prevGroupList.getParent()).setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// In the current-records adapter, children are read as MrFile entries and groups as
		// MrCatalogDict entries.
		MrFile file = (MrFile) mrCatalogDictAdatper.getChild(groupPosition, childPosition);
		MrCatalogDict dict = (MrCatalogDict) mrCatalogDictAdatper.getGroup(groupPosition);
		openMrDetail(file, dict);
		// Returning false reports the click as not consumed.
		return false;
	}

	/** 
	* @Title: runTask 
	* @Description: 运行异步任务
	* @param @param taskID  异步任务ID
	* @return void    返回类型 
	*/
	public void runTask(int taskID) {
		LoadDataTask task = new LoadDataTask(taskID);
		task.execute();
	}
	
	/** 
	* @Title: runTask 
	* @Description: 运行异步任务
	* @param @param taskID  异步任务ID
	* @param @param obj  异步任务参数
	* @return void    返回类型 
	*/
	
	public void runTask(final int taskID, Object... obj) {
		// The extra arguments reach doInBackground, which ignores them and chooses its work by
		// task id alone.
		LoadDataTask task = new LoadDataTask(taskID);
		task.execute(obj);
	}
	
	/** 
	* @Title: openMrDetail 
	* @Description: 打开病历文件
	* @param @param file
	* @param @param dict
	* @return void    返回类型 
	*/
	public void openMrDetail(MrFile file,MrCatalogDict dict) {
		// Both the catalog entry and the file travel as intent extras, so the detail screen gets
		// copies through the intent rather than shared objects.
		Intent intent = new Intent(getActivity(), PatientEmrDetailActivity.class);
		intent.putExtra("dict", dict);
		intent.putExtra("file", file);
		getActivity().startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 添加电子病历统计标识
		MobclickAgent.onPageStart("PatientEmr");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// 添加电子病历统计标识
		MobclickAgent.onPageEnd("PatientEmr");
	}

}
