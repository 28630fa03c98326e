/*
 * Shows each approval record as one plain list row with its times number, its state description
 * and the first blood-reaction entry's template name. getView inflates the row layout only when no
 * recycled view is passed in, and keeps the row's text views in a ViewHolder tag so that recycled
 * rows skip findViewById. refresh replaces the contents of the list object passed to the
 * constructor and then redraws.
 */
package com.landatro.mobilecwr.patient.approve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.ApproveDeail;

import java.util.List;

public class ApprovedealAdapter extends BaseAdapter {
	private List<ApproveDeail> appList;
	//上下文
	private Context context;
	//用来加载Item布局
	private LayoutInflater inflater;
	
	//构造函数
	
	public ApprovedealAdapter(Context mContext,List<ApproveDeail> mList) {
		
		this.context=mContext;
		this.appList=mList;
		
		inflater = LayoutInflater.from(
				context);
	}

	@Override
	public int getCount() {
		return appList != null ? appList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.fragment_patient_approve_deail, null);
			holder.tv_rovenumber = (TextView)convertView
					.findViewById(R.id.tv_rovenumber);
			holder.tv_rovestate = (TextView)convertView
					.findViewById(R.id.tv_rovestate);
			holder.tv_approve = (TextView)convertView
					.findViewById(R.id.tv_approve);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		
		ApproveDeail adeial =appList.get(position);
		
		holder.tv_rovenumber.setText(adeial.getTIMES_NO());
	
		
		holder.tv_rovestate.setText(adeial.getTEMPLET_STATE_DESC());
		
		// An empty child list gives an empty label; otherwise only entry 0 is shown, so three
		// entries show the first one's name.
		holder.tv_approve.setText(adeial.getEMR_BLOOD_REACTION_MASTERS().isEmpty() ? ""
				: adeial.getEMR_BLOOD_REACTION_MASTERS().get(0).getTEMPLET_NAME());
		
		return convertView;
	}
	 public void refresh(List<ApproveDeail> obj){
		  appList.clear();
		  appList.addAll(obj);
		  notifyDataSetChanged();
	  }

	/**
	 * Cached text views of one row, stored as that row's tag.
	 */
	class ViewHolder {
		TextView tv_rovenumber;
		TextView tv_rovestate;
		
		TextView tv_approve;

	}

}
