/*
 * Lists consultation requests for the logged-in user's ward in a pull-to-refresh list, with two
 * tabs picked by a radio group. Every load runs through LoadTask, which fetches the same
 * consultation list for both tabs. The tabs differ only in onPostExecute, where the refused tab
 * keeps just the rows whose treating user is the logged-in user. The user field is written in
 * doInBackground and read in onPostExecute. Tapping a row opens ConsultationDeailActivity with the
 * chosen Consultsion in the "connes" extra.
 */
package com.landatro.mobilecwr;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.adapter.ConsultAdapter;
import com.landatro.mobilecwr.bean.Consultsion;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ConsultationActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView btnBack;
	private TextView tvMrTitle;
	private RadioGroup plugin_batch_apprval;
    private RelativeLayout loadapproal;
	private PullRefreshListView lvapproval;
	private LoadingProgressDialog dialog;
	private User user;
	private List<Consultsion> conList;
	private ConsultAdapter adapter;
	private LinearLayout ll_consult;
	private ImageView im_deil_data;
	
	private List<Consultsion> conn;
	private List<Consultsion> consults;

	/**
	 * Task codes; refreshList and onCheckedChanged pick one from the checked radio button.
	 */
	private final int USER_NOAPPROVAL = 1001;
	private final int USER_REFUSED = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultation);		
		initView();
		
	}

	private void initView() {

		this.btnBack = (ImageView) this.findViewById(R.id.back_apply);
		this.tvMrTitle = (TextView) this.findViewById(R.id.tvMrTitle);
		this.plugin_batch_apprval = (RadioGroup) this.findViewById(R.id.plugin_batch_apprval);
        this.loadapproal = (RelativeLayout) this.findViewById(R.id.loadapproal);
		this.lvapproval = (PullRefreshListView) this.findViewById(R.id.lvapproval);
		this.ll_consult = (LinearLayout) this.findViewById(R.id.ll_consult);
		this.im_deil_data  = (ImageView) this.findViewById(R.id.im_deil_data);
		dialog = LoadingProgressDialog.getInstance(this);
		this.conList = new ArrayList<Consultsion>();
		this.consults = new ArrayList<Consultsion>();
		
		this.adapter = new ConsultAdapter(ConsultationActivity.this, this.conList);
		this.ll_consult.setOnClickListener(this);
		this.lvapproval.setAdapter(adapter);
		plugin_batch_apprval.setOnCheckedChangeListener(onCheckedChangeListener);
		lvapproval.setOnItemClickListener(this);
		lvapproval.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				lvapproval.clickToRefresh();
				refreshList();
			}
		});
		// The first load always uses the no_approval code, whatever button the layout marks as
		// checked.
		showView();

	}
	/**
	 * 刷新申请列表
	 */
	public void refreshList() {
		// 获取当前选中项
		int checkedId = plugin_batch_apprval.getCheckedRadioButtonId();
		// 根据选中加载数据
		switch (checkedId) {
		case R.id.no_approval:
			lvapproval.setSelection(0);
			loadPatientList(USER_NOAPPROVAL);
			break;
		case R.id.has_refused_to:
			lvapproval.setSelection(0);
			loadPatientList(USER_REFUSED);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 显示页面
	 */
	private void showView() {
		lvapproval.onShowRefresh();
		loadPatientList(USER_NOAPPROVAL);	
	}
	
	/**
	 * 加载数据
	 */	
	public void loadPatientList(int taskID) {
		lvapproval.clickToRefresh();
		new LoadTask(taskID).execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Uses position minus one, so list position 1 maps to conList index 0.
			Consultsion coned = conList.get(position-1);			
			Intent intent = new Intent(ConsultationActivity.this,
					ConsultationDeailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("connes", coned);
			intent.putExtras(bundle);
			startActivity(intent);
	}
	
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The header is opened and closed here, then loadPatientList opens it again for the
			// new tab's load.
			lvapproval.clickToRefresh();
			switch (checkedId) {
			case R.id.no_approval:// 无需审批
				// 重新加载数据
				lvapproval.onRefreshComplete();
				lvapproval.setSelection(0);
				loadPatientList(USER_NOAPPROVAL);
				break;
			case R.id.has_refused_to:
				lvapproval.onRefreshComplete();
				lvapproval.setSelection(0);
				loadPatientList(USER_REFUSED);		
				break;
			default:
				break;
			}
		}
	};
	
	class LoadTask extends AsyncTask<Object, Object, Object> {
		private int taskType;

		public LoadTask(int taskType) {
			this.taskType = taskType;
		}

		@Override
		protected Object doInBackground(Object... params) {

			JHMessage jhMessage = null;
			DataLogicFactory.getOffLineInstance(getApplicationContext());
			user = SharedParametersService.getLoginUser(getApplicationContext());
			UserDept userDept = SharedParametersService.getUserWard(getApplicationContext());
			SharedParametersService.getCachePatient(getApplicationContext());
			OnLineDataLogic onLineDatalog = DataLogicFactory.getOnLineInstance(getApplicationContext());
			DataLogicFactory.getCacheDataLogic(getApplicationContext());
			switch (taskType) {			
			case USER_NOAPPROVAL:
				// Both task codes send identical arguments: user id, ward code and an empty
				// string. The login user and ward must be non-null here.
				jhMessage = onLineDatalog.syncConsultInfo(user.getUSER_ID(), userDept.getUSER_DEPT_CODE(), "");
				break;
			case USER_REFUSED:
				jhMessage = onLineDatalog.syncConsultInfo(user.getUSER_ID(), userDept.getUSER_DEPT_CODE(), "");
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
			lvapproval.onShowRefresh();
			switch (taskType) {
			case  USER_NOAPPROVAL:
				// On success with a payload the adapter gets the new rows. Without one, or on
				// failure, notifyDataSetChanged only redraws the current rows.
				if (jhMessage != null && "1".equals(jhMessage.getMsgId())) {
						if (jhMessage.getObj() != null) {
						lvapproval.onRefreshComplete(jhMessage);
						adapter.refresh((List<Consultsion>) jhMessage.getObj());
					} else {
						adapter.notifyDataSetChanged();
						lvapproval.onRefreshComplete(jhMessage);
					}

				}else{
					adapter.notifyDataSetChanged();
					lvapproval.onRefreshComplete(jhMessage);
				}
				break;
			case USER_REFUSED:			
				if (jhMessage != null && "1".equals(jhMessage.getMsgId())) {
					// A fresh list for each result, so filtered rows never pile up across
					// refreshes.
					conn = new ArrayList<Consultsion>();
					List<Consultsion> rows = jhMessage.getObj() != null ? (List<Consultsion>) jhMessage.getObj() : conList;
					// Filters the rows of the new payload (or the current rows when it is null),
					// and copies nine fields of each match into a new object.
					if(rows.size()>0){
						for (int i=0;i<rows.size();i++){
							Consultsion con = (Consultsion)rows.get(i);
						    // Every row in rows must have a non-null TREAT_USER_NAME here.
						    if(con.getTREAT_USER_NAME().equals(user.getUSER_NAME())){
								// The copy holds exactly the nine fields that
								// ConsultationDeailActivity displays or tests.
								Consultsion consult = new Consultsion();
								consult.setCONSULT_INVITE_TIME(con.getCONSULT_INVITE_TIME());
								consult.setDEPT_NAME(con.getDEPT_NAME());
								consult.setDOCTOR_NAME(con.getDOCTOR_NAME());
								consult.setBED_LABEL(con.getBED_LABEL());
								consult.setCONSULT_REASON(con.getCONSULT_REASON());
								consult.setTREAT_USER_NAME(con.getTREAT_USER_NAME());
								consult.setNAME(con.getNAME());
								consult.setAPPLICATION_DEPT_PHONE(con.getAPPLICATION_DEPT_PHONE());
								consult.setCONSULT_CLASS(con.getCONSULT_CLASS());
								conn.add(consult);								
							}	
						 }
						if(conn.size()>0){
							adapter.refresh(conn);
							lvapproval.onRefreshComplete(jhMessage);	
							
						}else{						
							// An empty filter result changes this message's msgId from "1" to "3"
							// before onRefreshComplete receives it, while the adapter is still
							// cleared.
							jhMessage.setMsgId("3");
							adapter.refresh(conn);
							lvapproval.onRefreshComplete(jhMessage);
							
						}
						
					}else{
						jhMessage.setMsgId("3");
						adapter.refresh(conn);
						lvapproval.onRefreshComplete(jhMessage);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)// 销毁Activity
	{
		// Back finishes and returns false; other keys are passed to the superclass.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_consult:
			finish();
			break;
		}
		
	}

}
