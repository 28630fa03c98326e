/*
 * Feeds an expandable list in which each group row is one approval record and its children are
 * that record's blood-reaction entries. The constructor and notifyDataSetChanged copy the supplied
 * list into the groups field through setData, so later changes to the caller's list appear only
 * after notifyDataSetChanged. getGroupView inflates a fresh row every time and colours its four
 * text fields from the children's TEMPLET_STATE. getChildView uses the ll_blood view stored by the
 * last group row built, so a group row has to be drawn before its children.
 */
package com.landatro.mobilecwr.patient.approve.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.ApproveDeail;
import com.landatro.mobilecwr.bean.ApproveDeail.EMR_BLOOD_REACTION_MASTERS;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 病例审批列表适配器
 */
public class ApproveAdapterDeail extends BaseExpandableListAdapter {
	//  上下文
    private  Context context;
    /**
     * The caller's list, kept by reference and read again by setData each time; null gives zero
     * groups.
     */
    private List<ApproveDeail> mrPrevCatalogDicts;
    private LayoutInflater inflater;
	private List<List<EMR_BLOOD_REACTION_MASTERS>> childs;// 子集合
	private List<ApproveDeail> groups;// 一级分组
	private TextView tv_rovenumber; // 次数
	private TextView tv_rovestate;  // 审批状态
	private TextView tv_arovenumber; // 次数
	private TextView tv_arovestate; // 审批状态
	private LinearLayout ll_blood;
	private ApproveDeail.EMR_BLOOD_REACTION_MASTERS cv;
	public  ApproveAdapterDeail(Context context, List<ApproveDeail> list) {
		this.context = context;
		this.mrPrevCatalogDicts = list;
		
		setData();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Rebuilds groups and childs in the same order as the source list, so index i of each refers
	 * to record i.
	 */
	private void setData() {
		groups = new ArrayList<ApproveDeail>();
		childs = new ArrayList<List<EMR_BLOOD_REACTION_MASTERS>>();
		if (mrPrevCatalogDicts != null) {
			groups.clear(); 
			childs.clear();
			for(ApproveDeail dict : mrPrevCatalogDicts){
				groups.add(dict);
				childs.add(dict.getEMR_BLOOD_REACTION_MASTERS());
			}
		
		}
	
	}
	/**
	 * Rebuilds the groups before the base class tells the list view to redraw, so the view counts
	 * the new data.
	 */
	public void notifyDataSetChanged() {
		setData();
		super.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		//组计数
		return groups.size();
	}

	/**
	 * Reads the record's own child list rather than childs, so the count reflects that list as it
	 * is at call time.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		//子类计数
		return groups.get(groupPosition).getEMR_BLOOD_REACTION_MASTERS().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		//获取组对象
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		//获取子类对象
		return groups.get(groupPosition).getEMR_BLOOD_REACTION_MASTERS().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		//获取组id
		return groupPosition;
	}

	/**
	 * Child ids repeat across groups; for example, the first child of every group has id 0.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		//获取子项id
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		//子类id是否稳定
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		//获取主类Item
		    convertView = inflater.inflate(
				   R.layout.fragment_patient_approve_deail, null);
			    tv_rovestate = (TextView)convertView.findViewById(R.id.tv_rovestate);			    
			    tv_rovenumber = (TextView)convertView.findViewById(R.id.tv_rovenumber);
			    
			    ll_blood = (LinearLayout)convertView.findViewById(R.id.ll_blood);
			    
			    tv_arovenumber = (TextView)convertView.findViewById(R.id.tv_arovenumber);
			    tv_arovestate = (TextView)convertView.findViewById(R.id.tv_arovestate);
			    // 判断审批状态
			    ApproveDeail deail = groups.get(groupPosition);
			    // Every child overwrites the colours, so the last child's state decides: states 9
			    // then 3 give grey, and 3 then 9 give green. With no children, the layout's own
			    // colours stay.
			    for(int i=0;i<deail.getEMR_BLOOD_REACTION_MASTERS().size();i++){
			    	cv = deail.getEMR_BLOOD_REACTION_MASTERS().get(i);
			    	//   如果审批状态为 “9” ,颜色码为“#458b0b”
			    	if(cv.getTEMPLET_STATE().equals("9")){
			    		tv_rovenumber.setTextColor(Color.rgb(0x45, 0x8b, 0x0b));
					    tv_rovestate.setTextColor(Color.rgb(0x45, 0x8b, 0x0b));
					    tv_arovenumber.setTextColor(Color.rgb(0x45, 0x8b, 0x0b));
					    tv_arovestate.setTextColor(Color.rgb(0x45, 0x8b, 0x0b));
			    	}else{
			    //   否则 颜色码为 “#6b6b6b”
			    		 tv_rovenumber.setTextColor(Color.rgb(0x6b, 0x6b, 0x6b));
						 tv_rovestate.setTextColor(Color.rgb(0x6b, 0x6b, 0x6b));
						 tv_arovenumber.setTextColor(Color.rgb(0x6b, 0x6b, 0x6b));
						 tv_arovestate.setTextColor(Color.rgb(0x6b, 0x6b, 0x6b));
			    	}
			    }
			    // 填充 次数
			    tv_rovenumber.setText(groups.get(groupPosition).getTIMES_NO());
			    // 填充 审批状态信息
			    tv_rovestate.setText(groups.get(groupPosition).getTEMPLET_STATE_DESC());
				 
		return convertView;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		//获取子项Item
		convertView = inflater.inflate(
				R.layout.fragment_childapprove, null);
			TextView tv_child=(TextView)convertView.findViewById(R.id.tv_child);
			cv=(EMR_BLOOD_REACTION_MASTERS) getChild(groupPosition,
						childPosition);
			// ll_blood belongs to whichever group row getGroupView built last, which need not be
			// this child's group.
			ll_blood.setBackgroundColor(Color.rgb(0xeb,0xe9,0xe1));
			tv_child.setText(cv.getTEMPLET_NAME());			
			return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// 子view是否可点击
		return true;
	}

	

}
