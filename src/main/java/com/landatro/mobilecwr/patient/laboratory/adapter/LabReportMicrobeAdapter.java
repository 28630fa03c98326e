/*
 * Binds LabReportMicrobe entries into the same list-item layout used for lab result items, sharing
 * the package-level ViewHolder and also caching the unit view in it.
 */
package com.landatro.mobilecwr.patient.laboratory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.LabReportMicrobe;

import java.util.List;

public class LabReportMicrobeAdapter extends BaseAdapter {
	private Context context;
	private List<LabReportMicrobe> labReportMicrobes;

	public LabReportMicrobeAdapter(Context context,
			List<LabReportMicrobe> labReportMicrobes) {
		super();
		this.context = context;
		this.labReportMicrobes = labReportMicrobes;
	}

	@Override
	public int getCount() {
		// Unlike LabReportAdapter, this adapter has no null check here, so the list must be set
		// before the adapter is attached.
		return labReportMicrobes.size();
	}

	@Override
	public Object getItem(int position) {
		return labReportMicrobes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.frame_patient_labreport_list_item_layout, null);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.tv_item_name);// 项目名称
			holder.resultValue = (TextView) convertView
					.findViewById(R.id.tv_result);// 项目结果
			holder.range = (TextView) convertView.findViewById(R.id.tv_range);// 参考范围
			// Only this adapter looks up tv_unit; LabReportListAdapter leaves the holder's unit
			// field null.
			holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);// 单位
			convertView.setTag(holder);
		}

		// The layout's columns carry different data here: the result, range and unit views get the
		// antibiotic name, the susceptibility and the reference range instead of a value, its
		// range and its units.
		LabReportMicrobe labReportMicrobe = labReportMicrobes.get(position);

		holder.itemName.setText(labReportMicrobe.getLAB_ITEM_NAME());
		/* 输出结果 (耐药性信息) */
		holder.resultValue.setText(labReportMicrobe.getANTI_NAME());
		/* 参考结果标志 */
		holder.range.setText(labReportMicrobe.getSUSCEPT());
		/* 参考范围 */
		holder.unit.setText(labReportMicrobe.getREF_RANGE());
		return convertView;
	}

}
