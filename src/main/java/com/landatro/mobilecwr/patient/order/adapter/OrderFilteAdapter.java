/*
 * A single-choice list of dictionary entries. Each row shows DICT_NAME, and the selected row shows
 * a check mark. The caller supplies the data with addData and moves the selection either by index
 * or by matching a name. Every change calls notifyDataSetChanged so the list redraws.
 */
package com.landatro.mobilecwr.patient.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.MobileDict;

import java.util.ArrayList;
import java.util.List;

public class OrderFilteAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount works before addData is called. addData replaces the
	 * reference rather than copying the data.
	 */
	private List<MobileDict> filters = new ArrayList<MobileDict>();
	/**
	 * The initial selection is index 2. With fewer than three entries, no row shows the check
	 * until the selection changes.
	 */
	private int selectPosition = 2;
	private Context context;
	private LayoutInflater inflater;

	public OrderFilteAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void addData(List<MobileDict> filters) {
		this.filters = filters;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public String getItem(int position) {
		return filters.get(position).getDICT_NAME();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = inflater
					.inflate(
							R.layout.activity_patientlist_ward_popupwindow_dangqian_layout,
							null);
		}
		TextView tvWardName = (TextView) convertView
				.findViewById(R.id.tvWardName);
		// getItem returns the entry's name, not the MobileDict, so the text comes straight from
		// it.
		tvWardName.setText(getItem(position));

		ImageView iv_check = (ImageView) convertView
				.findViewById(R.id.iv_check);

		// Visibility is set on every bind because recycled rows keep their previous state.
		if (selectPosition == position) {
			iv_check.setVisibility(View.VISIBLE);
		} else {
			iv_check.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The index is not range-checked. A value outside the list leaves every row unchecked.
	 */
	public void setSelectPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * The argument is compared with DICT_NAME by exact equals, and the first match wins. A null
	 * argument or no match leaves the selection unchanged and triggers no redraw.
	 */
	public void setDependsPosition(String deptid) {
		if (filters != null) {
			if (deptid == null)
				return;
			for (int i = 0; i < filters.size(); i++) {
				if (filters.get(i).getDICT_NAME().equals(deptid)) {
					selectPosition = i;
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
