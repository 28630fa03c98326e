/*
 * Summary-page exam adapter that shows each exam's class label and request time in the shared
 * summary row layout.
 */
package com.landatro.mobilecwr.patient.summary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.patient.exam.adapter.PatientExamAdapter;

import java.util.List;

/**
 * 概要 检查列表: 检查类别(子类)和申请时间
 */
public class ExamAdapter extends BaseAdapter {

	private Context context;
	private List<Exam> lists;

	public ExamAdapter(Context context, List<Exam> lists) {
		super();
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// Unlike PatientExamAdapter, there is no null check, so the list passed in must not be
		// null.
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
			// Uses the same row layout as SickPathAdapter, with tv_item_name and tv_item_time.
			convertView = View.inflate(context, R.layout.activity_summary_list_item, null);
		}
		Exam exam = lists.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(PatientExamAdapter.label(exam));
		((TextView) convertView.findViewById(R.id.tv_item_time)).setText(exam.getREQ_DATE_TIME());
		return convertView;
	}
}
