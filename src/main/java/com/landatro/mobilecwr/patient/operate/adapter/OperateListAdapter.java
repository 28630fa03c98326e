/*
 * Shows one row per OperReport and highlights the row whose OPER_ID matches the current report.
 * Reports of type 4 show name, date and department; all other reports show a labelled operation
 * number, inpatient number and patient name. setCurrObj stores the selection and redraws every
 * row, so the highlight moves to the new row.
 */
package com.landatro.mobilecwr.patient.operate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.OperReport;

import java.util.List;

public class OperateListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OperReport> mrFiles;
	/**
	 * The selected report. getView compares it with each row by OPER_ID value, not by reference,
	 * so an equal report from a fresh load still matches.
	 */
	private OperReport currObj;

	public OperateListAdapter(Context context, List<OperReport> mrCatalogDicts) {
		this.context = context;
		this.mrFiles = mrCatalogDicts;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mrFiles != null ? mrFiles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mrFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public OperReport getCurrObj() {
		return currObj;
	}

	/**
	 * The redraw reruns getView for the visible rows. The old selection loses its highlight and
	 * the new one gains it in the same pass.
	 */
	public void setCurrObj(OperReport currObj) {
		this.currObj = currObj;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.frame_patient_operate_list_item_layout, null);
		}
		OperReport mrFile = (OperReport) getItem(position);

		TextView tvOperID = (TextView) contentView.findViewById(R.id.tvOperID);
		TextView tvInpNo = (TextView) contentView.findViewById(R.id.tvInpNo);
		TextView tvName = (TextView) contentView.findViewById(R.id.tvName);
		
		// OPER_TYPE is parsed as an integer, so a null or non-numeric value throws
		// NumberFormatException here. Type 4 shows name, date and department; any other number
		// shows the operation-number layout.
		if(4==Integer.valueOf(mrFile.getOPER_TYPE())){
			tvOperID.setText(mrFile.getOPER_NAME());
			tvInpNo.setText(mrFile.getOPER_DATE());
			tvName.setText(mrFile.getOPER_DEPT());
		}else{
			// A fixed label is put in front of the operation number.
			tvOperID.setText("手术号  " + mrFile.getOPER_ID());
			tvInpNo.setText(mrFile.getINP_NO());
			tvName.setText(mrFile.getNAME());
		}

		LinearLayout emrLayout = (LinearLayout) contentView.findViewById(R.id.emrLayout);
		// Both branches set the background and all three text colours because rows are recycled.
		// Without that, a row that was once highlighted would keep its look at another position.
		// The null check comes first, so no highlight is shown until a selection is set.
		if (getCurrObj() != null && mrFile.getOPER_ID().equals(getCurrObj().getOPER_ID())) {
			emrLayout.setBackgroundResource(R.drawable.emr_fileindex_item_selected_shape);
			tvOperID.setTextColor(context.getResources().getColorStateList(R.color.emr_fileindex_color_selected_selector));
			tvInpNo.setTextColor(context.getResources().getColorStateList(R.color.emr_fileindex_color_selected_selector));
			tvName.setTextColor(context.getResources().getColorStateList(R.color.emr_fileindex_color_selected_selector));
		} else {
			emrLayout.setBackgroundResource(R.drawable.emr_fileindex_item_shape);
			tvOperID.setTextColor(context.getResources().getColorStateList(R.color.emr_fileindex_color_selector));
			tvInpNo.setTextColor(context.getResources().getColorStateList(R.color.emr_fileindex_color_selector));
			tvName.setTextColor(context.getResources().getColorStateList(R.color.emr_fileindex_color_selector));
		}

		return contentView;
	}
}
