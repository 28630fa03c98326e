/*
 * Adapter that shows a list of UserDept entries by name, using a row layout chosen by the caller
 * so that one class can serve different lists.
 */
package com.landatro.mobilecwr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.UserDept;

import java.util.List;

/**
 * 病区列表适配器，用于侧滑菜单和病区下拉
 */
public class NurseWardAdapter extends BaseAdapter {

	private List<UserDept> depts;
	private LayoutInflater inflater;
	private int layoutId;

	public NurseWardAdapter(List<UserDept> depts, Context context, int layoutId) {
		this.depts = depts;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return depts != null ? depts.size() : 0;
	}

	@Override
	public UserDept getItem(int position) {
		// No bounds or null check; the list view only asks for positions below getCount.
		return depts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when there is no recycled view; because the parent is null,
			// the layout's own root layout parameters are not applied.
			convertView = inflater.inflate(layoutId, null);
		}
		// Every layoutId passed in must contain a TextView with id tvWardName, or the cast and
		// setText fail.
		TextView tvWardName = (TextView) convertView.findViewById(R.id.tvWardName);
		tvWardName.setText(getItem(position).getUSER_DEPT_NAME());
		return convertView;
	}
}
