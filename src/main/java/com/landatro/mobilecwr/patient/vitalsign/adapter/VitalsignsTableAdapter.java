/*
 * Binds each VitalsignRecList to one table row: the sign name, and six time-slot values placed in
 * columns that line up with the list screen's six headers. It also keeps a set of checked row
 * positions. check toggles a position, clearAllChecked empties the set, and both redraw the list.
 */
package com.landatro.mobilecwr.patient.vitalsign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.VitalsignRecList;

import java.util.HashSet;
import java.util.List;

public class VitalsignsTableAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<VitalsignRecList> mrCatalogDicts;
	/**
	 * Keys are row positions, not records.
	 */
	private HashSet<Integer> checkedItems = new HashSet<Integer>();

	public VitalsignsTableAdapter(Context context, List<VitalsignRecList> mrCatalogDicts) {
		this.context = context;
		this.mrCatalogDicts = mrCatalogDicts;

		this.inflater = LayoutInflater.from(context);
	}

	public void check(int positon) {
		// add returns false when the position is already present, so a second call removes it; for
		// example, check(2) twice leaves 2 unchecked.
		if (!checkedItems.add(positon)) {
			checkedItems.remove(positon);
		}
		notifyDataSetChanged();
	}

	public void clearAllChecked() {
		checkedItems.clear();
		notifyDataSetChanged();
	}

	public boolean isChecked(int position) {
		return checkedItems.contains(position);
	}

	@Override
	public int getCount() {
		return mrCatalogDicts != null ? mrCatalogDicts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mrCatalogDicts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.frame_patient_vitalsign_date_item_layout, null);
		}

		VitalsignRecList dict = (VitalsignRecList) getItem(position);

		TextView tvVitalsignName = (TextView) convertView.findViewById(R.id.tvVitalsignName);
		// With sign "pulse" and units "bpm" the label is "pulse/bpm"; with null units it is just
		// "pulse".
		tvVitalsignName.setText(dict.getUNITS() != null ? dict.getVITAL_SIGNS() + "/" + dict.getUNITS() : dict
				.getVITAL_SIGNS());

		TextView tvTime1 = (TextView) convertView.findViewById(R.id.tvTime1);
		TextView tvTime2 = (TextView) convertView.findViewById(R.id.tvTime2);
		TextView tvTime3 = (TextView) convertView.findViewById(R.id.tvTime3);
		TextView tvTime4 = (TextView) convertView.findViewById(R.id.tvTime4);
		TextView tvTime5 = (TextView) convertView.findViewById(R.id.tvTime5);
		TextView tvTime6 = (TextView) convertView.findViewById(R.id.tvTime6);

		// Only values are bound here; the time keys are shown as headers by the list screen.
		tvTime1.setText(dict.getTIME_1_VALUE());
		tvTime2.setText(dict.getTIME_2_VALUE());
		tvTime3.setText(dict.getTIME_3_VALUE());
		tvTime4.setText(dict.getTIME_4_VALUE());
		tvTime5.setText(dict.getTIME_5_VALUE());
		tvTime6.setText(dict.getTIME_6_VALUE());

		return convertView;
	}
}
