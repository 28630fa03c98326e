/*
 * Shows a patient summary screen with five sections: medical records, vital signs, orders, exams
 * and lab reports. Each section is read from local data by LoadPatientSum and refreshed from the
 * server by SyncTask; a successful sync starts a new LoadPatientSum for the same section, so the
 * screen always redraws from stored data. Vital signs are first read from the cache, and their
 * server sync runs only through systems() when that read gives nothing. onPostExecute writes the
 * section lists into fields, and the item click listeners later read them by position. Order rows
 * are built by hand from inflated layouts, with text colors parsed from each order's status color
 * string.
 */
package com.landatro.mobilecwr.patient.summary;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.OrderMember;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.bean.VitalsignSummary;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnCacheDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.patient.emr.PatientEmrDetailActivity;
import com.landatro.mobilecwr.patient.exam.PatientExamDetailActivity;
import com.landatro.mobilecwr.patient.laboratory.PatientLaboratoryListActivity;
import com.landatro.mobilecwr.patient.order.PatientOrderDetailActivity;
import com.landatro.mobilecwr.patient.summary.adapter.ExamAdapter;
import com.landatro.mobilecwr.patient.summary.adapter.LaboratoryAdapter;
import com.landatro.mobilecwr.patient.summary.adapter.SickPathAdapter;
import com.landatro.mobilecwr.patient.summary.adapter.VitalSignAdapter;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.zalneria.mobilecwr.view.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PatientSummary extends AbsModuleManager{
	/**
	 * Each ID is passed to both LoadPatientSum and SyncTask and picks the same section in both, so
	 * a sync for one ID always reloads that same ID.
	 */
	private static final int SICKPATH = 1;//电子病历
	private static final int VITALSIGN = 2;//体征
	private static final int PHARMACY = 3;//医嘱
	private static final int EXAM = 4;//检查
	private static final int LABORATORY = 5;//检验
	private VitalSignAdapter adapter;
	private List<VitalsignSummary> objPatients;
	private Context context;
	private Patient patient;
	private GridView vitalSignTop;
	private ListView sickPath;
	private ListView exam;
	private ListView laboratory;
	private LinearLayout lLParrmacy;
	private TextView tvSickpath;
	private TextView tvVitalSign;
	private TextView tvPharmacy;
	private TextView tvExam;
	private TextView tvLaboratory;
	private TextView tv_labory, tv_summary, tv_medication, tv_signs, tv_disease;
	private LinearLayout container;
	private ScrollView scrollView;
	private OnCacheDataLogic cacheDa;
	/**
	 * Set once systems() starts a vital sign sync and never cleared, so that sync runs at most
	 * once for this instance.
	 */
	private boolean is_summary = false;

	private List<MrFile> mrFiles;
	private List<Exam> exams;
	private List<LabReport> labReports;
	private List<Order> orders;
	/**
	 * Reassigned for every row inside setSummaryOrderData; after that loop it holds the last order
	 * built.
	 */
	private Order order;
	private LinearLayout rlSickpath;
	private LinearLayout rlVitalSign;
	private LinearLayout rlPhy;
	private LinearLayout rlExam;
	private LinearLayout rlLab;
	/**
	 * One dialog serves every task: it is shown before each batch, and hide is called with the
	 * message of each finished load and each failed sync.
	 */
	private LoadingProgressDialog dialog;
	private ImageView im_summary;
	
	@Override
	public void initPlugin() {

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceaState){
		context = getActivity();
		MobclickAgent.onEvent(getActivity(), "Patient_summay");
		dialog = LoadingProgressDialog.getInstance(getActivity());
		View view = inflater.inflate(R.layout.activity_summary_main, null);
		this.container = (LinearLayout) view.findViewById(R.id.ll_parent);
		scrollView = (ScrollView) view.findViewById(R.id.sv_parent);
		im_summary = (ImageView) view.findViewById(R.id.im_summary);
		// The retry image is made visible only by the exam branch, when no exams came back and the
		// network type string is empty; tapping it hides the image and reruns the four server
		// syncs.
		im_summary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				im_summary.setVisibility(View.GONE);
				OnSyncData();
			}
		});
		// dm must be filled before any vital sign load finishes, because VitalSignAdapter is
		// constructed with it.
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		initView(view);
		// Syncs and local loads start together: the loads show stored data right away, and each
		// successful sync then reloads its own section.
		OnSyncData();
		initData();
		return view;
	}
	

	/**
	 * Vital signs are synced only through systems(), when the cached list is empty.
	 */
	private void OnSyncData() {
		dialog.show(container);
		runSync(SICKPATH);
		runSync(PHARMACY);
		runSync(EXAM);
		runSync(LABORATORY);
	}
	/**
	 * A new task is created per call because an AsyncTask instance can be executed only once.
	 */
	private void runSync(int taskId) {
		SyncTask sync = new SyncTask(taskId);
		sync.execute();
	}

	/**
	 * Reads all five sections from the offline data source; it runs on first display and again
	 * from showData.
	 */
	private void initData() {
		dialog.show(container);
		runTask(SICKPATH);
		runTask(VITALSIGN);
		runTask(PHARMACY);
		runTask(EXAM);
		runTask(LABORATORY);
	}

	private DisplayMetrics dm;

	private void initView(View view){
		sickPath = (ListView) view.findViewById(R.id.sick_path);  //电子病历
		vitalSignTop = (GridView) view.findViewById(R.id.vital_sign);//体征
		exam = (ListView) view.findViewById(R.id.exam);//检查
		laboratory = (ListView) view.findViewById(R.id.laboratory);//检验
		lLParrmacy = (LinearLayout) view.findViewById(R.id.ll_paharmacy);//观药
		tvSickpath = (TextView) view.findViewById(R.id.tv_sick_path);
		tvVitalSign = (TextView) view.findViewById(R.id.tv_vital_sign);
		tvPharmacy = (TextView) view.findViewById(R.id.tv_pharmacy);
		tvExam = (TextView) view.findViewById(R.id.tv_exam);
		tvLaboratory = (TextView) view.findViewById(R.id.tv_laboratory);
		tv_labory = (TextView) view.findViewById(R.id.tv_labory);
		tv_summary = (TextView) view.findViewById(R.id.tv_summary);
		tv_medication = (TextView) view.findViewById(R.id.tv_medication);
		tv_signs = (TextView) view.findViewById(R.id.tv_signs);
		tv_disease = (TextView) view.findViewById(R.id.tv_disease);
		rlSickpath = (LinearLayout) view.findViewById(R.id.rl_sickpath);//电子病历
		rlVitalSign = (LinearLayout) view.findViewById(R.id.rl_vital_sign);//体征
		rlPhy = (LinearLayout) view.findViewById(R.id.rl_phy);//观药
		rlExam = (LinearLayout) view.findViewById(R.id.rl_exam);//检查
		rlLab = (LinearLayout) view.findViewById(R.id.rl_lab);//检验

		/**
		 * 电子病历
		 */
		sickPath.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mrFiles directly, which holds because the adapter on sickPath
				// is built from this same list in onPostExecute.
				MrFile file = mrFiles.get(position);
				Intent intent = new Intent(context,PatientEmrDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("file", file);
				// The "dict" entry is always sent as null from this screen.
				bundle.putSerializable("dict", null);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		exam.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same pairing as above: exams is the list given to the ExamAdapter on this view.
				Exam exam = exams.get(position);
				Intent intent = new Intent(context,PatientExamDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("exam", exam);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		

		laboratory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// labReports is the list given to the LaboratoryAdapter, so position picks the
				// tapped report.
				LabReport labReport = labReports.get(position);
				Intent intent = new Intent(context, PatientLaboratoryListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("labReport",labReport);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void showData() {
		initData();
	}

	private void runTask(int taskID){
		LoadPatientSum task = new LoadPatientSum(taskID);
		task.execute();
	}

	/**
	 * When the cached read found no vital signs, this starts one server sync; its success reruns
	 * the VITALSIGN load, and if that is still empty the is_summary check returns at once, so the
	 * two cannot call each other forever.
	 */
	public void systems(){
		if (is_summary) {
			return;
		}else {
			is_summary = true;
			runSync(VITALSIGN);
		}
	}
	
	/**
	 * msg.what carries the 1-based item number posted by the vital sign branch; nothing happens if
	 * no adapter has been built yet.
	 */
	Handler vitalsignHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		if (adapter!=null) {
				adapter.startAnim(msg.what);
			}
    		super.handleMessage(msg);
    	}
    };
    
    /**
     * Reads one section from the offline data logic in the background and then fills or hides that
     * section's views on the UI thread.
     */
    class LoadPatientSum extends AsyncTask<Object, Object, JHMessage>{
    	
    	private int flag;
    	
		public LoadPatientSum(int flag){
			super();
			this.flag = flag;
		}
		
		@Override
		protected JHMessage doInBackground(Object... params) {
			IDataLogic logic = DataLogicFactory.getOffLineInstance(getActivity());
			User user = SharedParametersService.getLoginUser(getActivity());
			// The patient and cacheDa fields are reassigned from the background thread on every
			// load.
			patient = SharedParametersService.getCachePatient(getActivity());
			cacheDa = new OnCacheDataLogic(getActivity());
			JHMessage msg = null;
			try {
				switch (flag) {
				case VITALSIGN:
					msg = logic.getSumVitalsignList(user,patient);
					break;
				case SICKPATH:
					msg = logic.getSumMrList(user,patient);
					break;
				case PHARMACY:
					msg = logic.getSumOrderList(user,patient);
					break;
				case EXAM:
					msg = logic.getSumExamList(user, patient);
					break;
					case LABORATORY:
						msg = logic.getSumLabReportList(user,patient);
						break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return msg;
		}
		
		@Override
		protected void onPostExecute(JHMessage msg) {
			super.onPostExecute(msg);
			dialog.hide(msg);
			// The loading container is hidden and the scroll view shown for every result, failed
			// ones included, so the first load to return ends the loading state.
			container.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			// Only a message whose id is "1" counts as success; anything else changes no section.
			if (msg!=null&&"1".equals(msg.getMsgId())) {
				switch (flag) {
				case VITALSIGN:
					// Entries with no records are dropped first; for example four summaries where
					// one has an empty record list leave three, and tv_signs shows 3.
					objPatients = handleVitalsignSummaryList((List<VitalsignSummary>) msg.getObj());
					if (objPatients!=null&&objPatients.size() > 0) {
						tv_signs.setText("" + objPatients.size());
						rlVitalSign.setVisibility(View.VISIBLE);
						vitalSignTop.setVisibility(View.VISIBLE);
						tvVitalSign.setVisibility(View.VISIBLE);
						adapter = new VitalSignAdapter(context, objPatients, dm);
						vitalSignTop.setAdapter(adapter);
						adapter.notifyDataSetChanged(); 
						// i runs from 1 to size inclusive and item i is animated after i*1600 ms,
						// so three vital signs animate at 1600, 3200 and 4800 ms.
						for (int i = 1; i < objPatients.size()+1; i++) {
							vitalsignHandler.sendEmptyMessageDelayed(i, i*1600);
						}
					} else{
						systems();
					}
					break;
				case SICKPATH:
					mrFiles = (List<MrFile>) msg.getObj();
					if (mrFiles!=null&&mrFiles.size() > 0) {
						tv_disease.setText("" + mrFiles.size());
						rlSickpath.setVisibility(View.VISIBLE);
						tvSickpath.setVisibility(View.VISIBLE);
						SickPathAdapter adapter = new SickPathAdapter(context, mrFiles);
						sickPath.setAdapter(adapter);
					} else {
						sickPath.setAdapter(null);
						rlSickpath.setVisibility(View.GONE);
						tvSickpath.setVisibility(View.GONE);
					}
					break;
				case PHARMACY:
					orders = (List<Order>) msg.getObj();
					if (orders != null && orders.size() > 0) {
						tv_medication.setText("" + orders.size());
						rlPhy.setVisibility(View.VISIBLE);
						tvPharmacy.setVisibility(View.VISIBLE);
						// Old rows are removed so that a reload does not add a second copy of
						// every order.
						if (lLParrmacy.getChildCount() != 0) {
							lLParrmacy.removeAllViews();
						}
						setSummaryOrderData(orders);
						// Child i is paired with orders.get(i), which depends on
						// setSummaryOrderData adding exactly one child per order in list order.
						for (int i=0;i<lLParrmacy.getChildCount();i++){
							// A final local is captured so each row opens its own order rather
							// than the shared order field.
							final Order order = orders.get(i);
							lLParrmacy.getChildAt(i).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, PatientOrderDetailActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("order", order);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						}
					}
					break;
				case EXAM:
					exams = (List<Exam>) msg.getObj();
					if (exams!=null&&exams.size() > 0) {
						tv_summary.setText("" + exams.size());
						tvExam.setVisibility(View.VISIBLE);
						rlExam.setVisibility(View.VISIBLE);
						ExamAdapter adapter = new ExamAdapter(context, exams);
						exam.setAdapter(adapter);
					} else{
						exam.setAdapter(null);
						tvExam.setVisibility(View.GONE);
						rlExam.setVisibility(View.GONE);
						// The retry image appears only in this empty-exam case, and only when the
						// network type string is empty.
						String netStatus = NetUtils.GetNetworkType(context);
						if (TextUtils.isEmpty(netStatus)){
							im_summary.setVisibility(View.VISIBLE);
						}
					}
					break;
				case LABORATORY:
					labReports = (List<LabReport>) msg.getObj();
					if (labReports!=null&&labReports.size() > 0) {
						tv_labory.setText("" + labReports.size());
						rlLab.setVisibility(View.VISIBLE);
						tvLaboratory.setVisibility(View.VISIBLE);
						LaboratoryAdapter adapter = new LaboratoryAdapter(context, labReports);
						laboratory.setAdapter(adapter);
					} else {
						laboratory.setAdapter(null);
						rlLab.setVisibility(View.GONE);
						tvLaboratory.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		}
		
	}

	/**
	 * Returns a new list holding only the summaries whose record list is not empty, in their
	 * original order; the input list is left untouched. A null input or null record list would
	 * throw here.
	 */
	private List<VitalsignSummary> handleVitalsignSummaryList(List<VitalsignSummary> objPatientList){
		List<VitalsignSummary> temp = new ArrayList<VitalsignSummary>();
		for (int i = 0; i < objPatientList.size(); i++) {
			VitalsignSummary vs = objPatientList.get(i);
			if (vs.getVitalsignRecs().size()>0) {
				temp.add(vs);
			}
		}
		return temp;
	}

	/**
	 * Pulls one section from the server in the background; on success it reruns the matching load
	 * so the section is redrawn from freshly stored data.
	 */
	class SyncTask extends AsyncTask<Object, Object, JHMessage>{
		
		private int taskID;
		
		public SyncTask(int taskID){
			this.taskID = taskID;
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			JHMessage msg = null;
			OnSyncDataLogic syncDataLogic = DataLogicFactory.getSyncDataLogic(getActivity());
			User user = SharedParametersService.getLoginUser(getActivity());
			UserDept userDept = SharedParametersService.getUserWard(getActivity());
			Patient patient = SharedParametersService.getCachePatient(getActivity());
			switch (taskID) {
			case VITALSIGN:
				msg = syncDataLogic.onSyncPatientVitalsign(user, patient, userDept);
				break;
			case SICKPATH:
				msg = syncDataLogic.onSyncPatientEmr(user, patient);
				break;
			case PHARMACY:
				msg = syncDataLogic.onSyncPatientOrder(user, patient);
				break;
			case EXAM:
				msg = syncDataLogic.onSyncPatientExam(user, patient,false);
				break;
				case LABORATORY:
					msg = syncDataLogic.onSyncPatientLabReport(user, patient,false);
					break;
			default:
				break;
			}
			return msg;
		}
		
		@Override
		protected void onPostExecute(JHMessage result) {
			// The sync result itself is not shown; on success the section is reread through
			// runTask, and on failure only the dialog is hidden, so the section keeps what the
			// earlier load showed.
			if (result!=null&&"1".equals(result.getMsgId())) {
				switch (taskID) {
				case VITALSIGN:
					runTask(VITALSIGN);
					break;
				case SICKPATH:
					runTask(SICKPATH);
					break;
				case PHARMACY:
					runTask(PHARMACY);
					break;	
				case EXAM:
					runTask(EXAM);
					break;
				case LABORATORY:
					runTask(LABORATORY);
					break;
				default:
					break;
				}
				super.onPostExecute(result);
			} else {
				dialog.hide(result);
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed.
		return false;
	}
	
	@Override
	public void onScanner(Bundle data) {
		
	}

	@Override
	public void finish() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public OnDataChangeListener getOnDataChangeListern() {
		return null;
	}

	@Override
	public void sendData(Map<String, Object> data) {

	}

	@Override
	public void clearCacheData() {

	}

	/**
	 * 解析 "r,g,b|r,g,b" 格式的颜色：第一组为内容颜色，第二组为其余文字颜色
	 */
	private List<int[]> ToGRBIntColor(String rgb) {
		List<int[]> lists = new ArrayList<int[]>();
		String[] twoArrays = rgb.split("\\|");
		if (twoArrays.length > 0 && twoArrays != null) {
			if (!CommonUtils.isStringEmpty(twoArrays[0])){
				String[] tops = twoArrays[0].split(",");
				int[] darkColors = new int[tops.length];
				for (int i = 0; i < tops.length; i++) {
					// A non-numeric part throws NumberFormatException, which neither this method
					// nor setSummaryOrderData catches.
					darkColors[i] = Integer.parseInt(tops[i]);
				}
				lists.add(darkColors);
			}
		}

		if (twoArrays.length >= 2 && twoArrays != null) {
			if (!CommonUtils.isStringEmpty(twoArrays[1])){
				String[] bottoms = twoArrays[1].split(",");
				int[] lightColors = new int[bottoms.length];
				for (int i = 0; i < bottoms.length; i++) {
					lightColors[i] = Integer.parseInt(bottoms[i]);
				}
				lists.add(lightColors);
			}
		}
		return lists;
	}
	/**
	 * Inflates one row per order into lLParrmacy, with one nested line per order member, then
	 * fills the usage, time and doctor footer; color comes from the order's status string, or from
	 * resource defaults when that string is empty.
	 */
	private void setSummaryOrderData(List<Order> orders) {
		View convertView;
		LinearLayout orderContentList;
		TextView groupNumber, content, unit, useAndFrequency, orderTime, doctorName;
		for (int i = 0; i < orders.size(); i++) {
			convertView = View.inflate(context, R.layout.frame_patient_order_item_layout_new, null);
			groupNumber = (TextView) convertView.findViewById(R.id.tv_group_num);
			orderContentList = (LinearLayout) convertView.findViewById(R.id.lv_order_content);
			useAndFrequency = (TextView) convertView.findViewById(R.id.tv_use);
			orderTime = (TextView) convertView.findViewById(R.id.tv_time);
			doctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);

			order = orders.get(i);
			String color = order.getORDER_STATUS_COLOR();
			int[] intColor;
			List<int[]> toGRBIntColor = null;
			if (!CommonUtils.isStringEmpty(color)){
				toGRBIntColor = ToGRBIntColor(color);
				if (!CommonUtils.isListEmpty(toGRBIntColor)) {
					// Footer colors change only when two groups were parsed; with a single group
					// the footer keeps its layout colors and only member lines are recolored.
					if (toGRBIntColor!=null&&toGRBIntColor.size()>=2){
						//有改变颜色
						intColor = toGRBIntColor.get(1);
						// Color.rgb reads the first three ints, so a group with fewer than three
						// values throws ArrayIndexOutOfBoundsException.
						groupNumber.setTextColor(Color.rgb(intColor[0],intColor[1],intColor[2]));//color 组号
						useAndFrequency.setTextColor(Color.rgb(intColor[0],intColor[1],intColor[2]));//color 用法频率
						orderTime.setTextColor(Color.rgb(intColor[0],intColor[1],intColor[2]));//color 时间
						doctorName.setTextColor(Color.rgb(intColor[0],intColor[1],intColor[2]));//color 医生
					}
				}
			}else {
				//无颜色时使用默认值
				groupNumber.setTextColor(context.getResources().getColor(R.color.list_bottom));
				useAndFrequency.setTextColor(context.getResources().getColor(R.color.list_bottom));
				orderTime.setTextColor(context.getResources().getColor(R.color.list_bottom));
				doctorName.setTextColor(context.getResources().getColor(R.color.list_bottom));
			}
			
			if (orderContentList.getChildCount() > 0) {
				orderContentList.removeAllViews();
			}
			List<OrderMember> members = order.getMembers();
			for (int j = 0; j < members.size(); j++) {
				OrderMember orderMember = members.get(j);
				View view = View.inflate(context, R.layout.frame_patient_order_detail_order_item_layout_new, null);
				content = (TextView) view.findViewById(R.id.tv_content);
				unit = (TextView) view.findViewById(R.id.tv_unit);
				if (!CommonUtils.isStringEmpty(color)){

					if (!CommonUtils.isListEmpty(toGRBIntColor)) {
						// Index 0 is the first non-empty group, so for a string such as "|1,2,3"
						// the member lines take the only group that was parsed.
						intColor = toGRBIntColor.get(0);
						content.setTextColor(Color.rgb(intColor[0],intColor[1],intColor[2]));//color 内容
						unit.setTextColor(Color.rgb(intColor[0],intColor[1],intColor[2]));//color 剂量
					}
				}else {
					content.setTextColor(context.getResources().getColor(R.color.item_listview_text));
					unit.setTextColor(context.getResources().getColor(R.color.item_listview_text));
				}
				// Dosage and units are joined with no space, for example "0.5" and "g" give
				// "0.5g".
				unit.setText(orderMember.getDOSAGE() + orderMember.getDOSAGE_UNITS());
				content.setText(orderMember.getORDER_TEXT());
				orderContentList.addView(view);
			}

			StringBuilder useAndFrequencyBulider = new StringBuilder();
			if (!CommonUtils.isStringEmpty(order.getADMINISTRATION())) {//用法
				useAndFrequencyBulider.append(order.getADMINISTRATION());
			}
			if (!CommonUtils.isStringEmpty(order.getFREQUENCY())) {
				// For example administration "po" and frequency "tid" give "po  (tid)"; when both
				// are empty the text view keeps its layout visibility.
				useAndFrequencyBulider.append("  ").append("(").append(order.getFREQUENCY()).append(")");
			}
			if (!CommonUtils.isStringEmpty(useAndFrequencyBulider.toString())) {
				useAndFrequency.setVisibility(View.VISIBLE);
				useAndFrequency.setText(useAndFrequencyBulider);
			}
			StringBuilder time = new StringBuilder();
			try {
				// The start time is converted from the full millisecond timestamp to month-day
				// hour:minute; any exception is caught and leaves the time text empty.
				time.append(DateTimeTools.convertStrToSpecifiedDateTime(order.getSTART_DATE_TIME(),
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("MM-dd HH:mm")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!CommonUtils.isStringEmpty(order.getSTOP_DATE_TIME())) {
				try {
					// Only ParseException is caught here. The stop time follows a dash, so if the
					// start failed to convert the text begins with "-".
					time.append("-").append(DateTimeTools.convertStrToSpecifiedDateTime(order.getSTOP_DATE_TIME(),
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("MM-dd HH:mm")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			orderTime.setText(time);
			doctorName.setText(order.getDOCTOR());
			lLParrmacy.addView(convertView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause so the analytics page time covers only the visible
		// period.
		MobclickAgent.onPageStart("PatientSummary");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PatientSummary");
	}
}
