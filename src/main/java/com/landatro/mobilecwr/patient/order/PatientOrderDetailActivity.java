/*
 * Shows one order passed in the intent extra "order". onCreate finds the views and reads the
 * order, then initOrderBasicInfo fills the header fields straight from that Order. It then shows
 * the loading dialog and starts LoadTask. LoadTask fetches the order detail in the background from
 * the offline data logic, using the cached login user and patient. Its onPostExecute hides the
 * dialog and fills the group layout with one row per order member. Opening the screen also records
 * a view action event.
 */
package com.landatro.mobilecwr.patient.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.OrderDetail;
import com.landatro.mobilecwr.bean.OrderMember;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.SharedParametersService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PatientOrderDetailActivity extends BasicActivity {
	/**
	 * Read from the intent in onCreate. initOrderBasicInfo uses it on the main thread and LoadTask
	 * uses it on a background thread, so it must be set before initOrderBasicInfo runs.
	 */
	private Order order;
	private TextView tvMrTitle, tvREPEAT_INDICATOR, tvORDER_CLASS,
			tvSTART_DATE_TIME, tvDOCTOR, tvSTOP_DATE_TIME, tvSTOP_DOCTOR,
			tvADMINISTRATION, tvFREQUENCY, tvMemo;
	private ListView lvOrderList;
	private LinearLayout groupLayout, orderDetailLayout;
	/**
	 * Shown over orderDetailLayout just before the load starts, and hidden with the load's result
	 * message in onPostExecute.
	 */
	private LoadingProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_patient_order_detail);
		orderDetailLayout = (LinearLayout) findViewById(R.id.orderDetailLayout);
		dialog = LoadingProgressDialog.getInstance(getApplicationContext());
		// The caller must supply this extra. initOrderBasicInfo calls getters on it without
		// checking for null.
		order = (Order) getIntent().getSerializableExtra("order");
		tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
		tvREPEAT_INDICATOR = (TextView) findViewById(R.id.tvREPEAT_INDICATOR);
		tvORDER_CLASS = (TextView) findViewById(R.id.tvORDER_CLASS);
		tvSTART_DATE_TIME = (TextView) findViewById(R.id.tvSTART_DATE_TIME);
		tvDOCTOR = (TextView) findViewById(R.id.tvDOCTOR);
		tvSTOP_DATE_TIME = (TextView) findViewById(R.id.tvSTOP_DATE_TIME);
		tvSTOP_DOCTOR = (TextView) findViewById(R.id.tvSTOP_DOCTOR);
		tvADMINISTRATION = (TextView) findViewById(R.id.tvADMINISTRATION);
		tvFREQUENCY = (TextView) findViewById(R.id.tvFREQUENCY);
		tvMemo = (TextView) findViewById(R.id.tvMemo);
		groupLayout = (LinearLayout) findViewById(R.id.ll_order_group);
		tvMrTitle.setText("医嘱详情 ");
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PatientOrderDetailActivity.this.finish();

			}
		});
		// Must come after every findViewById and after order is read, because it writes into those
		// views and starts the background load.
		initOrderBasicInfo();

		// Logs the view event after the load has already been started, so logging does not delay
		// the fetch.
		ActionService.getInstance(MainApplication.getContext()).addActionEvent(
				"查看医嘱详情", "1");

	}

	private void initOrderBasicInfo() {
		// Trimming first means " 1 " still gets the first label. Any other value, including an
		// empty string, gets the second label.
		if (order.getREPEAT_INDICATOR().trim().equals("1")) {
			tvREPEAT_INDICATOR.setText("长");
		} else {
			tvREPEAT_INDICATOR.setText("临");
		}
		tvORDER_CLASS.setText(order.getORDER_CLASS());
		try {
			// Keeps only the year-month-day part of a millisecond-precision timestamp. On
			// ParseException the text view keeps its layout text.
			tvSTART_DATE_TIME.setText(DateTimeTools
					.convertStrToSpecifiedDateTime(order.getSTART_DATE_TIME(),
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
							new SimpleDateFormat("yyyy-MM-dd")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tvDOCTOR.setText(order.getDOCTOR());
		try {
			tvSTOP_DATE_TIME.setText(DateTimeTools
					.convertStrToSpecifiedDateTime(order.getSTOP_DATE_TIME(),
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
							new SimpleDateFormat("yyyy-MM-dd")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tvSTOP_DOCTOR.setText(order.getSTOP_DOCTOR());
		tvADMINISTRATION.setText(order.getADMINISTRATION());
		tvFREQUENCY.setText(order.getFREQUENCY());
		tvMemo.setText(order.getORDER_MEMO());
		// The dialog is shown before execute() so it covers the whole background load. LoadTask's
		// onPostExecute hides it again.
		dialog.show(orderDetailLayout);
		new LoadTask().execute();
	}

	/**
	 * Rebuilds the member rows from scratch. Clearing the old children first keeps a repeated load
	 * from adding duplicate rows.
	 */
	private void setOrderGroup(List<OrderMember> orderMembers) {
		if(groupLayout.getChildCount()!=0){
			groupLayout.removeAllViews();
		}
		for (int i = 0; i < orderMembers.size(); i++) {
			View view = View
					.inflate(
							this,
							R.layout.frame_patient_order_detail_order_item_layout,
							null);
			TextView tvOrderText = (TextView) view
					.findViewById(R.id.tvOrderText);
			TextView tvDosageInfo = (TextView) view
					.findViewById(R.id.tvDosageInfo);
			TextView tvDurationInfo = (TextView) view
					.findViewById(R.id.tvDurationInfo);
			OrderMember om = orderMembers.get(i);
			// The spec is added in parentheses only when it is non-null and non-empty. For
			// example, text "X" with spec "10mg" shows "X(10mg)", and text "X" with an empty spec
			// shows "X".
			String ORDER_SPEC = "";
			if (om.getORDER_SPEC() != null && !"".equals(om.getORDER_SPEC()))
				ORDER_SPEC = "(" + om.getORDER_SPEC() + ")";
			tvOrderText.setText(om.getORDER_TEXT() + ORDER_SPEC);
			tvDosageInfo.setText(om.getDOSAGE() + om.getDOSAGE_UNITS());
			tvDurationInfo.setText(om.getQUANTITY() + om.getQUANTITY_UNIT());

			// Rows are added in list order, so members appear in the order the detail returned
			// them.
			groupLayout.addView(view);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key closes the screen and reports the event as unhandled (false). Other keys go
		// to the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PatientOrderDetailActivity.this.finish();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * doInBackground runs off the main thread. Only onPostExecute touches views.
	 */
	class LoadTask extends AsyncTask<Object, Object, JHMessage> {

		@Override
		protected JHMessage doInBackground(Object... params) {
			OfflineDataLogic logic = DataLogicFactory
					.getOffLineDataLogic(PatientOrderDetailActivity.this
							.getApplicationContext());
			// The user and patient come from shared cached state, not from the intent. They must
			// already be cached when this screen opens.
			User user = SharedParametersService
					.getLoginUser(getApplicationContext());
			Patient patient = SharedParametersService
					.getCachePatient(getApplicationContext());
			JHMessage msg = logic
					.getOrderDetail(user, patient, order);
			return msg;

		}

		@Override
		protected void onPostExecute(JHMessage msg) {
			super.onPostExecute(msg);
			// The dialog is dismissed with the result message first. The message's object is then
			// read as an OrderDetail, and its members feed setOrderGroup.
			dialog.hide(msg);
			OrderDetail orderDetail = (OrderDetail) msg.getObj();
			List<OrderMember> orderMembers = orderDetail.getOrderMembers();
			setOrderGroup(orderMembers);
		}
	}

	/**
	 * Both lifecycle overrides only call through to the base class.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
