/*
 * Shows one list row per LabReport, with the item name, the report time and counts of low and high
 * results, each count with an icon and an arrow. getView reuses recycled rows through the
 * package-level ViewHolder kept as the row tag. It then sets the text and visibility of every
 * count view on each call, so nothing from a previous report carries over.
 */
package com.landatro.mobilecwr.patient.summary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class LaboratoryAdapter extends BaseAdapter {

	private Context context;
	private List<LabReport> lists;

	public LaboratoryAdapter(Context context, List<LabReport> lists) {
		super();
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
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

		ViewHolder holder = null;

		// Reused rows skip inflation and lookups; the holder set as tag below is what makes that
		// work.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_summary_list_item_lab, null);

			holder.itemName = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.itemTime = (TextView) convertView
					.findViewById(R.id.tv_item_time);
			holder.ivHigh = (ImageView) convertView.findViewById(R.id.iv_high);
			holder.ivLow = (ImageView) convertView.findViewById(R.id.iv_low);
			holder.itemHigh = (TextView) convertView
					.findViewById(R.id.tv_high);
			holder.itemLow = (TextView) convertView
					.findViewById(R.id.tv_low);
			holder.ll_gr_arrow=(LinearLayout)convertView.findViewById(R.id.ll_gr_arrow);
			holder.ll_re_arrow=(LinearLayout)convertView.findViewById(R.id.ll_re_arrow);

			convertView.setTag(holder);
		}

		LabReport labReport = lists.get(position);

		holder.itemName.setText(labReport.getPARITEMNAME());
		// A nonzero low count under 10 gets two trailing spaces, padding one-digit counts: for
		// example, 7 shows as "7  " while 12 shows as "12".
		if (labReport.getL_NUM() != 0 && labReport.getL_NUM() < 10) {
			holder.ivLow.setVisibility(View.VISIBLE);
			holder.itemLow.setVisibility(View.VISIBLE);
			holder.ll_gr_arrow.setVisibility(View.VISIBLE);
			holder.itemLow.setText(labReport.getL_NUM()+"  ");
		} else if (labReport.getL_NUM() != 0 && labReport.getL_NUM() >= 10) {
			holder.ivLow.setVisibility(View.VISIBLE);
			holder.itemLow.setVisibility(View.VISIBLE);
			holder.ll_gr_arrow.setVisibility(View.VISIBLE);
			holder.itemLow.setText(labReport.getL_NUM() + "");
		} else {
			// With no low results the icon and arrow become INVISIBLE rather than GONE, and the
			// text stays visible holding four spaces, so the row keeps its layout width.
			holder.ivLow.setVisibility(View.INVISIBLE);
			holder.itemLow.setVisibility(View.VISIBLE);
			holder.ll_gr_arrow.setVisibility(View.INVISIBLE);
			holder.itemLow.setText("    ");
		}
		// The high-count views are shown only when the count is nonzero.
		if (labReport.getH_NUM() != 0) {
			holder.ivHigh.setVisibility(View.VISIBLE);
			holder.itemHigh.setVisibility(View.VISIBLE);
			holder.ll_re_arrow.setVisibility(View.VISIBLE);
			holder.itemHigh.setText(labReport.getH_NUM() + "");
		} else {
			holder.ivHigh.setVisibility(View.INVISIBLE);
			holder.itemHigh.setVisibility(View.INVISIBLE);
			holder.ll_re_arrow.setVisibility(View.INVISIBLE);
		}

		String time = labReport.getREPORT_DATE_TIME();
		// Cleared before parsing so a reused row does not show the prior report's time when this
		// one is empty or fails to parse.
		holder.itemTime.setText("");
		if (!CommonUtils.isStringEmpty(time)) {
			try {
				// Converts from yyyy-MM-dd HH:mm:ss.SSS to MM-dd HH:mm, dropping the year, seconds
				// and milliseconds.
				holder.itemTime.setText(DateTimeTools.convertStrToSpecifiedDateTime(
						time,
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
						new SimpleDateFormat("MM-dd HH:mm")));

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}


}
