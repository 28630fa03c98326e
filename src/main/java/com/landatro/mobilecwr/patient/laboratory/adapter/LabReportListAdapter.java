/*
 * Binds LabReportItem results into rows of a list-item layout, using the package-level ViewHolder
 * that caches the name, result and range views in the row's tag. Each bind writes the item name,
 * the result followed by its units, and the reference range, and colours the result by the item's
 * status flag.
 */
package com.landatro.mobilecwr.patient.laboratory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.LabReportItem;

import java.util.List;

public class LabReportListAdapter extends BaseAdapter{
	private Context context;
	private List<LabReportItem> labReportItems;
	
	public LabReportListAdapter(Context context, List<LabReportItem> labReportItems) {
		super();
		this.context = context;
		this.labReportItems = labReportItems;
	}
	
	@Override
	public int getCount() {
		return labReportItems.size();
	}

	@Override
	public Object getItem(int position) {
		return labReportItems.get(position);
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
			holder.range = (TextView)
					convertView.findViewById(R.id.tv_range);// 参考范围
			convertView.setTag(holder);
		}
		LabReportItem labReportItem = labReportItems.get(position);
		holder.itemName.setText(labReportItem.getLAB_ITEM_NAME());
		String result = labReportItem.getRESULT(); 
		/*  判断H  L  */
		if (labReportItem.getSTATUS().equals("H")) {
			holder.resultValue.setTextColor(Color.RED);
		}  else if (labReportItem.getSTATUS().equals("L")) {
			holder.resultValue.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			holder.resultValue.setTextColor(Color.parseColor("#7b7b7b"));
		}
		
		// No separator is added, so a result of 5.2 with units mmol/L shows as 5.2mmol/L.
		holder.resultValue.setText(result+labReportItem.getUNITS()); 
		
		holder.range.setText(labReportItem.getRESULT_RANGE());
		return convertView;
	}
	
}
