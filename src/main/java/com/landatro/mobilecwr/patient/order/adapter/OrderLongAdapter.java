/*
 * Lists dictionary entries by name and shows a check image on exactly one row, the one at the
 * selected position. Callers load rows with addData and move the check with setSelectPosition, and
 * both calls refresh the list.
 */
package com.landatro.mobilecwr.patient.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.MobileDict;

import java.util.ArrayList;
import java.util.List;

public class OrderLongAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MobileDict> filters = new ArrayList<MobileDict>();
	/**
	 * Starts at 0, so the first row shows the check until setSelectPosition is called.
	 */
	private int selectPosition=0;
	public OrderLongAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list appear on the next refresh.
	 */
	public void addData(List<MobileDict> filters){
		this.filters=filters;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public String getItem(int position) {
		return filters.get(position).getDICT_NAME();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=inflater.inflate(R.layout.activity_patientlist_order_popupwindow_item_layout, null);
		}
		TextView tvWardName=(TextView) convertView.findViewById(R.id.tvWardName);
		tvWardName.setText(getItem(position));
		ImageView iv_check=(ImageView) convertView.findViewById(R.id.iv_check);
		// Visibility is set in both branches because a recycled row may still carry the check from
		// another position.
		if(selectPosition==position){
			iv_check.setVisibility(View.VISIBLE);
		}else
			iv_check.setVisibility(View.GONE);
		return convertView;
	}
	
	public void setSelectPosition(int p){
		selectPosition=p;
		notifyDataSetChanged();
	}

}
