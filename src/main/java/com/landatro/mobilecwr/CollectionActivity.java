/*
 * Shows the logged-in user's favourite patients in a pull-to-refresh list. It first syncs the
 * favourites for the user and ward, then reads the stored list into the adapter. Both steps run in
 * LoadTask: onPostExecute turns a successful sync into a load, and a failed load into one more
 * sync. The is_sync flag spans those calls, so that extra sync runs at most once per activity
 * instance. Tapping a row caches the patient and opens the patient centre, and returning with
 * result code 10001 reloads the list.
 */
package com.landatro.mobilecwr;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.adapter.PatientListAdapter;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;
import com.zalneria.mobilecwr.FrameNewPatientCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Funtion:我的收藏页面
 */
public class CollectionActivity extends BasicActivity implements View.OnClickListener {
	private PullRefreshListView collectListView;// 收藏列表
	private PatientListAdapter collectPatientListAdapter;
	private LinearLayout ll_forgot;

	/**
	 * Task codes given to LoadTask; doInBackground and onPostExecute both switch on them, so a new
	 * code needs a case in each.
	 */
	private final int SYNC_COLLECTION_PATIENT = 1001;// 同步收藏患者信息
	private final int LOAD_COLLECTION_PATIENT = 1002;// 加载收藏患者信息

	private List<Patient> collectionPatients = new ArrayList<Patient>();

	private Intent dataSyncService;
	/**
	 * Set by onFirstSyncPatientList and never reset, so only the first failed load starts a
	 * fallback sync.
	 */
	private boolean is_sync = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);

		ll_forgot = (LinearLayout) findViewById(R.id.ll_forgot);

		TextView tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
		tvMrTitle.setText("我的收藏");
		collectListView = (PullRefreshListView) findViewById(R.id.patient_collecttion);

		ll_forgot.setOnClickListener(this);

		// The sync starts before the adapter exists. That works because the task's onPostExecute
		// is queued on the main thread and cannot run until onCreate returns.
		onSyncPatientList();

		collectPatientListAdapter = new PatientListAdapter(this, collectionPatients);
		collectListView.setAdapter(collectPatientListAdapter);
		collectListView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				onSyncPatientList();
			}
		});

		collectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Patient patient = (Patient) parent.getAdapter().getItem(position);
				// The intent carries no extras, so the chosen patient reaches the next screen only
				// through this cache.
				SharedParametersService.saveCachePatient(getApplicationContext(), patient);
                Intent intent = new Intent(CollectionActivity.this,
                        FrameNewPatientCenterActivity.class);
                startActivityForResult(intent, 10001);
			}
		});
	}

	// 返回刷新数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code, so a reload happens only when the patient
		// centre finishes with result 10001.
		if (resultCode == 10001) {
			// 跳转后回到患者列表刷新
			collectListView.clickToRefresh();
			// 重新加载患者列表
			reLoadPatientList();
		}
	}

	/**
	 * 同步我的收藏中的患者基本情况
	 */
	public void onSyncPatientList() {
		collectListView.clickToRefresh();
		new LoadTask(SYNC_COLLECTION_PATIENT).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_forgot:
			finish();
			break;
		}
	}

	class LoadTask extends AsyncTask<Object, Object, Object> {
		private int taskType;

		public LoadTask(int taskType) {
			this.taskType = taskType;
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			JHMessage jhMessage = null;
			IDataLogic datalogic = DataLogicFactory.getOffLineInstance(getApplicationContext());
			User user = SharedParametersService.getLoginUser(getApplicationContext());
			UserDept userDept = SharedParametersService.getUserWard(getApplicationContext());

			OnSyncDataLogic dataLogic = DataLogicFactory.getSyncDataLogic(getApplicationContext());
			switch (taskType) {
			// 同步收藏患者信息
			case SYNC_COLLECTION_PATIENT:
				jhMessage = dataLogic.onSyncCollectionPatient(user, userDept);
				// A msgId of "1" counts as success. Only then is the sync time fetched and copied
				// onto the result; a failed time lookup leaves the main message unchanged.
				if ("1".equals(jhMessage.getMsgId())) {
					JHMessage tempMsg = dataLogic.getCollectionPatientListSyncTime(user, userDept);
					if (tempMsg.getMsgId().equals("1")) {
						jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			// 加载收藏患者信息
			case LOAD_COLLECTION_PATIENT:
				jhMessage = datalogic.getCollectionPatientList(user);
				if ("1".equals(jhMessage.getMsgId())) {
					JHMessage tempMsg = dataLogic.getCollectionPatientListSyncTime(user, userDept);
					if ("1".equals(tempMsg.getMsgId())) {
						jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			default:
				break;
			}

			return jhMessage;
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);
			JHMessage jhMessage = (JHMessage) result;

			switch (taskType) {
			case SYNC_COLLECTION_PATIENT:
				// 如果同步成功则加载本地数据
				if (jhMessage != null && "1".equals(jhMessage.getMsgId())) {
					reLoadPatientList();
				} else {
					collectListView.onRefreshComplete(jhMessage);
				}
				break;
			case LOAD_COLLECTION_PATIENT:
				if (jhMessage != null && "1".equals(jhMessage.getMsgId())) {
					collectPatientListAdapter.refresh((List<Patient>) jhMessage.getObj());
					collectListView.onRefreshComplete(jhMessage);
				} else {
					// 第一次启动加载患者信息
					onFirstSyncPatientList();
					collectListView.onRefreshComplete(jhMessage);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 重新加载患者列表
	 */
	private void reLoadPatientList() {
		new LoadTask(LOAD_COLLECTION_PATIENT).execute();
	}

	/**
	 * 第一次请求从服务器同步患者数据
	 */
	public void onFirstSyncPatientList() {
		if (!is_sync) {
			is_sync = true;
			collectListView.onShowRefresh();
			new LoadTask(SYNC_COLLECTION_PATIENT).execute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)// 销毁Activity
	{
		// Back closes the screen and returns false; every other key goes to the superclass, whose
		// answer is returned.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

}
