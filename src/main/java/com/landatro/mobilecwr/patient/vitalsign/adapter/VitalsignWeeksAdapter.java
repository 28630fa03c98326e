/*
 * Lists VitalsignChartWeek entries, one per row, showing each week's title in tvCatalogName of the
 * shared vital-sign item layout. A null list yields zero rows. currObj holds the selected week for
 * callers, and setting it asks the list to redraw.
 */
package com.landatro.mobilecwr.patient.vitalsign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.VitalsignChartWeek;

import java.util.List;

public class VitalsignWeeksAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<VitalsignChartWeek> mrCatalogDicts;

	private VitalsignChartWeek currObj;

	public VitalsignWeeksAdapter(Context context, List<VitalsignChartWeek> mrCatalogDicts) {
		this.context = context;
		this.mrCatalogDicts = mrCatalogDicts;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mrCatalogDicts != null ? mrCatalogDicts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The position must lie within getCount; the list is read directly.
		return mrCatalogDicts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public VitalsignChartWeek getCurrObj() {
		return currObj;
	}

	public void setCurrObj(VitalsignChartWeek currObj) {
		this.currObj = currObj;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Inflates only when no recycled row is given, so a reused row has its title overwritten.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.frame_patient_vitalsign_item_layout, null);
		}

		VitalsignChartWeek dict = (VitalsignChartWeek) getItem(position);

		TextView tvCatalogName = (TextView) contentView.findViewById(R.id.tvCatalogName);
		// A null entry in the list would fail here when reading the title.
		tvCatalogName.setText(dict.getTITLE());

		return contentView;
	}
}
