/*
 * Binds orders to fixed-column rows: start time, order text with its spec, dosage, frequency,
 * administration and stop time. Consecutive rows with the same ORDER_NO blank their time columns,
 * so each group shows its times only on its first row. getHtml is a separate helper that turns an
 * order's members into display text.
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
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.OrderMember;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private Context context;
	private List<Order> orders;
	private LayoutInflater inflater;

	public OrderAdapter(Context context, List<Order> orders) {
		this.context = context;
		this.orders = orders;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent, and its text views are cached in a ViewHolder
			// kept as the view's tag.
			convertView = inflater.inflate(
					R.layout.frame_patient_order_item_layout, null);
			holder.tv3 = (TextView) convertView
					.findViewById(R.id.patient_order_textView3);
			holder.tv5 = (TextView) convertView
					.findViewById(R.id.patient_order_textView5);
			holder.tv6 = (TextView) convertView
					.findViewById(R.id.patient_order_textView6);
			holder.tv7 = (TextView) convertView
					.findViewById(R.id.patient_order_textView7);
			holder.tv8 = (TextView) convertView
					.findViewById(R.id.patient_order_textView8);
			holder.tv9 = (TextView) convertView
					.findViewById(R.id.patient_order_textView9);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order order = orders.get(position);

		// The inner catch swallows any conversion failure and leaves html empty, so the start
		// column is blanked. The outer catch only guards setText.
		String html = "";
		try {
			try {
				html = DateTimeTools
						.convertStrToSpecifiedDateTime(
								order.getSTART_DATE_TIME(),
								new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss.SSS"),
								new SimpleDateFormat("MM-dd HH:mm"));
			} catch (Exception e) {
			}
			holder.tv3.setText(html);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String orderSpec = "";
		// The spec is added in parentheses only when present. For example, "X" with spec "5ml"
		// shows "X(5ml)".
		if (order.getORDER_SPEC() != null
				&& !"".equals(order.getORDER_SPEC()))
			orderSpec = "(" + order.getORDER_SPEC() + ")";
		holder.tv5.setText(order.getORDER_TEXT() + orderSpec);
		holder.tv6.setText(order.getDOSAGE() + order.getDOSAGE_UNITS());
		holder.tv7.setText(order.getFREQUENCY());
		holder.tv8.setText(order.getADMINISTRATION());
		// Any exception here clears the stop column instead of leaving old text in a recycled row.
		try {
			html = DateTimeTools.convertStrToSpecifiedDateTime(
					order.getSTOP_DATE_TIME(), new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat(
							"MM-dd HH:mm"));
			holder.tv9.setText(html);
		} catch (Exception e) {
			holder.tv9.setText("");
			e.printStackTrace();
		}

		// Rows of the same order group show the times only once
		if (position > 0) {
			// Only the row directly above is compared, so a group's rows must sit next to each
			// other in the list. equals is called on the previous row's ORDER_NO, so it must be
			// non-null.
			Order orderListBean1 = orders.get(position - 1);
			if (orderListBean1.getORDER_NO().equals(order.getORDER_NO())) {
				// This runs after the times were set, so it overrides them. For example, rows 3
				// and 4 with the same ORDER_NO leave row 4 without times.
				holder.tv3.setText("");
				holder.tv9.setText("");
			}
		}

		return convertView;
	}

	/**
	 * With more than one member, it joins the non-empty member texts, each followed by a newline.
	 * Otherwise it returns the first member's text, so it needs at least one member.
	 */
	public String getHtml(Order order) {
		String html;
		StringBuffer text = new StringBuffer();
		if (order.getMembers().size() > 1) {
			for (OrderMember om : order.getMembers()) {
				if (om.getORDER_TEXT() != null
						&& !"".equals(om.getORDER_TEXT())) {
					text.append(om.getORDER_TEXT()).append("\n");
				}
			}
			html = text.toString();
		} else {
			html = order.getMembers().get(0).getORDER_TEXT();
		}
		return html;
	}

	static class ViewHolder {
		TextView tv3, tv5, tv6, tv7, tv8, tv9;
		int position;
	}
}
