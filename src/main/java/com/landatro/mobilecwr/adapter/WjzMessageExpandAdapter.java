/*
 * Shows messages in a two-level list, with groups headed by their label date and each child row
 * showing one WjzMsg. A child row shows the note, a viewed/unviewed icon, and the bed, name,
 * inpatient number, item name, report date, specimen, result and range. Recycled views are reused,
 * but their child views are looked up again on every call.
 */
package com.landatro.mobilecwr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.WjzMsg;
import com.landatro.mobilecwr.bean.WjzMsgGroup;

import java.util.List;

public class WjzMessageExpandAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference from the constructor. The count methods guard against a null list, null
	 * groups and null message lists, but getChild, getGroup and getChildList do not.
	 */
	private List<WjzMsgGroup> digestLabelGroups;

	public WjzMessageExpandAdapter(Context context, List<WjzMsgGroup> mrPrevCatalogDicts) {
		this.context = context;
		this.digestLabelGroups = mrPrevCatalogDicts;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return digestLabelGroups.get(groupPosition).getMsgs().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, so a child's id is unique only within its group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		WjzMsg cv = (WjzMsg) getChild(groupPosition, childPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_wjz_child_item_layout, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tvNote);
		tv.setText(cv.getNOTE());

		ImageView imgFinish = (ImageView) convertView.findViewById(R.id.imgFinish);
		// A value of "1" shows the selected icon. Any other value, including null, shows the
		// normal one.
		if("1".equals(cv.getIS_VIEW())){
			imgFinish.setImageResource(R.drawable.wjz_msg_selected);
		}else{
			imgFinish.setImageResource(R.drawable.wjz_msg_normal);
		}

		TextView tvBedLabel = (TextView) convertView.findViewById(R.id.tvBedLabel);
		tvBedLabel.setText(cv.getBED_LABEL());

		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		tvName.setText(cv.getNAME());

		TextView tvInpNo = (TextView) convertView.findViewById(R.id.tvInpNo);
		tvInpNo.setText(cv.getINP_NO());

		TextView cvPARITEMNAME = (TextView) convertView.findViewById(R.id.tvPARITEMNAME);
		cvPARITEMNAME.setText(cv.getPARITEMNAME());

		TextView tvREPORT_DATE = (TextView) convertView.findViewById(R.id.tvREPORT_DATE);
		tvREPORT_DATE.setText(cv.getREPORT_DATE());

		TextView tvSPECIMEN = (TextView) convertView.findViewById(R.id.tvSPECIMEN);
		tvSPECIMEN.setText(cv.getSPECIMEN());

		TextView tvRESULT = (TextView) convertView.findViewById(R.id.tvRESULT);
		tvRESULT.setText(cv.getRESULT());

		TextView tvRESULT_RANGE = (TextView) convertView.findViewById(R.id.tvRESULT_RANGE);
		tvRESULT_RANGE.setText(cv.getRESULT_RANGE());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: a null group list, a null group or a group whose getMsgs is null each give 0
		// children instead of throwing.
		return digestLabelGroups != null && digestLabelGroups.get(groupPosition) != null
				&& digestLabelGroups.get(groupPosition).getMsgs() != null ? digestLabelGroups.get(groupPosition).getMsgs().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return digestLabelGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return digestLabelGroups != null ? digestLabelGroups.size() : 0;
	}

	/**
	 * Returns whatever getMsgs gives for the group, so it can be null even when getChildrenCount
	 * reports 0.
	 */
	public List<WjzMsg> getChildList(int groupPosition){
		return digestLabelGroups.get(groupPosition).getMsgs();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_wjz_group_item_layout, null);
		}
		TextView tvLine = (TextView) convertView.findViewById(R.id.tvLine);
		// The separator line is hidden only when there is exactly one group. With two or more
		// groups, every group header shows it.
		if(getGroupCount()==1){
			tvLine.setVisibility(View.GONE);
		}else{
			tvLine.setVisibility(View.VISIBLE);
		}
		WjzMsgGroup cv = digestLabelGroups.get(groupPosition);
		TextView textView = (TextView) convertView.findViewById(R.id.tvGroupName);
		// For a null group the date text is not set, so a recycled header keeps its previous text.
		if(cv!=null){
			textView.setText(cv.getLabelDate());
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected, so the list delivers child click events.
		return true;
	}

}
