/*
 * Feeds hospital names from the configuration list to a wheel picker, styling each item as white
 * 20sp text.
 */
package com.landatro.mobilecwr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.HospitalConfig;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 医院选择列表适配器
 */
public class HospitalSelectAdapter extends AbstractWheelTextAdapter{

	private List<HospitalConfig> configs;
	
	private Context context;

	 public HospitalSelectAdapter(Context context, List<HospitalConfig> configs) {
	        super(context);
	        this.configs = configs;
	        this.context=context;
	    }

	@Override
	public int getItemsCount() {
		// A null list is treated as empty, so the wheel shows no items.
		return configs==null?0:configs.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return super.getItem(index, convertView, parent);
	}
	
	 @Override
	    protected void configureTextView(TextView view) {
	        super.configureTextView(view);
	        // Applied after the superclass styling so these colour and size settings override it;
	        // setTextSize(20) is in scaled pixels.
	        view.setTextColor(context.getResources().getColor(R.color.white));
	        view.setTextSize(20);
	    }


	/**
	 * Each wheel slot shows the hospital name at that index, so the index must be below
	 * getItemsCount().
	 */
	@Override
	protected CharSequence getItemText(int index) {
		return configs.get(index).getHOSPITAL_NAME();
	}


}
