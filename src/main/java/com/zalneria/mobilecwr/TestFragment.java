/*
 * Shows the signed-in user's patient list in four tabs (own, group, ward and discharged patients)
 * and keeps it in step with the server. Creating the view starts a ward load on a background task.
 * Depending on the stored bind setting, that load either shows the bind panel or loads the checked
 * tab from local data. The first successful tab load starts one server sync, and that sync reloads
 * the tab and starts the background sync service. The fragment also shows a connectivity banner,
 * shows a one-time guide overlay, and starts the push-message client when the user has the message
 * plugin.
 */
package com.zalneria.mobilecwr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.MessageReceiver;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.adapter.PatientListAdapter;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.service.DataSyncService;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.SysAppUtils;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.hospital.HospitalActivity;
import com.zalneria.mobilecwr.view.Global;
import com.zalneria.mobilecwr.view.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidpn.client.ServiceManager;

public class TestFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Task ids for LoadTask share one int space with the USER_* and CHECK_SERVER ids, so a single
	 * switch can route both the ward load and the list loads.
	 */
	private final int LOAD_WARD_LIST = 1005;

	private PullRefreshListView lvPatinetList;
	private List<Patient> patients = new ArrayList<Patient>();
	public ImageButton menuBtn;
	public ImageButton mesBtn;
	private View view;
	private TextView list_view;
	private TextView tv_ward;

	/**
	 * Passed to onSyncPatientList to choose between syncing the in-hospital list and the
	 * discharged list.
	 */
	public static final int IN_HOSPITAL = 1008;
	public static final int OUT_HOSPITAL = 1009;

	private LinearLayout ll_menu;

	/**
	 * Read from the "shimage" preferences under "ivFirstRun", and true when that key has never
	 * been written.
	 */
	private boolean isFirstRun = true;

	IntentFilter mFilter = new IntentFilter();
	private PatientListAdapter patientListAdapter;
	private RadioGroup plugin_tab_groups;
	private RelativeLayout ll_network;
	private BroadcastReceiver notificationReceiver;
	private BroadcastReceiver mReceiver;
	private Intent dataSyncService;
	private LinearLayout ll_guides;
	private ImageView iv_guides;

	private Context context;
	int count;

	/**
	 * Set before the first discharged-list sync starts, so later loads of that tab do not start
	 * another sync; test() clears it.
	 */
	private boolean is_out_sync = false;
	private final int USER_PATIENT = 1001;
	private final int USER_GROUP_PATIENT = 1002;
	private final int USER_WARD_PATIENT = 1003;
	private final int USER_OUT_PATIENT = 1007;
	private LinearLayout ll_bindemr;
	private Button bt_validation;
	private final int CHECK_SERVER = 1012;
	/**
	 * Same guard as is_out_sync, for the three in-hospital tabs. It stops the loop in which a sync
	 * reloads the list and the reloaded list would start another sync.
	 */
	private boolean is_sync = false;
	/**
	 * Read once in onCreateView, defaulting to an empty string. The ward label and the ward-load
	 * result branch on "0", "1" and "2"; any other value matches none of those branches.
	 */
	private String bindemr;
	/**
	 * Lets loadMsgServer register notificationReceiver at most once, and lets onDestroy unregister
	 * it only when it was registered.
	 */
	private boolean notificationRegistered = false;
	/**
	 * Each tab change shows the refresh header, scrolls to the top and loads that tab from local
	 * data; the server sync follows only through the first-sync guards.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			lvPatinetList.clickToRefresh();
			switch (checkedId) {
			case R.id.btnUserPatients:
				lvPatinetList.setSelection(0);
				loadPatientList(USER_PATIENT);
				break;
			case R.id.btnUserGroupPatients:
				lvPatinetList.setSelection(0);
				loadPatientList(USER_GROUP_PATIENT);
				break;
			case R.id.btnUserWardPatients:
				lvPatinetList.setSelection(0);
				loadPatientList(USER_WARD_PATIENT);
				break;
			case R.id.btnUserOutHospitals:
				lvPatinetList.setSelection(0);
				loadPatientList(USER_OUT_PATIENT);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Views and the adapter must exist before initWard runs at the end, because its result
		// handler writes to tv_ward, ll_bindemr and the list.
		view = inflater.inflate(R.layout.test_fragment, container, false);
		plugin_tab_groups = (RadioGroup) view
				.findViewById(R.id.plugin_tab_groups);
		plugin_tab_groups.setOnCheckedChangeListener(onCheckedChangeListener);
		lvPatinetList = (PullRefreshListView) view.findViewById(R.id.lvPatient);
		lvPatinetList.getFootView().setVisibility(View.GONE);
		tv_ward = (TextView) view.findViewById(R.id.tv_ward);
		ll_bindemr = (LinearLayout) view.findViewById(R.id.ll_bindemr);
		iv_guides = (ImageView) view.findViewById(R.id.iv_guides);
		ll_guides = (LinearLayout) view.findViewById(R.id.ll_guides);
		ll_network = (RelativeLayout) view.findViewById(R.id.ll_network);
		patientListAdapter = new PatientListAdapter(getActivity(), patients);
		lvPatinetList.setAdapter(patientListAdapter);
		// The ward comes from preferences, so on a first launch it may still hold no name. In that
		// case the label falls back to the default-ward text whatever bind value is stored.
		UserDept dept = SharedParametersService.getUserWard(getActivity());
		bindemr = (String) SPUtils.get(getActivity(), Global.Bind_emr, "");

		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("shimage", Context.MODE_PRIVATE);
		isFirstRun = sharedPreferences.getBoolean("ivFirstRun", true);
		if (isFirstRun) {
			ll_guides.setVisibility(View.VISIBLE);
		} else {
			ll_guides.setVisibility(View.GONE);
		}
		if (dept.getUSER_DEPT_NAME() == null) {
			tv_ward.setText("默认病区");
		} else if (bindemr.equals("1")) {
			tv_ward.setText(dept.getUSER_DEPT_NAME());
		} else if (bindemr.equals("0")) {
			tv_ward.setText("");
		} else if (bindemr.equals("2")) {
			tv_ward.setText(dept.getUSER_DEPT_NAME());
		}
		// 下拉刷新事件
		lvPatinetList.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {

				NetUtils.GetNetworkType(getActivity());
				onSyncPatientList();
			}
		});

		ll_network.setOnClickListener(this);
		lvPatinetList.setOnItemClickListener(this);

		// 广播接收者接收服务器端的消息，发出通知
		notificationReceiver = new MessageReceiver();
		// The connectivity receiver is registered on the activity and unregistered in onDestroy.
		// The message receiver is only created here and is registered later, in loadMsgServer.
		mReceiver = new NetReceiver();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(mReceiver, mFilter);

		// initView wires the header buttons. initWard starts the ward load, which drives the whole
		// load-and-sync chain. isselectes arms the guide overlay.
		initView();
		initWard();
		isselectes();
		return view;

	}

	// 新手引导
	private void isselectes() {
		// Tapping the guide hides it and stores false under "ivFirstRun", so later onCreateView
		// calls start with it hidden.
		iv_guides.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_guides.setVisibility(View.GONE);
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("shimage", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("ivFirstRun", false);

				editor.commit();
			}
		});

	}

	/**
	 * Resets the label to the default ward and shows the bind panel, as the ward load does for
	 * bind value "0".
	 */
	public void bindemrs() {
		tv_ward.setText("默认病区");
		ll_bindemr.setVisibility(View.VISIBLE);

	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView. The message receiver was registered on the
		// application context, so it is removed there too.
		getActivity().unregisterReceiver(mReceiver);
		if (notificationRegistered) {
			MainApplication.getContext().unregisterReceiver(notificationReceiver);
			notificationRegistered = false;
		}
		super.onDestroy();
	}

	private void initWard() {
		LoadTask loadtak = new LoadTask(LOAD_WARD_LIST);
		loadtak.execute();
	}

	// 点击病区，重新刷新病区(科室可用)
	public void test(String ward) {
		tv_ward.setText(ward);
		lvPatinetList.setSelection(0);
		is_sync = false;
		is_out_sync = false;
		reLoadPatientList();
		lvPatinetList.onShowRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty network type is treated as offline, and the banner that opens Wi-Fi settings is
		// shown.
		String networkType = NetUtils.GetNetworkType(getActivity());
		if (TextUtils.isEmpty(networkType)) {
			ll_network.setVisibility(View.VISIBLE);
		} else {
			ll_network.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts a sync without touching the first-sync flags or showing the refresh header.
	 */
	public void onSyncPatientListByDept() {
		SyncTask syncTask = new SyncTask();
		syncTask.execute();
	}

	/**
	 * 第一次同步出院病人列表
	 */
	public void onFirstSyncOutPatientList() {
		if (!is_out_sync) {
			is_out_sync = true;
			lvPatinetList.onShowRefresh();

			SyncTask syncTask = new SyncTask();
			syncTask.execute();
		}
	}

	/**
	 * Looks up the header controls and sends their clicks to onClick.
	 */
	public void initView() {
		menuBtn = (ImageButton) view.findViewById(R.id.menu_btn);
		ll_menu = (LinearLayout) view.findViewById(R.id.ll_menu);
		mesBtn = (ImageButton) view.findViewById(R.id.xiaoxi_btn);
		list_view = (TextView) view.findViewById(R.id.tv_text);

		bt_validation = (Button) view.findViewById(R.id.bt_validation);

		bt_validation.setOnClickListener(this);
		tv_ward.setOnClickListener(this);
		ll_menu.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu:
			PatientNewListActivity activity = (PatientNewListActivity) getActivity();
			activity.openRightLayout();
			break;
		case R.id.tv_ward:
			activity = (PatientNewListActivity) getActivity();
			activity.openLeftLayout();
			break;
		case R.id.ll_network:
			Intent ibtnNet = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivityForResult(ibtnNet, 200);
			break;

		case R.id.bt_validation:
			Intent intent = new Intent(getActivity(), HospitalActivity.class);
			// Stores the "gobindemr" marker under Global.Immediately before opening
			// HospitalActivity.
			SPUtils.put(getActivity(), Global.Immediately,"gobindemr");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the checked tab to its load task id; if no tab is checked, nothing is loaded.
	 */
	public void reLoadPatientList() {
		switch (plugin_tab_groups.getCheckedRadioButtonId()) {
		case R.id.btnUserPatients:
			loadPatientList(USER_PATIENT);
			break;
		case R.id.btnUserGroupPatients:
			loadPatientList(USER_GROUP_PATIENT);
			break;
		case R.id.btnUserWardPatients:
			loadPatientList(USER_WARD_PATIENT);
			break;
		case R.id.btnUserOutHospitals:
			loadPatientList(USER_OUT_PATIENT);
			break;
		default:
			break;
		}
	}

	/**
	 * 第一次同步病人列表
	 */
	public void onFirstSyncPatientList() {
		if (!is_sync) {
			is_sync = true;
			lvPatinetList.onShowRefresh();
			SyncTask syncTask = new SyncTask();
			syncTask.execute();
		}
	}

	/**
	 * Each list load first tries to start the push-message client, then queries local data on a
	 * background task.
	 */
	public void loadPatientList(int taskID) {
		loadMsgServer();
		LoadTask loadTask = new LoadTask(taskID);
		loadTask.execute();
	}

	/**
	 * 进入病人详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The item is taken from the adapter passed to the callback, so position is counted in
		// that adapter's terms. The patient is cached in SharedParametersService before the detail
		// screen opens.
		Patient patient = (Patient) arg0.getAdapter().getItem(position);
		System.out.println("=====" + patient + "======");

		SharedParametersService.saveCachePatient(MainApplication.getContext(),
				patient);
		Intent intent = new Intent(getActivity(),
				FrameNewPatientCenterActivity.class);
		intent.putExtra("is_show_approve", false);
		startActivityForResult(intent, 1001);

	}

	public void onSyncPatientList() {
		lvPatinetList.clickToRefresh();
		SyncTask syncTask = new SyncTask();
		syncTask.execute();
	}

	/**
	 * Runs the server sync for the checked tab. On success, the result is replaced by the
	 * last-sync-time message, so onPostExecute judges the outcome by that message's id.
	 */
	class SyncTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			User user = SharedParametersService.getLoginUser(getActivity());
			UserDept userDept = SharedParametersService
					.getUserWard(getActivity());

			OnSyncDataLogic syncDataLogic = DataLogicFactory
					.getSyncDataLogic(getActivity());
			new OnLineDataLogic(getActivity());
			JHMessage jhMessage = null;

			// The discharged tab syncs with OUT_HOSPITAL; every other tab syncs with IN_HOSPITAL.
			if (plugin_tab_groups.getCheckedRadioButtonId() == R.id.btnUserOutHospitals) {
				jhMessage = syncDataLogic.onSyncPatientList(user, userDept,
						OUT_HOSPITAL);

				if ("1".equals(jhMessage.getMsgId())) {
					jhMessage = syncDataLogic
							.getPatientListSyncTime(user, userDept);
				}

			} else {
				jhMessage = syncDataLogic.onSyncPatientList(user, userDept,
						IN_HOSPITAL);

				if ("1".equals(jhMessage.getMsgId())) {
					jhMessage = syncDataLogic
							.getPatientListSyncTime(user, userDept);
				}
			}

			return jhMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			JHMessage jhMessage = (JHMessage) result;
			// On success, the checked tab is reloaded from local data. The sync service starts
			// only when SysAppUtils does not report "DataSyncService" as running. On failure, a
			// CHECK_SERVER task is started and the pull header is closed with the failed message.
			if (jhMessage != null && "1".equals(jhMessage.getMsgId())) {
				reLoadPatientList();
				boolean isStartSync = SysAppUtils.isServiceRunning(
						MainApplication.getContext(),
						"DataSyncService");

				if (!isStartSync) {

					dataSyncService = new Intent(MainApplication.getContext(),
							DataSyncService.class);
					MainApplication.getContext()
							.startService(dataSyncService);
				}
			} else {
				LoadTask loadTask = new LoadTask(CHECK_SERVER);
				loadTask.execute();
				lvPatinetList.onRefreshComplete(jhMessage);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * One task type serves both the ward load and the per-tab list loads. taskId selects the query
	 * in doInBackground and the handling in onPostExecute.
	 */
	class LoadTask extends AsyncTask<Object, Object, Object> {
		private int taskId;

		public LoadTask(int taskId) {
			this.taskId = taskId;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JHMessage jhMessage = (JHMessage) result;
			switch (taskId) {
			case USER_PATIENT:
				if (jhMessage != null && "1".equals(jhMessage.getMsgId())) {
					lvPatinetList.onRefreshComplete(jhMessage);
					// Each successful tab load closes the refresh header, swaps in the new rows
					// and then asks for the one-time first sync.
					patientListAdapter.refresh((List<Patient>) jhMessage
							.getObj());
					onFirstSyncPatientList();

				} else {
					// On failure, the patients list handed to the adapter at construction is
					// cleared and the adapter is notified.
					patients.clear();
					patientListAdapter.notifyDataSetChanged();
					lvPatinetList.onRefreshComplete(jhMessage);
				}
				break;
			case USER_GROUP_PATIENT:
				// An empty group ("3") still starts the first sync; only a load with no list fails.
				if (jhMessage != null && jhMessage.getObj() != null) {
					lvPatinetList.onRefreshComplete(jhMessage);
					patientListAdapter.refresh((List<Patient>) jhMessage.getObj());
					onFirstSyncPatientList();
				} else {
					patients.clear();
					patientListAdapter.notifyDataSetChanged();
					lvPatinetList.onRefreshComplete(jhMessage);
				}
				break;
			case USER_WARD_PATIENT:
				if (jhMessage != null && "1".equals(jhMessage.getMsgId())) {
					lvPatinetList.onRefreshComplete(jhMessage);
					patientListAdapter.refresh((List<Patient>) jhMessage
							.getObj());
					onFirstSyncPatientList();
				} else {
					patients.clear();
					patientListAdapter.notifyDataSetChanged();
					lvPatinetList.onRefreshComplete(jhMessage);
					// Unlike the own and discharged tabs, the ward tab starts the first sync even
					// when the local load fails.
					onFirstSyncPatientList();
				}
				break;
			case USER_OUT_PATIENT:
				if (jhMessage != null && "1".equals(jhMessage.getMsgId())) {
					lvPatinetList.onRefreshComplete(jhMessage);
					patientListAdapter.refresh((List<Patient>) jhMessage
							.getObj());
					// The discharged tab uses its own guard, so syncing it does not depend on
					// is_sync.
					onFirstSyncOutPatientList();

				} else {
					patients.clear();
					patientListAdapter.notifyDataSetChanged();
					lvPatinetList.onRefreshComplete(jhMessage);
				}
				break;
			case LOAD_WARD_LIST:
				if (jhMessage != null && "1".equals(jhMessage.getMsgId())) {
					UserDept userDept = null;
					// A non-null retContent marks the online result, whose obj is a list of wards.
					// The locally built result leaves retContent unset and carries a single
					// UserDept.
					if (jhMessage.getRetContent() != null) {
						// 在线查询到的病区列表，优先取默认病区，否则取第一个
						List<UserDept> userDepts = ((List<UserDept>) jhMessage
								.getObj());
						boolean ishave = false;
						// The loop does not stop early, so the last ward flagged "1" wins. Flags
						// ["0","1","1"] select index 2; with no flag set, index 0 is taken.
						for (int i = 0; i < userDepts.size(); i++) {
							UserDept userDeps = userDepts.get(i);
							if (userDeps.getDEFAULT_DEPT_FLAG().equals("1")) {
								userDept = userDeps;
								ishave = true;
							}
						}
						if (ishave == false) {
							userDept = userDepts.get(0);
						}
						tv_ward.setText("" + userDept.getUSER_DEPT_NAME());
					} else {
						userDept = (UserDept) jhMessage.getObj();
					}
					// The chosen ward is saved before the tab reload, because LoadTask reads the
					// ward back from SharedParametersService.
					SharedParametersService.saveUserWard(
							MainApplication.getContext(), userDept);
					if (bindemr.equals("0")) {
						ll_bindemr.setVisibility(View.VISIBLE);
					} else if (bindemr.equals("1")) {
						reLoadPatientList();
					} else if (bindemr.equals("2")) {
						reLoadPatientList();
					}
				} else {
					// If the ward load fails, "1" and "2" skip the local load and go straight to
					// the guarded first sync.
					if (bindemr.equals("0")) {
						ll_bindemr.setVisibility(View.VISIBLE);
					} else if (bindemr.equals("1")) {
						onFirstSyncPatientList();
					} else if (bindemr.equals("2")) {
						onFirstSyncPatientList();
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			JHMessage jhMessage = null;
			// Tab lists come from the offline data logic; only the ward load may call the online
			// instance.
			IDataLogic datalogic = DataLogicFactory
					.getOffLineInstance(getActivity());
			User user = SharedParametersService.getLoginUser(getActivity());
			UserDept userDept = SharedParametersService
					.getUserWard(getActivity());

			OnLineDataLogic onLine = DataLogicFactory
					.getOnLineInstance(getActivity());

			switch (taskId) {
			case USER_PATIENT:

				// Passes the list view's current row count and the bed-number text to the query.
				jhMessage = datalogic.getPatientCards(user, userDept,
						USER_PATIENT, lvPatinetList.getCount(), "床号");
				// On a successful load, the message timestamp is replaced by the last sync time
				// when that lookup also succeeds; the rows stay the same.
				if ("1".equals(jhMessage.getMsgId())) {
					OnSyncDataLogic syncDataLogic = DataLogicFactory
							.getSyncDataLogic(getActivity());
					JHMessage tempMsg = syncDataLogic
							.getPatientListSyncTime(user, userDept);
					if ("1".equals(tempMsg.getMsgId())) {
						jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			case USER_GROUP_PATIENT:

				jhMessage = datalogic.getPatientCards(user, userDept,
						USER_GROUP_PATIENT, lvPatinetList.getCount(), "床号");

				if ("1".equals(jhMessage.getMsgId())) {
					OnSyncDataLogic syncDataLogic = DataLogicFactory
							.getSyncDataLogic(getActivity());
					JHMessage tempMsg = syncDataLogic
							.getPatientListSyncTime(user, userDept);
					if ("1".equals(tempMsg.getMsgId())) {
						jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			case USER_WARD_PATIENT:
				jhMessage = datalogic.getPatientCards(user, userDept,
						USER_WARD_PATIENT, lvPatinetList.getCount(), "床号");

				if ("1".equals(jhMessage.getMsgId())) {
					OnSyncDataLogic syncDataLogic = DataLogicFactory
							.getSyncDataLogic(getActivity());
					JHMessage tempMsg = syncDataLogic
							.getPatientListSyncTime(user, userDept);
					if ("1".equals(tempMsg.getMsgId())) {
						jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			case LOAD_WARD_LIST:
				// The server is asked for the user's wards only when no ward is stored or the
				// stored code equals "MEIYOUCIHAO". Otherwise, the stored ward is wrapped in a
				// success message.
				if (userDept == null
						|| "MEIYOUCIHAO".equals(userDept.getUSER_DEPT_CODE())) {
					jhMessage = onLine.getUserDepts(user, "");
				} else {
					jhMessage = new JHMessage();
					jhMessage.setMsgId("1");
					jhMessage.setMsgContent("病区加载成功");
					jhMessage.setObj(userDept);
				}
				break;
			case USER_OUT_PATIENT:
				// The discharged list is read through a new OfflineDataLogic rather than the
				// factory instance used by the other tabs.
				OfflineDataLogic offLogic = new OfflineDataLogic(getActivity());
				jhMessage = offLogic.getOutPatientList(user, userDept,
						lvPatinetList.getCount(), "床号");

				if ("1".equals(jhMessage.getMsgId())) {
					OnSyncDataLogic syncDataLogic = DataLogicFactory
							.getSyncDataLogic(getActivity());
					JHMessage tempMsg = syncDataLogic
							.getPatientListSyncTime(user, userDept);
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

	}

	/**
	 * 消息接口
	 */
	public void loadMsgServer() {
		// Any exception is printed and swallowed, so a failure here never stops the list load that
		// follows.
		PatientCenterService pickService = new PatientCenterService();
		String action = "病人中心";
		try {

			// Checking the permission entry for null before reading it avoids unboxing a missing
			// Boolean.
			HashMap<String, Boolean> pluginYN = pickService.getMenuHashMap(
					getActivity(), action);
			// 判断个人插件权限
			if (pluginYN.get(PatientCenterService.PATIENT_MSG_PLUGIN) != null
					&& pluginYN.get(PatientCenterService.PATIENT_MSG_PLUGIN)) {
				ApplicationInfo appInfo = getActivity().getPackageManager()
						.getApplicationInfo(getActivity().getPackageName(),
								PackageManager.GET_META_DATA);
				// apiKey and xmppPort are stored as ints in the manifest metadata; concatenating
				// them with "" turns them into strings for ServiceManager.
				String apiKey = "" + appInfo.metaData.getInt("apiKey");
				String xmppHost = appInfo.metaData.getString("xmppHost");
				String xmppPort = "" + appInfo.metaData.getInt("xmppPort");
				User user = SharedParametersService
						.getLoginUser(getActivity());// 获取当前登录后的用户信息
				UserDept userDept = SharedParametersService
						.getUserWard(getActivity());
				// The client starts only when both a logged-in user and a ward are stored, since
				// their ids and names are passed to the client.
				if (user != null && userDept != null) {
					String USER_ID = user.getUSER_ID();

					String USER_NAME = user.getUSER_NAME();
					String USER_DEPT_CODE = userDept.getUSER_DEPT_CODE();
					String USER_DEPT_NAME = userDept.getUSER_DEPT_NAME();
					String HOSPITAL_NO = userDept.getHOSPITAL_NO();
					ServiceManager serviceManager = new ServiceManager(
							getActivity(), apiKey, xmppHost, xmppPort, USER_ID,
							USER_NAME, USER_DEPT_CODE, USER_DEPT_NAME,
							HOSPITAL_NO);

					// loadMsgServer runs on every list load, so this guard keeps the receiver from
					// being registered twice.
					if (!notificationRegistered) {
						registerNotificationReceiver();
					}

					serviceManager.setNotificationIcon(R.drawable.app_icon);
					serviceManager.startService();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收后台消息
	 */
	private void registerNotificationReceiver() {
		// Listens for the push client's show, clicked and cleared notification actions on the
		// application context.
		IntentFilter filter = new IntentFilter();
		filter.addAction("org.androidpn.client.SHOW_NOTIFICATION");
		filter.addAction("org.androidpn.client.NOTIFICATION_CLICKED");
		filter.addAction("org.androidpn.client.NOTIFICATION_CLEARED");

		MainApplication.getContext().registerReceiver(notificationReceiver,
				filter);
		notificationRegistered = true;
	}

	/*
	 * 广播接收者接收网络状态的变化
	 */
	public class NetReceiver extends BroadcastReceiver {
		/**
		 * Repeats the onResume check on each connectivity broadcast, so the banner follows the
		 * connection while the fragment is alive.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				String network = NetUtils.GetNetworkType(getActivity());
				if (TextUtils.isEmpty(network)) {
					ll_network.setVisibility(View.VISIBLE);
				} else {
					ll_network.setVisibility(View.GONE);
				}

			}
		}

	}
}
