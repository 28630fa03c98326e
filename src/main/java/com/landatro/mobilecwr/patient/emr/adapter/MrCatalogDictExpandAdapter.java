/*
 * Adapts a list of MrCatalogList entries to an expandable list. Each entry's MrCatalogDict becomes
 * a group row showing the catalog name and file count, and its MrFile list becomes child rows
 * showing the topic and a formatted creation time. setData copies the entries into two parallel
 * lists, groups and childs, whose indexes match. notifyDataSetChanged rebuilds both lists from the
 * same source list before the view refresh, so changes to that list appear on the next notify.
 */
package com.landatro.mobilecwr.patient.emr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.MrCatalogDict;
import com.landatro.mobilecwr.bean.MrCatalogList;
import com.landatro.mobilecwr.bean.MrFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 目录清单适配器
 * 
 * 
 */
public class MrCatalogDictExpandAdapter extends BaseExpandableListAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "VitalsignListExpandAdapter";
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * groups.get(i) and childs.get(i) come from the same entry, so the two lists stay the same
	 * length.
	 */
	private List<MrCatalogDict> groups;
	private List<List<MrFile>> childs;
	private List<MrCatalogList> mrPrevCatalogDicts; 
	private MrCatalogDict currObj;

	
	public MrCatalogDictExpandAdapter(Context context,	List<MrCatalogList> mrPrevCatalogDicts) {
		this.context = context;
		this.mrPrevCatalogDicts = mrPrevCatalogDicts;
		setData();
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Makes new lists on each call; a null source leaves both empty, so the group count is zero.
	 */
	private void setData(){
		groups=new ArrayList<MrCatalogDict>();
		childs=new ArrayList<List<MrFile>>();
		if(mrPrevCatalogDicts!=null){
			groups.clear();childs.clear();
			for(MrCatalogList dict:mrPrevCatalogDicts){
				groups.add(dict.getDict());
				childs.add(dict.getMrFiles());
			}
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		setData();
		super.notifyDataSetChanged();
	}

	/**
	 * Unlike getChildrenCount, this expects the group's file list to be non-null.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	/**
	 * Child and group ids are plain positions, which hasStableIds reports as stable.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	/**
	 * Stores the selected dict and rebuilds the data through notifyDataSetChanged.
	 */
	public void setCurrSelObj(MrCatalogDict obj){
		this.currObj= obj;
		this.notifyDataSetChanged();
	};

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MrFile cv = (MrFile) getChild(groupPosition, childPosition);
		final View view;
		// A recycled row is reused as it is; only the fields set below change.
		if (convertView == null) {
			view = inflater.inflate(R.layout.frame_patient_emr_catalog_child_item_layout, null);
		} else {
			view = convertView;
		}
		TextView tv = (TextView) view.findViewById(R.id.tvCatalogName);
		
		tv.setText(cv.getTOPIC());

		// 病历创建时间
		TextView tvMrFileTime = (TextView) view.findViewById(R.id.tvMrFileTime);
		try {
			// Parses the stored timestamp in year-month-day hours:minutes:seconds.milliseconds
			// form and drops the seconds and milliseconds for display; if parsing fails, the trace
			// is printed and the time text is not set.
			String time=DateTimeTools.convertStrToSpecifiedDateTime(cv.getCAPTION_DATE_TIME(),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),new SimpleDateFormat("yyyy-MM-dd HH:mm"));
			tvMrFileTime.setText(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		 // Guards both levels so that a missing list counts as zero files.
		 if(childs ==null){
			 return 0;
		 }else{
			 if(childs.get(groupPosition)==null){
				return 0;
			 }else{
				 return childs.get(groupPosition).size();
			 }
		 }
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	public List<MrFile> getChildList(int groupPosition){
		return childs.get(groupPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		final View view;

		if (convertView == null) {
			view = inflater.inflate(R.layout.frame_patient_emr_catalog_group_item_layout, null);
		}else {
			view = convertView;
		}
		ImageView mgroupimage = (ImageView) view.findViewById(R.id.point);
		RelativeLayout layout=(RelativeLayout) view.findViewById(R.id.content);
		// The pressed-point icon means the group is collapsed or has no files. This check, like
		// getChildrenCount, treats a null child list as empty.
		if(!isExpanded||getChildrenCount(groupPosition)==0) {
			mgroupimage.setImageResource(R.drawable.group_point_press);
		}else{
			mgroupimage.setImageResource(R.drawable.group_point);
		}
		MrCatalogDict cv = groups.get(groupPosition);
		TextView tv = (TextView) view.findViewById(R.id.group_name);
		TextView tvnumber=(TextView) view.findViewById(R.id.tv_number);
		// Name and count are filled only when the group has a dict.
		if(cv!=null) {
			tv.setText(cv.getCATALOG_NAME());
			tvnumber.setText(getChildrenCount(groupPosition)+"");
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


}
