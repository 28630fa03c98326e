/*
 * Binds a list of LabReport rows into list-item views, one per report, showing its name, its low
 * and high counts with their icons, and a shortened sample time. getView reuses a recycled row by
 * reading the ViewHolder stored in its tag, or inflates a new row and caches its child views in a
 * fresh holder. Every field on a row is set again on each bind, because a recycled row still shows
 * the last report's values.
 */
package com.landatro.mobilecwr.patient.laboratory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class LabReportAdapter extends BaseAdapter {
	private Context context;
	private List<LabReport> dataList;
	
	public LabReportAdapter(Context context, List<LabReport> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still index the list directly.
		return dataList!=null?dataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the report.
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
					R.layout.frame_patient_labreport_main_item_layout, null);
			holder.examName = (TextView) convertView
					.findViewById(R.id.tv_name);// 检验名称
			holder.examTime = (TextView) convertView
					.findViewById(R.id.tv_time);// 采样日期
			holder.ivHigh = (ImageView)
					convertView.findViewById(R.id.iv_high);
			holder.ivLow = (ImageView)
					convertView.findViewById(R.id.iv_low);
			holder.itemHigh = (TextView)
					convertView.findViewById(R.id.tv_high);
			holder.itemLow = (TextView)
					convertView.findViewById(R.id.tv_low);
			holder.ll_lab_rarrow=(LinearLayout)convertView.findViewById(R.id.ll_lab_rarrow);
			holder.ll_lab_garrow=(LinearLayout)convertView.findViewById(R.id.ll_lab_garrow);
			convertView.setTag(holder);
		}
		LabReport labReport = dataList.get(position);
		holder.examName.setText(labReport.getPARITEMNAME());
		// Nonzero low counts show the icon; counts under 10 get two trailing spaces, so 3 shows as
		// "3  " and 12 as "12".
		if ((labReport.getL_NUM() != 0) &&labReport.getL_NUM()<10) {
			holder.ivLow.setVisibility(View.VISIBLE);
			holder.itemLow.setVisibility(View.VISIBLE);
			holder.itemLow.setText(labReport.getL_NUM()+"  ");
		} else if ((labReport.getL_NUM() != 0) &&labReport.getL_NUM()>=10) {
			holder.ivLow.setVisibility(View.VISIBLE);
			holder.itemLow.setVisibility(View.VISIBLE);
			holder.itemLow.setText(labReport.getL_NUM()+"");
		} else {
			// With a zero count the text stays visible as four spaces and only the icon is hidden,
			// so the label still occupies its space in the row.
			holder.ivLow.setVisibility(View.INVISIBLE);
			holder.itemLow.setVisibility(View.VISIBLE);
			holder.itemLow.setText("    ");
		} 
		
		if (labReport.getH_NUM() != 0) {
			holder.ivHigh.setVisibility(View.VISIBLE);
			holder.itemHigh.setVisibility(View.VISIBLE);
			holder.itemHigh.setText(labReport.getH_NUM()+"");
		} else {
			// INVISIBLE rather than GONE keeps the high slot's space when the count is zero.
			holder.ivHigh.setVisibility(View.INVISIBLE);
			holder.itemHigh.setVisibility(View.INVISIBLE);
		} 
		
		
		// Expects a "yyyy-MM-dd HH:mm:ss.SSS" string and shows only "MM-dd HH:mm". A parse failure
		// is only logged, and the label is left blank.
		String time = labReport.getREPORT_DATE_TIME();
		// Cleared first so that a recycled row does not keep the previous report's time when this
		// report has none.
		holder.examTime.setText("");
		if (!CommonUtils.isStringEmpty(time)) {
			try {
				holder.examTime.setText("采样时间:"
						+ DateTimeTools.convertStrToSpecifiedDateTime(
						time, new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat(
								"MM-dd HH:mm")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	protected class ViewHolder{
		TextView examName;
		TextView examTime;
		ImageView ivHigh;
		ImageView ivLow;
		TextView itemHigh;
		TextView itemLow;
		RelativeLayout parent;
		LinearLayout ll_lab_rarrow,ll_lab_garrow;
		
	}

}
