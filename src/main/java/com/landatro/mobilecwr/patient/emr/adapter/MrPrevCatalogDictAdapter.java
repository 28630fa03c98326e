/*
 * Lists previous visits, one row per MrPrevCatalogDict, each labelled with its visit number and
 * holding a non-scrolling expandable list of that visit's catalogs and files. Every bind gives the
 * inner list a new MrPrevTwoCatalogDictExpandAdapter, so expansion state is kept in tempCheckList,
 * keyed by visit id. Expand and collapse listeners record or drop group positions and refresh the
 * adapter, and getView re-expands the recorded groups. Child clicks are forwarded, with the file
 * and its catalog dict, to the registered GetChildClickListener.
 */
package com.landatro.mobilecwr.patient.emr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.MrCatalogDict;
import com.landatro.mobilecwr.bean.MrCatalogList;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.MrPrevCatalogDict;
import com.landatro.mobilecwr.views.NoScrollExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 目录清单适配器
 *
 *
 */
public class MrPrevCatalogDictAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<MrPrevCatalogDict> groups;

	/**
	 * childs.get(i) is the catalog list of groups.get(i); setData builds the two together.
	 */
	private List<List<MrCatalogList>> childs;

	private List<MrPrevCatalogDict> mrPrevCatalogDicts ;

	/**
	 * Maps a visit id, as text, to the positions of that visit's inner groups that are expanded; a
	 * key is removed once its list is empty.
	 */
	private HashMap<String,List<Integer>> tempCheckList=new HashMap<String,List<Integer>>();

	private GetChildClickListener onCallBackChildClickListener;

	public GetChildClickListener getOnCallBackChildClickListener() {
		return onCallBackChildClickListener;
	}

	public void setOnCallBackChildClickListener(GetChildClickListener onCallBackChildClickListener) {
		this.onCallBackChildClickListener = onCallBackChildClickListener;
	}

	public MrPrevCatalogDictAdapter(Context context, List<MrPrevCatalogDict> mrPrevCatalogDicts) {
		this.context = context;
		this.mrPrevCatalogDicts = mrPrevCatalogDicts;
		inflater = LayoutInflater.from(context);
		setData();
	}

	/**
	 * Rebuilds both lists from the source on each call; a null source leaves them empty.
	 */
	private void setData(){
		groups=new ArrayList<MrPrevCatalogDict>();
		childs=new ArrayList<List<MrCatalogList>>();
		if(mrPrevCatalogDicts!=null){
			groups.clear();childs.clear();
			for(MrPrevCatalogDict dict:mrPrevCatalogDicts){
				groups.add(dict);
				childs.add(dict.getCatalogDicts());
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		setData();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts the source list directly, which matches groups after setData.
		return mrPrevCatalogDicts==null?0:mrPrevCatalogDicts.size();
	}

	@Override
	public Object getItem(int location) {
		return mrPrevCatalogDicts.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}
	/**
	 * Duplicate positions are ignored, and a refresh happens only when a new position is stored.
	 * getView's expandGroup calls fire onGroupExpand again for positions already stored, and the
	 * contains check keeps each bind from starting another refresh.
	 */
	public void addCheckValue(String key,int groupPosition){
		List<Integer> temps=tempCheckList.get(key);
		if(temps==null){
			temps=new ArrayList<Integer>();
		}
		if(!temps.contains(groupPosition)){
			temps.add(groupPosition);
			tempCheckList.put(key, temps);
			notifyDataSetChanged();
		}
	}
	public void removeCheckValue(String key,int groupPosition){
		List<Integer> temps=tempCheckList.get(key);
		if(temps!=null){
			if( temps.contains(groupPosition)){
				// The cast to Integer selects remove(Object), so the position value is removed
				// rather than the element at that index: with [0, 3], removing 3 leaves [0], and
				// removing 0 then drops the key.
				temps.remove((Integer)groupPosition);
				if(temps.size()<=0)
					tempCheckList.remove(key);
				else
					tempCheckList.put(key, temps);
				notifyDataSetChanged();
			}
		}
	}

	public View getView(final int position,View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.frame_patient_emr_catalog_prev_item, null);
		}
		final int index=position;
		MrPrevCatalogDict cv = groups.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.group_name);

		if(cv!=null)
			tv.setText("第"+cv.getVISIT_ID()+"次");
		// The listeners are attached before the expandGroup calls below, so restoring expansion
		// passes through addCheckValue.
		NoScrollExpandListView emrGroupList=(NoScrollExpandListView)convertView.findViewById(R.id.prevGroupList);
		//创建监听器
		emrGroupList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				addCheckValue(groups.get(index).getVISIT_ID()+"", groupPosition);
			}
		});
		emrGroupList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) {
				removeCheckValue(groups.get(index).getVISIT_ID()+"", groupPosition);
			}
		});
		emrGroupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				// Casts the inner list's adapter to read the clicked file and its group dict.
				MrPrevTwoCatalogDictExpandAdapter adapter=(MrPrevTwoCatalogDictExpandAdapter)parent.getExpandableListAdapter();
				if(onCallBackChildClickListener!=null){
					MrFile file=(MrFile)adapter.getChild(groupPosition, childPosition);
					MrCatalogDict dict=(MrCatalogDict)adapter.getGroup(groupPosition);
					onCallBackChildClickListener.getFile(file,dict);
				}
				// Returning false after the callback lets the list still apply its own child-click
				// handling.
				return false;
			}
		});


		// A new inner adapter per bind means the row starts with every group collapsed until the
		// loop below restores them.
		final MrPrevTwoCatalogDictExpandAdapter mrCatalogDictAdatper=new MrPrevTwoCatalogDictExpandAdapter(context, childs.get(position));
		emrGroupList.setAdapter(mrCatalogDictAdatper);
		 // The visit label is hidden when the visit has no catalogs.
		 if(childs.get(position).size()==0){
			 tv.setVisibility(View.GONE);
		 }else{
			 tv.setVisibility(View.VISIBLE);
		 }
		 // Scans the keys for this visit's id and expands each stored position under it.
		 Iterator<String> iter = tempCheckList.keySet().iterator();
		 while (iter.hasNext()) {
			String key = iter.next();
			  if(key.equals(cv.getVISIT_ID()+"")){
				  List<Integer> nums=tempCheckList.get(key);
					if(nums!=null){
						for(Integer num:nums){
							emrGroupList.expandGroup(num);
						}
					}
			  }

		}
		// Full width, with height wrapping the inner list, so the whole expanded list shows inside
		// the row.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);

		convertView.setLayoutParams(lp);

		return convertView;
	}


	/**
	 * 病历子项点击回调
	 */
	public interface GetChildClickListener {
		/**
		 * Receives the clicked file and the catalog dict of the group it belongs to.
		 */
		public void getFile(MrFile file, MrCatalogDict dict);
	}
}
