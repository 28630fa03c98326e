/*
 * Lists plain strings, one per row, by inflating the shared vital-sign item layout and writing the
 * string into tvCatalogName. A null list yields zero rows. currObj holds a selected string for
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

import java.util.List;

public class VitalsignDatesAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> mrCatalogDicts;

	private String currObj;

	public VitalsignDatesAdapter(Context context, List<String> mrCatalogDicts) {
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

	public String getCurrObj() {
		return currObj;
	}

	public void setCurrObj(String currObj) {
		this.currObj = currObj;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Inflates only when no recycled row is given; a reused row just gets its text replaced.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.frame_patient_vitalsign_item_layout, null);
		}

		String dict = (String) getItem(position);

		TextView tvCatalogName = (TextView) contentView.findViewById(R.id.tvCatalogName);
		tvCatalogName.setText(dict);

		return contentView;
	}
}
