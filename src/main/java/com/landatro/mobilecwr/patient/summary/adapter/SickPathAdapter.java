/*
 * Summary-page adapter for record files that shows each file's topic and caption time in the
 * shared summary row layout.
 */
package com.landatro.mobilecwr.patient.summary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.MrFile;

import java.util.List;

/**
 * 概要 病程记录列表: 标题和记录时间
 */
public class SickPathAdapter extends BaseAdapter {

	private Context context;
	private List<MrFile> lists;

	public SickPathAdapter(Context context, List<MrFile> lists) {
		super();
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// The list must not be null; there is no guard here.
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when there is no recycled view, then refilled for each
			// position.
			convertView = View.inflate(context, R.layout.activity_summary_list_item, null);
		}
		MrFile mrFile = lists.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(mrFile.getTOPIC());
		((TextView) convertView.findViewById(R.id.tv_item_time)).setText(mrFile.getCAPTION_DATE_TIME());
		return convertView;
	}
}
