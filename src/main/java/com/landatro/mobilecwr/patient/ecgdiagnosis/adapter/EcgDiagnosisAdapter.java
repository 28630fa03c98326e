/*
 * Shows a list of ECG diagnosis records, filling each row's text fields and cutting the apply and
 * audit times down to minutes. Rows are recycled through a holder stored as the view tag. One
 * index held by the adapter marks which row's detail section is open. Each row's toggle icon gets
 * a click listener that changes that index and redraws the list, so at most one row is expanded at
 * a time.
 */
package com.landatro.mobilecwr.patient.ecgdiagnosis.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.EcgDiagnosis;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class EcgDiagnosisAdapter extends BaseAdapter{
	private List<EcgDiagnosis> diagnosis;
	private Context context;
	/**
	 * Index of the one expanded row, or -1 when none is. Only one row can be open because a click
	 * replaces this value.
	 */
	private int expandPosition = -1;
	
	public EcgDiagnosisAdapter(Context context, List<EcgDiagnosis> diagnosis){
		this.context = context;
		this.diagnosis = diagnosis;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view asks for no items or views.
		return diagnosis== null ? 0 : diagnosis.size();
	}

	@Override
	public Object getItem(int position) {
		return diagnosis.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so ids do not follow a record if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Fresh rows are inflated and their children looked up once. Recycled rows reuse the
		// holder saved in the tag, which avoids calling findViewById again.
		if(convertView == null){
			holder = new ViewHolder();
			convertView =  View.inflate(context, R.layout.frame_patient_ecgdiagnosis_item_layout, null); 
			holder.reservationNo = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.applyTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.auditTime = (TextView) convertView.findViewById(R.id.tv_audit_time);
			holder.testTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);
			holder.ecgType = (TextView) convertView.findViewById(R.id.tv_type);
			holder.doctor = (TextView) convertView.findViewById(R.id.tv_audit_doctor_name);
			holder.diagResult = (TextView) convertView.findViewById(R.id.tv_result);
			holder.ll_ecg  = (LinearLayout) convertView.findViewById(R.id.ll_ecg);
			holder.im_apprl=(ImageView) convertView.findViewById(R.id.im_apprl);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		EcgDiagnosis ecgDiagnosis = diagnosis.get(position);
		holder.reservationNo.setText(ecgDiagnosis.getReservationNo());
		holder.ecgType.setText(ecgDiagnosis.getECG_TYPE());
		holder.testTypeName.setText(ecgDiagnosis.getTEST_TYPE_NAME());
		holder.diagResult.setText(ecgDiagnosis.getDIAG_EX());
		holder.doctor.setText(ecgDiagnosis.getAUDIT_DOCTOR());
		
		String applyTime = ecgDiagnosis.getAPPLY_TIME();
		// Clearing before the check keeps a recycled row from showing the previous record's time
		// when this record has none.
		holder.applyTime.setText("");
		if(!CommonUtils.isStringEmpty(applyTime)){
			try {
				// Reformats the stored time by dropping seconds and milliseconds; text that fails
				// to parse is logged and the field is left blank.
				String apply_time = DateTimeTools.convertStrToSpecifiedDateTime(applyTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), 
						new SimpleDateFormat("yyyy-MM-dd HH:mm"));
				holder.applyTime.setText(apply_time); 
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		String auditTime = ecgDiagnosis.getAUDIT_TIME();
		// This follows the same steps as the apply time: blank first, then overwrite only on a
		// successful parse. For example, a value with seconds and milliseconds becomes
		// year-month-day hour:minute.
		holder.auditTime.setText("");
		if(!CommonUtils.isStringEmpty(auditTime)){
			try {
				String apply_time = DateTimeTools.convertStrToSpecifiedDateTime(auditTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
						new SimpleDateFormat("yyyy-MM-dd HH:mm"));
				holder.auditTime.setText(apply_time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		View div = holder.ll_ecg;
        if (ecgDiagnosis != null) {

            // A new listener bound to this position is attached on every bind, because a recycled
            // row may now stand for a different position.
            holder.im_apprl.setOnClickListener(new listClicker(position));
            // Both the icon and the section visibility are set in each branch, so a recycled row
            // never keeps another position's expanded look.
            if (expandPosition == position) {
                div.setVisibility(View.VISIBLE);
                holder.im_apprl.setImageResource(R.drawable.group_point_press);
            } else {
                holder.im_apprl.setImageResource(R.drawable.group_point);
                div.setVisibility(View.GONE);
            }
        }
		
		return convertView;
	}

	class ViewHolder{
		TextView reservationNo;
		TextView applyTime;
		TextView auditTime;
		TextView testTypeName;
		TextView doctor;
		TextView diagResult;
		TextView ecgType;
		LinearLayout ll_ecg;
        ImageView im_apprl;
	}
	class listClicker implements View.OnClickListener {
        private int position;

        public listClicker(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // Clicking the open row closes it by setting -1. Clicking any other row moves the
            // expansion there and implicitly closes the old one. notifyDataSetChanged then rebinds
            // the visible rows so both change together.
            if (expandPosition == position) {
                expandPosition = -1;
            } else {
                expandPosition = position;
            }
            notifyDataSetChanged();

        }

    }
}
