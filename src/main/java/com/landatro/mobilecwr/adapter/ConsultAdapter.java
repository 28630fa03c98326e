/*
 * Adapts a list of consultations to rows showing invite time, department, patient name, bed label
 * and reason. Each row also has an urgency marker driven by the consultation class. getView
 * recycles rows through a ViewHolder, and refresh replaces the list contents in place.
 */
package com.landatro.mobilecwr.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Consultsion;

import java.util.List;

/**
 * 
 * 会诊列表适配器
 */
public class ConsultAdapter extends BaseAdapter{

	/*上下文*/
	private Context context;
	/*会诊集合*/
	private List<Consultsion> conList;
	/*布局导入器*/
	private LayoutInflater inflater;
	
	public ConsultAdapter(Context mContext,List<Consultsion> mConList){
		this.context=mContext;
		this.conList=mConList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return conList!=null?conList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return conList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A ViewHolder is built and attached only when a row is first inflated; recycled rows
		// reuse it to skip repeated view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_consults, null);
			holder.consu_time = (TextView) convertView
					.findViewById(R.id.consu_time);
			holder.consult_ward = (TextView) convertView
					.findViewById(R.id.consult_ward);
			holder.consu_name = (TextView) convertView
					.findViewById(R.id.consu_name);
			holder.consu_size = (TextView) convertView
					.findViewById(R.id.consu_size);
			holder.consult_details = (TextView) convertView
					.findViewById(R.id.consult_details);
			holder.ll_urgent = (LinearLayout) convertView.findViewById(R.id.ll_urgent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Consultsion consu=conList.get(position);
		holder.consu_time.setText(consu.getCONSULT_INVITE_TIME());
		holder.consult_ward.setText(consu.getDEPT_NAME());
		holder.consu_name.setText(consu.getNAME());
		holder.consu_size.setText(consu.getBED_LABEL());
		holder.consult_details.setText(consu.getCONSULT_REASON());
        // The reason is forced onto one line with a trailing ellipsis, so long text is cut at the
        // end.
        holder.consult_details.setSingleLine();
        holder.consult_details.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		// Class "1" hides the urgent marker and "2" shows it; getCONSULT_CLASS must not return
		// null here.
		if(consu.getCONSULT_CLASS().equals("1")){
			holder.ll_urgent.setVisibility(View.GONE);
		}else if(consu.getCONSULT_CLASS().equals("2")){
			holder.ll_urgent.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView consu_time;//会诊时间
		TextView consult_ward;//发起科室
		TextView consu_size;//床号
		TextView consu_name;//病人姓名
		LinearLayout ll_urgent;
		TextView consult_details;//会诊细节
	}
	
	public void refresh(List<Consultsion> obj) {
		// Empties and refills the list given to the constructor, so the caller's list changes as
		// well.
		conList.clear();
		conList.addAll(obj);
		notifyDataSetChanged();
	}
}
