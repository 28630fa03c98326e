/*
 * Shows one row per OperDict entry, with each entry's title in a reused row layout. The adapter
 * also holds a current entry that callers can set to make the list redraw.
 */
package com.landatro.mobilecwr.patient.operate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.OperDict;

import java.util.List;

public class OperateDictAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OperDict> mrCatalogDicts;
	/**
	 * The current entry. It is set only through setCurrObj, which also redraws the list.
	 */
	private OperDict currObj;

	public OperateDictAdapter(Context context, List<OperDict> mrCatalogDicts) {
		this.context = context;
		this.mrCatalogDicts = mrCatalogDicts;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows instead of throwing.
		return mrCatalogDicts != null ? mrCatalogDicts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The list view only asks for positions below getCount, so a null list is never indexed
		// here.
		return mrCatalogDicts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public OperDict getCurrObj() {
		return currObj;
	}

	public void setCurrObj(OperDict currObj) {
		this.currObj = currObj;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// A recycled row is reused as it is and only its title is rewritten, so anything else set
		// on a row must be set for every position.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.frame_patient_emr_catalog_item_layout, null);
		}
		OperDict dict = (OperDict) getItem(position);

		TextView tvCatalogName = (TextView) contentView.findViewById(R.id.tvCatalogName);
		tvCatalogName.setText(dict.getTitle());

		return contentView;
	}
}
