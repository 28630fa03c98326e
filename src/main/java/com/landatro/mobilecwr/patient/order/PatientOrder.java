/*
 * Shows a patient's orders in a pull-to-refresh list, filtered by an order class and an order
 * status picked from two toggled panels. Every data access is a LoadTask keyed by an int id:
 * doInBackground picks the data-logic call, and onPostExecute updates the filter buttons, panel
 * adapters or order list. Startup queues the default class, then the default status, then a list
 * load. The status default reloads the list, and the first list result starts a one-time server
 * sync whose success reloads the list again. Pulling the list syncs again. The click handlers and
 * tasks share mobileDict and the two panel flags.
 */
package com.landatro.mobilecwr.patient.order;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.MobileDict;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.patient.order.adapter.NewOrderAdapter;
import com.landatro.mobilecwr.patient.order.adapter.OrderFilteAdapter;
import com.landatro.mobilecwr.patient.order.adapter.OrderLongAdapter;
import com.landatro.mobilecwr.patient.order.popupwindow.LongAndShortOrderPopupwindow;
import com.landatro.mobilecwr.patient.order.popupwindow.OrderFilterPopupwindow;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 医嘱单
 */
public class PatientOrder extends AbsModuleManager implements View.OnClickListener, AdapterView.OnItemClickListener {

	private PullRefreshListView orderListView;
	private List<Order> orders;
	private NewOrderAdapter orderAdapter;
	private RadioButton edtOrderFilterName, edtLongAndShortFilterName;
	private OrderFilteAdapter orderFilteAdapter;
	private OrderLongAdapter orderLongAdapter;
	private RadioGroup catalog_tab_group;
	/**
	 * Set when the user pulls the list. After that, sync results also end the pull indicator.
	 */
	private boolean isRefresh = false;
	private RelativeLayout re_wer,re_temporary;
	private ListView lvGroupNameListes,lv_temporary;
	/**
	 * Status entries for the status panel, indexed by that panel's click positions. They are null
	 * until an ORDER_STATUS_LIST task returns.
	 */
	private List<MobileDict> operReports;
	/**
	 * Class entries for the class panel, indexed by that panel's click positions. They are null
	 * until an ORDER_CLASS_LIST task returns.
	 */
	private List<MobileDict> operlongReports;

	/**
	 * LoadTask ids. Together with SHORT_ORDER, LONG_ORDER and SYNC_ORDER_LIST, all seven are
	 * distinct, so each id picks one switch branch.
	 */
	private static final int ORDER_CLASS_DEF = 1001, ORDER_STATUS_DEF = 1002, ORDER_CLASS_LIST = 1003, ORDER_STATUS_LIST = 1004;
	/**
	 * These double as task ids and as the order kind passed to getOrder.
	 */
	private static final int SHORT_ORDER=0,LONG_ORDER=1;
	/**
	 * The class in effect. The class-default task sets it on its worker thread, and class panel
	 * clicks set it too. Status default and status list lookups use it.
	 */
	private MobileDict mobileDict;
	/**
	 * True means the class panel is closed, so the next click on the class button opens it.
	 */
	private boolean is_long=true;
	/**
	 * True means the status panel is closed, so the next click on the status button opens it.
	 */
	private boolean is_temporary=true;
	/**
	 * Limits onFirstSyncData to one sync per instance of this screen.
	 */
	private boolean is_sync=false;
	private static final int SYNC_ORDER_LIST = 6; // 同步患者医嘱信息


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MobclickAgent.onEvent(getActivity(), "Patient_order");
		View view = inflater.inflate(R.layout.frame_patient_order_layout, null);
		//医嘱组类型切换栏
		catalog_tab_group = (RadioGroup)view.findViewById(R.id.catalog_tab_group);
		re_wer=(RelativeLayout)view.findViewById(R.id.re_wer);
		re_temporary=(RelativeLayout)view.findViewById(R.id.re_temporary);
		lvGroupNameListes=(ListView)view.findViewById(R.id.lvGroupNameListes);
		lv_temporary=(ListView)view.findViewById(R.id.lv_temporary);
		orderListView = (PullRefreshListView)view.findViewById(R.id.orderList);//右边的数据显示列表
		//医嘱单类别adapter
		orderLongAdapter = new OrderLongAdapter(getActivity());
		lvGroupNameListes.setAdapter(orderLongAdapter);
		//医嘱状态adapter
		orderFilteAdapter = new OrderFilteAdapter(getActivity());
		lv_temporary.setAdapter(orderFilteAdapter);
		re_wer.setOnClickListener(this);
		re_temporary.setOnClickListener(this);
		// The flag lets the sync result end the pull indicator even when the sync succeeds.
		orderListView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				onSyncOrderList();
			}
		});
		orderListView.setOnItemClickListener(this);
		//医嘱单类别选择
		lvGroupNameListes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				orderLongAdapter.setSelectPosition(position);
				re_wer.setVisibility(View.GONE);
				is_long=true;
				// Positions map into the class entries loaded when the panel was opened.
				MobileDict mobileDicts=	operlongReports.get(position);
				mobileDict=mobileDicts;
				// If the same class is picked again, the status filter is kept. Otherwise the
				// filter is cleared and the default status is reloaded, and with it the list.
				if(edtLongAndShortFilterName.getText().equals(mobileDicts.getDICT_NAME())){
				}else{
					// This runs after mobileDict is updated above, so the default status is looked
					// up for the newly picked class.
					runTask(ORDER_STATUS_DEF);
					edtOrderFilterName.setText("");
				}
				orderListView.setSelection(0);
				orderListView.clickToRefresh();
				catalog_tab_group.check(-1);
				// The class text must be set before showData, because showData picks short or long
				// orders from this text.
				edtLongAndShortFilterName.setText(mobileDicts.getDICT_NAME());
				showData();
			}
		});
		//医嘱状态选择
		lv_temporary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				orderFilteAdapter.setSelectPosition(position);
				re_temporary.setVisibility(View.GONE);
				is_temporary=true;
				MobileDict mobileDicts=	operReports.get(position);
				orderListView.setSelection(0);
				orderListView.clickToRefresh();
				catalog_tab_group.check(-1);
				// The text must be set before showData, because the list query reads the status
				// filter from this button.
				edtOrderFilterName.setText(mobileDicts.getDICT_NAME());
				showData();
			}
		});
		// Both buttons must be assigned before showData below reads them and before any task
		// result writes to them.
		edtOrderFilterName = (RadioButton)view.findViewById(R.id.edtOrderFilterName);
		edtLongAndShortFilterName = (RadioButton)view.findViewById(R.id.edtLongAndShortFilterName);
		initData();
		edtLongAndShortFilterName.setOnClickListener(this);
		edtOrderFilterName.setOnClickListener(this);
		// The adapter wraps this list directly. List results clear and refill it in place, then
		// notify the adapter.
		orders = new ArrayList<Order>();
		orderAdapter = new NewOrderAdapter(getActivity(), orders);
		orderListView.setAdapter(orderAdapter);
		// First list load, using whatever class text the button holds now. It loads again once the
		// default status arrives.
		showData();
		return view;
	}

	@Override
	public void initPlugin() {

	}

	@Override
	public AbsModuleManager.OnDataChangeListener getOnDataChangeListern() {
		return null;
	}

	private void initData() {
		// AsyncTask.execute runs tasks one after another by default, so the class default has set
		// mobileDict before the status default reads it.
		runTask(ORDER_CLASS_DEF);// 医嘱单类别默认项
		runTask(ORDER_STATUS_DEF);// 医嘱状态默认项
	}

	/**
	 * 同步患者医嘱单列表
	 */
	public void onSyncOrderList() {
		// Shows the refresh indicator. The SYNC_ORDER_LIST branch of onPostExecute handles the
		// result.
		orderListView.clickToRefresh();
		new LoadTask(SYNC_ORDER_LIST, null, null).execute();
	}
	
	/**
	 * 首次启动时强制同步患者医嘱执行信息
	 */
	public void onFirstSyncData() {
		// The flag is flipped before the sync starts, so the list reload that follows a successful
		// sync does not start a second sync.
		if (!is_sync) {
			is_sync = true;
			orderListView.onShowRefresh();
			new LoadTask(SYNC_ORDER_LIST, null, null).execute();
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void clearCacheData() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onScanner(Bundle data) {

	}

	@Override
	public void finish() {

	}

	@Override
	public void sendData(Map<String, Object> data) {

	}

	private void runTask(int taskID) {
		// Used for tasks that need neither a view nor a class entry.
		LoadTask task = new LoadTask(taskID, null, null);
		task.execute();
	}

	/**
	 * 在医嘱状态默认项发生改变的时候执行该数据
	 */
	@Override
	public void showData() {
		// Only the class name matching the temporary-order case loads SHORT_ORDER. Any other text,
		// including empty text, loads LONG_ORDER.
		if("临时医嘱".equals(edtLongAndShortFilterName.getText().toString())){
			new LoadTask(SHORT_ORDER, null, null).execute();
		}else{
			new LoadTask(LONG_ORDER, null, null).execute();
		}
		
	}


	/**
	 * One background job per id. doInBackground returns the message, and onPostExecute applies it
	 * on the main thread.
	 */
	class LoadTask extends AsyncTask<Object, Object, JHMessage> {

		private View view;
		private int id;
		/**
		 * The class entry used only by the ORDER_STATUS_LIST lookup.
		 */
		private MobileDict dictC;
		public LoadTask(int id, View view, MobileDict dictC) {
			this.view = view;
			this.id = id;
			this.dictC = dictC;
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			OfflineDataLogic logic = DataLogicFactory.getOffLineDataLogic(MainApplication.getContext());
			OnSyncDataLogic syncDataLogic = DataLogicFactory.getSyncDataLogic(MainApplication.getContext());
			User user = SharedParametersService.getLoginUser(MainApplication.getContext());
			SharedParametersService.getUserWard(MainApplication.getContext());
			Patient patient = SharedParametersService.getCachePatient(MainApplication.getContext());
			JHMessage msg = null;
			switch (id) {
			case SYNC_ORDER_LIST:
				// Only the order sync's message decides what happens afterwards. The execution
				// sync then runs whatever that message says.
				msg = syncDataLogic.onSyncPatientOrder(user, patient);
				syncDataLogic.onSyncPatientOrderExecute(user, patient);
				break;
			case ORDER_CLASS_DEF:
				msg = logic.getOrderTypeDefault();
				// mobileDict is written here on the worker thread. Status tasks and panel clicks
				// read it later.
				mobileDict = (MobileDict) msg.getObj();
				break;
			case ORDER_STATUS_DEF:
				msg = logic.getOrderStatusDefault(mobileDict);
				break;
			 case ORDER_CLASS_LIST:
				msg = logic.getOrderTypeDict();
				break;
			 case ORDER_STATUS_LIST:
				msg = logic.getOrderStatusDict(dictC);
				break;
			case SHORT_ORDER://临时医嘱
				// The query receives the order kind (this task's id), the current row count and
				// the status filter text.
				msg = logic.getOrder(user, patient,id, orderAdapter.getCount(), edtOrderFilterName.getText().toString());
				if ("1".equals(msg.getMsgId())) {
					// 7：医嘱执行信息的同步类型
					JHMessage tempMsg = DataLogicFactory.getSyncDataLogic(getActivity()).getPatientSyncTime(patient, 7);
					// The sync time is copied onto the list result only when that lookup also
					// succeeds.
					if ("1".equals(tempMsg.getMsgId())) {
						msg.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			case LONG_ORDER://其他医嘱
				msg = logic.getOrder(user, patient,id, orderAdapter.getCount(), edtOrderFilterName.getText().toString());
				if (msg!=null&&"1".equals(msg.getMsgId())) {
					JHMessage tempMsg = DataLogicFactory.getSyncDataLogic(getActivity()).getPatientSyncTime(patient, 7);
					if ("1".equals(tempMsg.getMsgId())) {
						msg.setMsgDateTime(tempMsg.getMsgDateTime());
					}
				}
				break;
			}
			return msg;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JHMessage result) {
			super.onPostExecute(result);
			switch (id) {
			case SYNC_ORDER_LIST:
				// On success the list is reloaded, and that load ends the indicator. On failure
				// the indicator ends here.
				if ("1".equals(result.getMsgId())) {
					showData();
				} else {
					orderListView.onRefreshComplete(result);
				}
				// After a pull, the indicator is also ended here, even on success.
				if (isRefresh) {
					orderListView.onRefreshComplete(result);
				}
				break;
			case ORDER_CLASS_DEF://长期和短期的切换，右上角显示的数据
				// A null result or entry leaves the button text unchanged.
				if (result != null) {
					MobileDict dict = (MobileDict) result.getObj();
					if (dict != null) {
						edtLongAndShortFilterName.setText(dict.getDICT_NAME());
					}
				}
				break;
			case ORDER_STATUS_DEF://长期和短期的细项，右上角显示的数据
				if (result != null) {
					MobileDict dict = (MobileDict) result.getObj();
					if (dict != null) {
						edtOrderFilterName.setText(dict.getDICT_NAME());
						// Marks the default status in the status panel by its name.
						orderFilteAdapter.setDependsPosition(dict.getDICT_NAME());
					}
				}
				// The list loaded before the defaults arrived is loaded again with them.
				showData();
				break;
			case ORDER_CLASS_LIST:
				if (result != null) {
					// Kept so that panel clicks can turn a position into an entry.
					operlongReports = (List<MobileDict>) result.getObj();
					orderLongAdapter.addData(operlongReports);
				}
			break;
			case ORDER_STATUS_LIST:
				if (result != null) {
					operReports = (List<MobileDict>) result.getObj();
					orderFilteAdapter.addData(operReports);
				}
			break;
			case SHORT_ORDER:
				orderListView.onRefreshComplete(result);
				// Clearing first means a reload replaces rows instead of appending them. For
				// example, 10 shown rows and a result of 8 orders leave 8 rows.
				orders.clear();
				orders.addAll((List<Order>) result.getObj());
				orderAdapter.notifyDataSetChanged();
				onFirstSyncData(); // 第一次进入此界面强制同步一次信息
				break;
			case LONG_ORDER:
				orderListView.onRefreshComplete(result);
				orders.clear();
				// A null result leaves the list empty but still redrawn.
				if(result!=null){
					orders.addAll((List<Order>) result.getObj());
				}
				orderAdapter.notifyDataSetChanged();
				onFirstSyncData(); // 第一次进入此界面强制同步一次信息
				break;
			}
		}
	}

	/**
	 * 在类型切换项发生改变的时候执行该数据
	 * 
	 * @param v
	 * @param commonOrderFilters
	 */
	private void showOrderStatusList(View v, List<MobileDict> commonOrderFilters) {
		//长期医嘱和短期医嘱的数据
		OrderFilterPopupwindow commonDeptPopupwindow = OrderFilterPopupwindow.getInstance(getActivity());
		// A picked status scrolls to the top, shows the indicator, sets the filter text and
		// reloads the list.
		commonDeptPopupwindow.setOnFilterChangeListener(new OrderFilterPopupwindow.OnFilterChangeListener() {
			@Override
			public void onChange(Object obj) {
				orderListView.setSelection(0);
				orderListView.clickToRefresh();
				catalog_tab_group.check(-1);
				edtOrderFilterName.setText(((MobileDict) obj).getDICT_NAME());
				showData();
			}
		});
		commonDeptPopupwindow.setPopCloseListener(new LongAndShortOrderPopupwindow.OnPopCloseListener() {
			@Override
			public void onClose() {
				// Closing the popup clears the tab group's checked button.
				catalog_tab_group.check(-1);
			}
		});
		commonDeptPopupwindow.show(v, commonOrderFilters);
	}

	@Override
	public void onClick(View v) {
		//切换它的隐藏和显示
		switch (v.getId()) {

		case R.id.edtLongAndShortFilterName:
			// Opening one panel closes the other and marks it closed. For example, with is_long
			// true a click loads the classes, shows the class panel and sets is_long false; the
			// next click hides the panel and sets it back to true.
			if(is_long){
				new LoadTask(ORDER_CLASS_LIST, v, null).execute();
				re_wer.setVisibility(View.VISIBLE);
				re_temporary.setVisibility(View.GONE);
				is_long=false;
				is_temporary=true;
			}else {
				is_long=true;
				re_wer.setVisibility(View.GONE);
			}
			break;
		case R.id.edtOrderFilterName:
			if(is_temporary){
				new LoadTask(ORDER_STATUS_LIST, v, mobileDict).execute();
				re_temporary.setVisibility(View.VISIBLE);
				re_wer.setVisibility(View.GONE);
				is_temporary=false;
				is_long=true;
			}else{
				is_temporary=true;
				re_temporary.setVisibility(View.GONE);
			}
			break;
			
		case R.id.re_wer:
			// A tap on the panel's background hides it.
			re_wer.setVisibility(View.GONE);
			break;
			
		case R.id.re_temporary:
			re_temporary.setVisibility(View.GONE);
			break;
			
		}
		
	}

	/**
	 * 点击跳转至详情信息
	 * 
	 * @param adapterView
	 * @param v
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// The Order is read through the view's own adapter and passed whole to the detail screen
		// as an intent extra.
		Order order = (Order) adapterView.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), PatientOrderDetailActivity.class);
		intent.putExtra("order", order);
		getActivity().startActivity(intent);
	}
	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Each page start recorded here is paired with the page end recorded in onPause.
		MobclickAgent.onPageStart("PatientOrder"); //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PatientOrder"); 
	}
}
