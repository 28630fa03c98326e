/*
 * List adapter for exam rows showing the exam class with its sub-class, the item and the report
 * time. The static label method builds the class text and is also used by the summary ExamAdapter.
 */
package com.landatro.mobilecwr.patient.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Exam;

import java.util.List;

/**
 * 检查列表: 检查类别(子类)、检查项目和报告时间
 */
public class PatientExamAdapter extends BaseAdapter {
	private Context context;
	private List<Exam> dataList;

	public PatientExamAdapter(Context context, List<Exam> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Each row is inflated once and then reused through convertView; only the text is
			// rewritten.
			convertView = View.inflate(context, R.layout.frame_patient_exam_item_layout, null);
		}
		Exam exam = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(label(exam));
		((TextView) convertView.findViewById(R.id.tv_item)).setText(exam.getEXAM_ITEM());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(exam.getREPORT_DATE_TIME());
		return convertView;
	}

	/** 检查类别，有子类时加 (子类) */
	public static String label(Exam exam) {
		// Example: class CT with sub-class head gives CT(head); an empty or null sub-class gives
		// plain CT.
		String name = exam.getEXAM_CLASS();
		if (exam.getEXAM_SUB_CLASS() != null && !"".equals(exam.getEXAM_SUB_CLASS())) {
			// A null class with a sub-class produces the text null(head), because Java string
			// concatenation writes null literally.
			name = name + "(" + exam.getEXAM_SUB_CLASS() + ")";
		}
		return name;
	}
}
