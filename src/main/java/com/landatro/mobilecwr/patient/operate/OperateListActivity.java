/*
 * Shows the operation reports of one category for the cached patient, where the category is the
 * OperDict passed in the "operdict" extra. onCreate loads stored reports through LoadDataTask, and
 * its onPostExecute refills the shared list and, the first time only, starts a SyncTask. A
 * pull-to-refresh runs SyncTask, which syncs the patient's operation data through OnSyncDataLogic
 * and, when it succeeds, runs LoadDataTask again to reload the local list. Tapping a row opens
 * PatientOperateDetailActivity with the chosen report and the same OperDict.
 */
package com.landatro.mobilecwr.patient.operate;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.OperDict;
import com.landatro.mobilecwr.bean.OperReport;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.patient.operate.adapter.OperateListAdapter;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OperateListActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Backing list that the adapter also holds, so it is cleared and refilled in place and never
	 * reassigned; it is only changed in onPostExecute on the UI thread.
	 */
	private List<OperReport> list;
	private PullRefreshListView operListView;
	private LoadingProgressDialog dialog;
	private OperateListAdapter adapter;
	/**
	 * The last SyncTask started from a pull-to-refresh, kept so a second one is not started while
	 * it runs; the task started by onFirstSync is not stored here.
	 */
	private SyncTask task = null;
	private OperDict oper;
	private TextView tvMrTitle;
	private ImageView btnBack;
	/**
	 * Set true once the first sync has been started and never reset, so only the first finished
	 * local load triggers a sync.
	 */
	private boolean isFrist = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operate_second_layer);
		
		dialog = LoadingProgressDialog.getInstance(this);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
		operListView = (PullRefreshListView) findViewById(R.id.mrFileIndexList);
		
		btnBack.setOnClickListener(this);
		
		// The caller must supply the OperDict under "operdict"; without it oper is null and
		// getType throws here.
		oper = (OperDict) getIntent().getSerializableExtra("operdict");
		
		// Types 1 to 4 each get their own title; any other type keeps the title from the layout.
		switch (oper.getType()) {
		case 1:
			tvMrTitle.setText("恢复室数据");
			break;
		case 2:
			tvMrTitle.setText("术前访视");
			break;
		case 3:
			tvMrTitle.setText("麻醉记录单");
			break;
		case 4:
			tvMrTitle.setText("术后随访记录");
			break;
		default:
			break;
		}

		list = new ArrayList<OperReport>();
		adapter = new OperateListAdapter(OperateListActivity.this, list);

		operListView.setAdapter(adapter);
		operListView.onRefreshClear();
		operListView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				onSyncPatientData();
			}
		});
		operListView.setOnItemClickListener(this);
		// The local load starts first, so stored reports can show before any network sync has
		// finished.
		showData();
		operListView.onRefresh();
	}
	
	private void showData() {
			runTask(oper.getType());
	}
	
	public void runTask(int taskID) {
		LoadDataTask task = new LoadDataTask(taskID);
		task.execute();
	}

	
	/**
	 * Called by the refresh listener; a new sync starts only when no stored task exists or the
	 * stored one is PENDING or FINISHED.
	 */
	public void onSyncPatientData() {
		operListView.clickToRefresh();
		if (task == null || !task.getStatus().equals(AsyncTask.Status.RUNNING)) {
			task = new SyncTask(oper.getType());
			task.execute();
		}
	}
	
	 class SyncTask extends AsyncTask<Object, Object, JHMessage> {
		 private int taskID;
			public SyncTask(int taskID) {
				this.taskID = taskID;
			}
		@Override
		protected void onPostExecute(JHMessage result) {
			// A msgId of "1" counts as success: the list is reloaded from local storage and that
			// load completes the refresh; otherwise the error (possibly null) goes to the list
			// view.
			if (result != null && "1".equals(result.getMsgId())){
				runTask(oper.getType());
				super.onPostExecute(result);
			}else {
				operListView.onRefreshErr(result);
			}
		}
		@Override
		protected JHMessage doInBackground(Object... params) {
			// Runs off the UI thread, using the login user and the cached patient from shared
			// parameters.
			OnSyncDataLogic logic = DataLogicFactory.getSyncDataLogic(OperateListActivity.this);
			User user = SharedParametersService.getLoginUser(OperateListActivity.this);
			Patient patient = SharedParametersService.getCachePatient(OperateListActivity.this);
			JHMessage msg = logic.onSyncPatientOperate(user, patient);
			return msg;
		}
		 
	 }
	 
	 private void onFirstSync() {
	 	if (!isFrist) {
	 		isFrist = true;
	 		new SyncTask(oper.getType()).execute();
	 	}
	 }

	 /**
	  * Reads the cached patient's reports of the current type from the offline store.
	  */
	 class LoadDataTask extends AsyncTask<Object, Object, JHMessage> {
		 private int taskID;
		public LoadDataTask(int taskID) {
			this.taskID = taskID;
		}
		 @Override
		protected JHMessage doInBackground(Object... params) {
			OfflineDataLogic logic = DataLogicFactory.getOffLineDataLogic(OperateListActivity.this);
			DataLogicFactory.getSyncDataLogic(OperateListActivity.this);
			SharedParametersService.getLoginUser(OperateListActivity.this);
			SharedParametersService.getUserWard(OperateListActivity.this);
			Patient patient = SharedParametersService.getCachePatient(OperateListActivity.this);
			JHMessage msg = null;
			// Types 1 to 4 all make the same call with the type; any other type returns a null
			// message.
			switch (oper.getType()) {
			case 1:
				msg = logic.getPatientOperateList(patient, oper.getType());
				break;
			case 2:
				msg = logic.getPatientOperateList(patient, oper.getType());
				break;
			case 3:
				msg = logic.getPatientOperateList(patient, oper.getType());
				break;
			case 4:
				msg = logic.getPatientOperateList(patient, oper.getType());
				break;
				
			default:
				break;
			}
			return msg;
		}
		 

		@Override
		protected void onPostExecute(JHMessage result) {
			dialog.hide(result);
			super.onPostExecute(result);
			switch (oper.getType()) {
			case 1:
				operListView.onRefreshComplete(result);
				// A null result or a null payload leaves the list empty; the payload is cast
				// unchecked, so it must be a List of OperReport.
				list.clear();
				if(result != null && result.getObj() != null)
					list.addAll((List<OperReport>) result.getObj());
				adapter.notifyDataSetChanged();
				// Because a successful sync runs this load again, the isFrist guard keeps sync and
				// load from calling each other in a loop.
				onFirstSync();
				break;
			case 2:
				operListView.onRefreshComplete(result);
				list.clear();
				if(result != null && result.getObj() != null)
					list.addAll((List<OperReport>) result.getObj());
				adapter.notifyDataSetChanged();
				onFirstSync();
				break;
			case 3:
				operListView.onRefreshComplete(result);
				list.clear();
				if(result != null && result.getObj() != null)
					list.addAll((List<OperReport>) result.getObj());
				adapter.notifyDataSetChanged();
				onFirstSync();
				break;
			case 4:
				operListView.onRefreshComplete(result);
				list.clear();
				if(result != null && result.getObj() != null)
					list.addAll((List<OperReport>) result.getObj());
				adapter.notifyDataSetChanged();
				onFirstSync();
				break;
			// For types outside 1 to 4 the refresh is not completed and the list is left as it
			// was.
			default:
				break;
			}
		}
	 }
	 
	 @Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;

			default:
				break;
			}
		}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// Back closes the screen and returns false instead of using the default handling.
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		Intent intent ;
		intent = new Intent(this, PatientOperateDetailActivity.class);
		Bundle bundle = new Bundle();
		// position 0 is the pull-to-refresh header
		bundle.putSerializable("operReport", list.get(position - 1));
		bundle.putSerializable("operdict", oper);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
