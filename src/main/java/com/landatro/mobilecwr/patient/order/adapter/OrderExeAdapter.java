/*
 * Lists the execution records of an order, showing who executed each one, when it was scheduled,
 * and when it was carried out. A null list counts as empty. A row is inflated only when no view is
 * offered for reuse, and its text views are looked up on every bind.
 */
package com.landatro.mobilecwr.patient.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.ExeOrder;
import com.landatro.mobilecwr.bean.OrderExecute;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderExeAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private Context context;
	/**
	 * May be null. getCount then reports 0, so getView is never called.
	 */
	private List<OrderExecute> orderExes;
	private LayoutInflater inflater;

	public OrderExeAdapter(Context context, List<OrderExecute> orderExes) {
		this.context = context;
		this.orderExes = orderExes;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return orderExes != null ? orderExes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orderExes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.frame_patient_order_detail_exe_item_layout, null);
		}
		// Each item is read as an ExeOrder, so the list must hold ExeOrder instances.
		ExeOrder orderExe = (ExeOrder) getItem(position);
		TextView tvScheduleTime = (TextView) convertView
				.findViewById(R.id.tvScheduleTime);
		TextView tvExeTime = (TextView) convertView
				.findViewById(R.id.tvExeTime);
		TextView tvExeMan = (TextView) convertView.findViewById(R.id.tvExeMan);
		tvExeMan.setText(orderExe.getEXE_USER_NAME());
		// The scheduled time is shown as month-day hour:minute. On ParseException only the stack
		// trace is printed and this view is not updated.
		try {
			tvScheduleTime.setText(DateTimeTools
					.convertStrToSpecifiedDateTime(
							orderExe.getEXECUTE_ORDERS_SCHEDULE(),
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
							new SimpleDateFormat("MM-dd HH:mm")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			// The execution time adds a two-digit year, unlike the schedule column. Failures are
			// handled the same way.
			tvExeTime.setText(DateTimeTools
					.convertStrToSpecifiedDateTime(
							orderExe.getEXE_DATE_TIME(),
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
							new SimpleDateFormat("yy-MM-dd HH:mm")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
