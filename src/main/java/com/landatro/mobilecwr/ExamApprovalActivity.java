/*
 * Shows blood approval requests in a pull-to-refresh list split into three tabs by approval state,
 * and opens the patient center for a tapped request. A tab change, search, resume or pull calls
 * reLoadPatientList, reLoadPatientLoadList or loadPatientList with a task id. LoadTask then
 * queries OnLineDataLogic in the background and, on the UI thread, either replaces the rows or
 * appends a page to approList. pagerNum is shared by the paging loads and the resets that set it
 * back to 2. When the message plugin is enabled, onCreate may also start a push service and
 * register a receiver, which onDestroy unregisters.
 */
package com.landatro.mobilecwr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.landatro.mobilecwr.bean.BloodApprove;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.patient.approval.ApprvalAdapters;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.views.PullListView;
import com.zalneria.mobilecwr.FrameNewPatientCenterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidpn.client.ServiceManager;

/**
 * @describe:血审批页面
 */
public class ExamApprovalActivity extends BasicActivity implements
		View.OnClickListener {
	/**
	 * A pull at the top reloads the current tab from scratch; a pull at the bottom asks for the
	 * next page.
	 */
	private PullListView lvapproval;
	private LoadingProgressDialog dialog;
	private ApprvalAdapters adapters;
	/**
	 * approList is the list given to the adapter at construction, and paging appends to it
	 * directly before notifying, so it must stay that same instance. addApproList holds only the
	 * most recent page.
	 */
	private List<BloodApprove> approList,addApproList;
	/**
	 * Created in onCreate but registered only when loadMsgServer starts the push service.
	 */
	private BroadcastReceiver notificationReceiver;
	/**
	 * Tracks registration so that onDestroy unregisters only a receiver that was actually
	 * registered.
	 */
	private boolean notificationRegistered = false;
	private RadioGroup plugin_batch_apprval; // 审批单选按钮
	private EditText serch_edit; // 查询条件
	private ImageButton back_apply, im_serch;
	/**
	 * apprvname and serchsp both receive the same trimmed search text and go out as the fourth and
	 * first query arguments. They are null until the first search or top pull.
	 */
	private String apprvname;
	private String serchsp;
	private String simpleName;
	private RelativeLayout loadapproal;
	/**
	 * Approval-state codes sent as the second argument of every query, one per tab.
	 */
	private String apply_nostate = "0";// 未审批
	private String apply_refuled = "1";// 已拒绝
	private String apply_through = "2";// 已通过
	/**
	 * Next page number for a bottom pull. It starts at 2 because the full load supplies the first
	 * page, and it becomes -1 after a short page; that value is still sent as is.
	 */
	private int pagerNum=2;

	/**
	 * Row click handler. position indexes approList, so it relies on the adapter showing that list
	 * in the same order. It copies the request's patient fields into a new Patient, caches that
	 * patient and the request, then opens the patient center with is_show_approve set and request
	 * code 1001.
	 */
	private ApprvalAdapters.MyClickListener mListener = new ApprvalAdapters.MyClickListener() {

		@Override
		public void myOnClick(int position, View v) {
			
			BloodApprove apprval = approList.get(position);

			Patient patient = new Patient();
		      patient.setPATIENT_ID(apprval.getPATIENT_ID());
		      patient.setNAME(apprval.getPATIENT_NAME());
		      patient.setVISIT_ID(apprval.getVISIT_ID());
		      patient.setINP_NO(apprval.getINP_NO());
		      patient.setHOSPITAL_NO(apprval.getHOSPITAL_NO());
		      patient.setWARD_CODE(apprval.getWARD_CODE());
		      patient.setDEPT_CODE(apprval.getDEPT_CODE());
		      patient.setNURSING_CLASS(apprval.getNURSING_CLASS());
		      patient.setBED_LABEL(apprval.getBED_LABEL());
		      patient.setBED_NO(apprval.getBED_NO());
		      patient.setREQUEST_DOCTOR_ID(apprval.getREQUEST_DOCTOR_ID());
		      patient.setREQUEST_DOCTOR(apprval.getREQUEST_DOCTOR());
		      patient.setCHARGE_TYPE(apprval.getCHARGE_TYPE());
		      patient.setADMISSION_DATE_TIME(apprval.getADMISSION_DATE_TIME());
		      patient.setOPERATING_DATE(apprval.getOPERATING_DATE());
		      patient.setCLINIC_NO(apprval.getCLINIC_NO());
		      patient.setINPATIENT_ID(apprval.getINPATIENT_ID());
		      patient.setMEDICARE_CARD_NO(apprval.getMEDICARE_CARD_NO());
		      patient.setOUT_HOSPITAL_FLAG(apprval.getOUT_HOSPITAL_FLAG());
		SharedParametersService.saveCachePatient( getApplicationContext(),  patient);
		System.out.println("========床========"+apprval.getBED_LABEL()+"========床========");
		SharedParametersService.saveCacheBloodApprove(getApplicationContext(), apprval);
			
			Intent intent=new Intent(ExamApprovalActivity.this, FrameNewPatientCenterActivity.class);
			intent.putExtra("is_show_approve", true);
			startActivityForResult(intent, 1001);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters here: approList must exist before the adapter is built, and
		// notificationReceiver must exist before showView, because loadMsgServer may register it.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_exam_approval);
		this.simpleName = getClass().getCanonicalName();
		lvapproval = (PullListView) this.findViewById(R.id.lvapproval);
		loadapproal=(RelativeLayout) findViewById(R.id.loadapproal);
		dialog = LoadingProgressDialog.getInstance(this);
		plugin_batch_apprval = (RadioGroup) findViewById(R.id.plugin_batch_apprval);
		back_apply = (ImageButton) findViewById(R.id.back_apply);
		im_serch = (ImageButton) findViewById(R.id.im_serch);
		serch_edit = (EditText) findViewById(R.id.serch_edit);
		// 初始化适配器
		approList = new ArrayList<BloodApprove>();
		adapters = new ApprvalAdapters(this, mListener, approList);
		lvapproval.setAdapter(adapters);
		// 控件添加监听
		back_apply.setOnClickListener(this);
		im_serch.setOnClickListener(this);
		setListener();
		plugin_batch_apprval
				.setOnCheckedChangeListener(onCheckedChangeListener);
		notificationReceiver = new MessageReceiver();
		showView();
		// Called right after the first load is started, before any result arrives.
		lvapproval.onRefreshComplete();
	}

	/**
	 * A top pull clears both search terms, reloads the tab through its search task with empty
	 * text, and resets pagerNum to 2. Any other pull loads the next page.
	 */
	private void setListener() {
		lvapproval.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh(boolean isTop) {
				if (isTop){
					serchsp = "";
					apprvname = "";
					reLoadPatientList();
					pagerNum=2;
				}else{
					reLoadPatientLoadList();
				}
				
			}
		});
	}

	/**
	 * Starts push messaging if it is enabled, then loads the unapproved tab without any search
	 * terms.
	 */
	private void showView() {
		loadMsgServer();
		loadPatientList(USER_NOAPPROVAL);
	}

	/**
	 * @describe 服务器推送
	 */
	public void loadMsgServer() {
		PatientCenterService pcs = new PatientCenterService();
		try {			
			 HashMap<String, Boolean> menus =pcs.getMenuHashMap(ExamApprovalActivity.this, "病人中心");
			//开始服务
				if (menus.get(PatientCenterService.PATIENT_MSG_PLUGIN)!=null&&
						menus.get(PatientCenterService.PATIENT_MSG_PLUGIN)){
		        
		        ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
		        		getPackageName(), PackageManager.GET_META_DATA);
		        String apiKey = "" + appInfo.metaData.getInt("apiKey");
		        String xmppHost = appInfo.metaData.getString("xmppHost");
		        String xmppPort = "" + appInfo.metaData.getInt("xmppPort");			

		        User user = SharedParametersService.getLoginUser(this.getApplicationContext());
				UserDept dept = SharedParametersService.getUserWard(this.getApplicationContext());
				if(user!=null&&dept!=null){
					String user_id = user.getUSER_ID();
			        String user_name = user.getUSER_NAME();
			        String ward_code = dept.getUSER_DEPT_CODE();
			        String ward_name = dept.getUSER_DEPT_NAME();
			        String hospital_no = dept.getHOSPITAL_NO();       
			        // Start the service
			        ServiceManager serviceManager = new ServiceManager(
			        		this, apiKey, xmppHost, xmppPort,user_id,user_name,ward_code,ward_name,hospital_no);
			        // The receiver is registered before startService, so it is listening by the
			        // time the service starts.
			        registerNotificationReceiver();
			        serviceManager.setNotificationIcon(R.drawable.app_icon);
			        serviceManager.startService();
				}
		        
				}
		}catch (Exception e) {

			e.printStackTrace();
		}
	}
	/**
	 * 注册广播
	 */
	private void registerNotificationReceiver() {
		// Listens for the three androidpn notification actions and sets the flag that onDestroy
		// checks.
		IntentFilter filter = new IntentFilter();
		filter.addAction("org.androidpn.client.SHOW_NOTIFICATION");
		filter.addAction("org.androidpn.client.NOTIFICATION_CLICKED");
		filter.addAction("org.androidpn.client.NOTIFICATION_CLEARED");
		registerReceiver(notificationReceiver, filter);
		notificationRegistered = true;
	}
	
	/**
	 * Shows the progress dialog over loadapproal, which onPostExecute hides. Each call starts a
	 * new task and nothing cancels earlier ones, so results are applied in the order they
	 * complete.
	 */
	public void loadPatientList(int taskID) {
		dialog.show(loadapproal);
		new LoadTask(taskID).execute();
	}

	/**
	 * 加载审批列表的异步任务
	 */
	class LoadTask extends AsyncTask<Object, Object, Object> {
		private int taskID;

		public LoadTask(int taskID) {
			this.taskID = taskID;
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			JHMessage msg = null;
			DataLogicFactory.getOffLineInstance(getApplicationContext());
			SharedParametersService.getLoginUser(getApplicationContext());

			SharedParametersService.getUserWard(getApplicationContext());
			SharedParametersService.getCachePatient(getApplicationContext());
			OnLineDataLogic onLine = DataLogicFactory.getOnLineInstance(getApplicationContext());
			DataLogicFactory.getCacheDataLogic(getApplicationContext());
			// The plain tab ids query with no search text, and the ids ending in S add serchsp and
			// apprvname. The load ids call searchBloodLoad with pagerNum as the page and "10" as
			// the page size; for example, pagerNum 3 requests page "3". An unknown id returns
			// null.
			switch (taskID) {
			case USER_NOAPPROVAL:
				msg = onLine.searchBloodApprovel("",apply_nostate,"1","","");
				break;
			case USER_REFUSED:
				msg = onLine.searchBloodApprovel("", apply_refuled, "1","","");
				break;
			case USER_THROUGH:
				msg = onLine.searchBloodApprovel("",
						apply_through, "1","","");
				break;
			case USER_NOAPPROVALS:
				msg = onLine.searchBloodApprovel(serchsp,apply_nostate,"1",apprvname,"");
				break;
			case USER_REFUSEDS:
				msg = onLine.searchBloodApprovel(serchsp, apply_refuled,"1",apprvname,"");
				break;
			case USER_THROUGHS:
				msg = onLine.searchBloodApprovel(serchsp,
						apply_through,"1",apprvname,"");
				break;
			case USER_LOAD:
				msg = onLine.searchBloodLoad("",apply_nostate,"1","","",""+pagerNum,"10");
				break;
			case USER_LOADREFUED:
				msg = onLine.searchBloodLoad("", apply_refuled, "1","","",""+pagerNum,"10");
				break;
			case USER_LOADTHROUGH:
				msg = onLine.searchBloodLoad("",
						apply_through,"1","","",""+pagerNum,"10");
				break;
			default:
				break;
			}
			return msg;
		}

		@Override
		protected void onPostExecute(Object result) {
			dialog.hide();
			super.onPostExecute(result);
			JHMessage qResult = (JHMessage) result;

			switch (this.taskID) {
			case USER_NOAPPROVAL: {
				if(qResult != null && "1".equals(qResult.getMsgId())){
					// getObj is cast unchecked to the row list.
					List<BloodApprove> bappno = (List) qResult.getObj();
					adapters.refresh(bappno);
					lvapproval.onRefreshComplete(qResult);
				}else{
					lvapproval.onRefreshComplete(qResult);
				}
				
				break;
			}
			case USER_REFUSED: {
				if(qResult != null && "1".equals(qResult.getMsgId())){
					List<BloodApprove> bappRefused = (List) qResult.getObj();
					adapters.refresh(bappRefused);
					lvapproval.onRefreshComplete(qResult);
				}else{
					lvapproval.onRefreshComplete(qResult);
				}
				
				break;
				
			}
			case USER_THROUGH: {
				if(qResult != null && "1".equals(qResult.getMsgId())){
					List<BloodApprove> bappThrough = (List) qResult.getObj();
					adapters.refresh(bappThrough);
					lvapproval.onRefreshComplete(qResult);
				}else{
					lvapproval.onRefreshComplete(qResult);
				}
				break;
			}
			// On failure, this search case clears approList so the tab shows empty. The refused
			// and approved search cases below only notify, so their previous rows stay visible.
			case USER_NOAPPROVALS: {
				if(qResult != null && "1".equals(qResult.getMsgId())){
					List<BloodApprove> bappno = (List) qResult.getObj();
					adapters.refresh(bappno);
					lvapproval.onRefreshComplete(qResult);
				}else{
					approList.clear();
					adapters.notifyDataSetChanged();
					lvapproval.onRefreshComplete(qResult);
					Toast.makeText(getApplicationContext(), "无此数据...",
							Toast.LENGTH_SHORT).show();
				}
				break;

			}
			case USER_REFUSEDS: {
				if(qResult != null && "1".equals(qResult.getMsgId())){
					List<BloodApprove> bappRefused = (List) qResult.getObj();
					adapters.refresh(bappRefused);
					lvapproval.onRefreshComplete(qResult);
				}else{
					adapters.notifyDataSetChanged();
					lvapproval.onRefreshComplete(qResult);
					Toast.makeText(getApplicationContext(), "无此数据...",
							Toast.LENGTH_SHORT).show();
				}
				break;
				
			}
			case USER_THROUGHS: {
				if(qResult != null && "1".equals(qResult.getMsgId())){
					List<BloodApprove> bappThrough = (List) qResult.getObj();
					adapters.refresh(bappThrough);
					lvapproval.onRefreshComplete(qResult);
				}else{
					adapters.notifyDataSetChanged();
					lvapproval.onRefreshComplete(qResult);
					Toast.makeText(getApplicationContext(), "无此数据...",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case USER_LOAD: {
					if (qResult != null && "1".equals(qResult.getMsgId())) {
						addApproList = (List<BloodApprove>) qResult.getObj();
						// A full page of exactly 10 rows means more may follow, so the rows are
						// appended and pagerNum moves on. A page of 0 to 9 rows is the last one,
						// so pagerNum becomes -1 and stays there until a top refresh or a tab
						// change sets it back to 2.
						if(addApproList.size()==10){
							approList.addAll(addApproList);
							adapters.notifyDataSetChanged();
							lvapproval.onRefreshComplete();
							pagerNum++;
						}else if(addApproList.size()<10){
							approList.addAll(addApproList);
							adapters.notifyDataSetChanged();
							lvapproval.onRefreshComplete();
							pagerNum=-1;
							Toast.makeText(ExamApprovalActivity.this,"已经到底了。。。", Toast.LENGTH_LONG).show();
						}
					}else{
						// A null or failed page ends the refresh and shows the same end-of-list
						// toast, but pagerNum is unchanged, so the next bottom pull asks for the
						// same page again. A page of more than 10 rows matches neither branch
						// above, so nothing is appended and the refresh is not completed.
						lvapproval.onRefreshComplete();
						Toast.makeText(ExamApprovalActivity.this,"已经到底了。。。", Toast.LENGTH_LONG).show();
					}
					break;
			}
			// Same paging rules as USER_LOAD, for the refused tab.
			case USER_LOADREFUED: {
					if (qResult != null && "1".equals(qResult.getMsgId())) {
						addApproList = (List<BloodApprove>) qResult.getObj();
						if(addApproList.size()==10){
							approList.addAll(addApproList);
							adapters.notifyDataSetChanged();
							lvapproval.onRefreshComplete();
							pagerNum++;
						}else if(addApproList.size()<10){
							approList.addAll(addApproList);
							adapters.notifyDataSetChanged();
							lvapproval.onRefreshComplete();
							pagerNum=-1;
							Toast.makeText(ExamApprovalActivity.this,"已经到底了。。。", Toast.LENGTH_LONG).show();
						}
					}else{
						lvapproval.onRefreshComplete();
						Toast.makeText(ExamApprovalActivity.this,"已经到底了。。。", Toast.LENGTH_LONG).show();
					}
					break;
			}
			// Same paging rules as USER_LOAD, for the approved tab.
			case USER_LOADTHROUGH: {
				if (qResult != null && "1".equals(qResult.getMsgId())) {
					addApproList = (List<BloodApprove>) qResult.getObj();
					if(addApproList.size()==10){
						approList.addAll(addApproList);
						adapters.notifyDataSetChanged();
						lvapproval.onRefreshComplete();
						pagerNum++;
					}else if(addApproList.size()<10){
						approList.addAll(addApproList);
						adapters.notifyDataSetChanged();
						lvapproval.onRefreshComplete();
						pagerNum=-1;
						Toast.makeText(ExamApprovalActivity.this,"已经到底了。。。", Toast.LENGTH_LONG).show();
					}
				}else{
					lvapproval.onRefreshComplete();
					Toast.makeText(ExamApprovalActivity.this,"已经到底了。。。", Toast.LENGTH_LONG).show();
				}
					break;
			}
			default:
				break;
		}

	}

	
	}

	/**
	 * A tab change ends any pending refresh, scrolls to the top, and loads the first page of the
	 * new state without search terms. pagerNum is reset after the task starts; the plain tasks
	 * never read it.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.no_approval:
				lvapproval.onRefreshComplete();
				lvapproval.setSelection(0);
				loadPatientList(USER_NOAPPROVAL);
				pagerNum=2;
				break;
			case R.id.has_refused_to:
				lvapproval.onRefreshComplete();
				lvapproval.setSelection(0);
				loadPatientList(USER_REFUSED);
				pagerNum=2;
				break;
			case R.id.havabeen_through:
				lvapproval.onRefreshComplete();
				lvapproval.setSelection(0);
				loadPatientList(USER_THROUGH);
				pagerNum=2;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		reLoadPatientList();

	}

	@Override
	protected void onDestroy() {
		if (notificationRegistered) {
			unregisterReceiver(notificationReceiver);
			notificationRegistered = false;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_apply:
			finish();
			break;
		case R.id.im_serch:
			serchsp = serch_edit.getText().toString().trim();
			apprvname = serch_edit.getText().toString().trim();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			reLoadPatientList();
			break;
		default:
			break;
		}

	}

	/**
	 * Maps the checked tab to its search task. If no tab is checked, getCheckedRadioButtonId
	 * returns -1 and nothing loads.
	 */
	public void reLoadPatientList() {

		switch (plugin_batch_apprval.getCheckedRadioButtonId()) {

		case R.id.no_approval:
			loadPatientList(USER_NOAPPROVALS);
			break;
		case R.id.has_refused_to:
			loadPatientList(USER_REFUSEDS);
			break;
		case R.id.havabeen_through:
			loadPatientList(USER_THROUGHS);
			break;
		default:
			break;
		}
	
	}
	/**
	 * Maps the checked tab to its paging task, which uses the current pagerNum.
	 */
	public void reLoadPatientLoadList() {

		switch (plugin_batch_apprval.getCheckedRadioButtonId()) {

		case R.id.no_approval:
			loadPatientList(USER_LOAD);
			break;
		case R.id.has_refused_to:
			loadPatientList(USER_LOADREFUED);
			break;
		case R.id.havabeen_through:
			loadPatientList(USER_LOADTHROUGH);
			break;
		default:
			break;
		}
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			setResult(10001);
			finish();

		}
		return false;
	}
	/**
	 * Task ids, shared by the switches in LoadTask and onCheckedChangeListener; they only need to
	 * be distinct.
	 */
	private final int USER_NOAPPROVAL = 1001;
	private final int USER_REFUSED = 1002;
	private final int USER_THROUGH = 1003;
	private final int USER_NOAPPROVALS = 1004;
	private final int USER_REFUSEDS = 1005;
	private final int USER_THROUGHS = 1006;
	private final int USER_LOAD=1008;
	private final int USER_LOADREFUED=1009;
	private final int USER_LOADTHROUGH=10010;
}
