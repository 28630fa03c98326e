/*
 * Module page that lists the operation-record categories of the cached patient. onCreateView
 * builds the list and calls showData, which runs LoadDataTask with LOAD_CATALOG_DICT. The task
 * reads the categories from the offline store and, when that succeeds, copies in a sync time from
 * OnSyncDataLogic before the result replaces the list contents. Tapping a category opens
 * OperateListActivity with the chosen OperDict, and most of the other module hooks do nothing.
 */
package com.landatro.mobilecwr.patient.operate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.OperDict;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.patient.operate.adapter.OperateDictAdapter;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PatientOperate extends AbsModuleManager implements AdapterView.OnItemClickListener {

	private PullRefreshListView operDictListView;
	private LoadingProgressDialog dialog;
	private OperateDictAdapter dictAdapter;
	/**
	 * Shared with dictAdapter and refilled in place, so the reference must stay the same.
	 */
	private List<OperDict> dicts;
	/**
	 * The only task id LoadDataTask acts on; any other id returns null and leaves the list
	 * unchanged.
	 */
	private static final int LOAD_CATALOG_DICT = 1;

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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// The view is inflated without a parent and returned for the module manager to attach.
		View v = inflater.inflate(R.layout.frame_patient_operate_one_layout, null);
		dialog = LoadingProgressDialog.getInstance(getActivity());
		operDictListView = (PullRefreshListView) v.findViewById(R.id.operDictListView);
		dicts = new ArrayList<OperDict>();
		dictAdapter = new OperateDictAdapter(getActivity(), dicts);

		operDictListView.setAdapter(dictAdapter);
		operDictListView.onRefreshClear();

		// The load runs asynchronously; its results reach the list later in onPostExecute on the
		// UI thread.
		showData();
		operDictListView.onRefresh();
		operDictListView.setOnItemClickListener(this);
		return v;
	}

	/**
	 * 执行后台线程
	 * 
	 * @param taskID
	 *            任务ID
	 */
	public void runTask(int taskID) {
		/**
		 * 初始化任务执行参数
		 */
		LoadDataTask task = new LoadDataTask(taskID);
		task.execute();
	}

	/**
	 * 执行后台的信息加载任务
	 * 
	 */
	class LoadDataTask extends AsyncTask<Object, Object, JHMessage> {

		private int taskID;

		public LoadDataTask(int taskID) {
			this.taskID = taskID;
		}

		@Override
		protected void onPostExecute(JHMessage result) {
			// The result goes to both the dialog and the list's refresh state, so either can
			// report a failure or null message.
			dialog.hide(result);
			super.onPostExecute(result);
			switch (taskID) {
			case LOAD_CATALOG_DICT:
				operDictListView.onRefreshComplete(result);
				dicts.clear();
				// A null result or payload leaves the category list empty; the payload is cast
				// unchecked to a List of OperDict.
				if(result != null && result.getObj() != null)
					dicts.addAll((List<OperDict>) result.getObj());
				dictAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			OfflineDataLogic logic = DataLogicFactory.getOffLineDataLogic(getActivity());
			OnSyncDataLogic syncDataLogic = DataLogicFactory.getSyncDataLogic(getActivity());
			Patient patient = SharedParametersService.getCachePatient(getActivity());
			JHMessage msg = null;
			switch (taskID) {
			// 读取手术目录
			case LOAD_CATALOG_DICT:
				// Categories come from local storage only; this task does no network sync.
				msg = logic.getPatientOperateDict(patient);
				//读取同步时间
				if (msg != null && "1".equals(msg.getMsgId())) {
					JHMessage tempMsg = syncDataLogic.getPatientSyncTime(patient, 14);
					if ("1".equals(tempMsg.getMsgId())) {
						msg.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			default:
				break;
			}
			return msg;
		}
	}

	
	@Override
	public void showData() {
		runTask(LOAD_CATALOG_DICT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false, so key events are never handled here.
		return false;
	}

	@Override
	public void onScanner(Bundle bundle) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent ;
		intent = new Intent(getActivity(), OperateListActivity.class);
		Bundle bundle = new Bundle();
		// position 0 is the pull-to-refresh header
		bundle.putSerializable("operdict", dicts.get(position - 1));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Only switches the list into its click-to-refresh state; this class sets no refresh listener.
	 */
	public void onSyncPatientData() {
		operDictListView.clickToRefresh();
	}

	@Override
	public void sendData(Map<String, Object> data) {

	}

}
