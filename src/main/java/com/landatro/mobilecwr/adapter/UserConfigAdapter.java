/*
 * Shows the user settings menu, one row per title from the user_config_list string array. Whether
 * rows 2 and 3 are visible depends on the login user's comma-separated permission string, which
 * the constructor reads once. Only row 0 shows a count badge, set through setWjzCount, which
 * redraws the list.
 */
package com.landatro.mobilecwr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.service.SharedParametersService;

public class UserConfigAdapter extends BaseAdapter {

	/**
	 * Count shown on row 0's badge. A value of 0 hides the badge.
	 */
	private int wjzCount=0;
	private String[] imgs;
	private String[] titles;
	private Context context;
	private User user;
	private LayoutInflater inflater;

	public UserConfigAdapter(Context context) {
		super();
		this.context = context;
		titles = context.getResources().getStringArray(R.array.user_config_list);
		imgs = context.getResources().getStringArray(R.array.user_config_list_img);
		this.inflater = LayoutInflater.from(context);
		// Read once, so later permission changes are not seen by this adapter. getView needs this
		// user to be non-null.
		this.user = SharedParametersService.getLoginUser(context);
	}

	public void setWjzCount(int wjzCount) {
		this.wjzCount = wjzCount;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is used, so both views are looked up on every call.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.activity_patientlist_user_config_layout, null);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		TextView tvWjzNum = (TextView) convertView.findViewById(R.id.tvWjzNum);
		tvTitle.setText(titles[position]);
		String showScreen = user.getUSER_PERMISSION();
		// Rows 2 and 3 start hidden and are shown only by the permission loop below.
		if (position==2||position==3){
			tvWjzNum.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
		}else{
			tvTitle.setVisibility(View.VISIBLE);
		}
		if (showScreen!=null){
			// Example: "会诊应答,我的CI" splits into two entries. "会诊应答" shows row 2, and through its
			// else branch it also shows the title of any other row, row 3 included. "我的CI" shows
			// row 3 only.
			String[] pages = showScreen.split(",");
			for (String string : pages) {
				if("会诊应答".equals(string)){
					if (position==2) {
						tvWjzNum.setVisibility(View.VISIBLE);
						tvTitle.setVisibility(View.VISIBLE);
					}else {
						tvTitle.setVisibility(View.VISIBLE);
					}
				}else if("我的CI".equals(string)&&position==3){
					if (position==3) {
						tvWjzNum.setVisibility(View.VISIBLE);
						tvTitle.setVisibility(View.VISIBLE);
					}else {
						tvTitle.setVisibility(View.VISIBLE);
					}
				}
			}
		}else{
			if(position==2||position==3){
				tvWjzNum.setVisibility(View.GONE);
				tvTitle.setVisibility(View.GONE);
			}else{
				tvTitle.setVisibility(View.VISIBLE);
			}
		}
		// This has the last word on the badge and overrides the visibility set above. Row 0 shows
		// the count, for example 5 becomes "5", and every other row hides it.
		if(position==0){
			if(wjzCount==0){
				tvWjzNum.setVisibility(View.GONE);
			}else{
				tvWjzNum.setVisibility(View.VISIBLE);
				tvWjzNum.setText(wjzCount+"");
			}
		}else{
			tvWjzNum.setVisibility(View.GONE);
		}

		return convertView;
	}


}
