/*
 * Binds a list of Pathology reports to list rows, one row per report showing its type, number,
 * result, applying department, audit state, check time and report time. getView inflates the row
 * layout once and stores the looked-up views in the inner ViewHolder, kept as the row's tag. When
 * a row is reused, getView only rebinds the text. The count, item and id methods all treat a null
 * or empty list as having no rows, and getView skips binding in that case.
 */
package com.landatro.mobilecwr.patient.pathology.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Pathology;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PathologyAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as the caller's list itself; it may be null, which each accessor below checks before
     * use.
     */
    private List<Pathology> pathologies;

    public PathologyAdapter(Context context,List<Pathology> pathologies) {
        this.context = context;
        this.pathologies = pathologies;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so the list asks for no rows from this adapter.
        return pathologies != null && pathologies.size() > 0 ? pathologies.size() :0;
    }

    @Override
    public Object getItem(int position) {
        return pathologies != null && pathologies.size() > 0 ? pathologies.get(position) :null;
    }

    @Override
    public long getItemId(int position) {
        return pathologies != null && pathologies.size() > 0 ? position :0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A recycled row already carries its ViewHolder as tag, so the lookups below run only when
        // a row is first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.frame_patient_pathology_item_layout, null);
            holder.reportType = (TextView) convertView.findViewById(R.id.tv_report_type);
            holder.reportNo = (TextView) convertView.findViewById(R.id.tv_report_no);
            holder.reportResult = (TextView) convertView.findViewById(R.id.tv_report_result);
            holder.checkTime = (TextView) convertView.findViewById(R.id.tv_check_time);
            holder.reportTime = (TextView) convertView.findViewById(R.id.tv_report_time);
            holder.reportApplyDept = (TextView) convertView.findViewById(R.id.tv_apply_dept);
            holder.auditState = (TextView) convertView.findViewById(R.id.tv_state);
            holder.ll_ecg = (LinearLayout) convertView.findViewById(R.id.ll_ecg);
            holder.im_apprl = (ImageView) convertView.findViewById(R.id.im_apprl);
            convertView.setTag(holder);
        }

        if (pathologies != null && pathologies.size() > 0) {
            Pathology pathology = pathologies.get(position);
            holder.reportType.setText(pathology.getREPORT_TYPE());
            holder.reportNo.setText(pathology.getREPORT_NO());
            holder.reportResult.setText(pathology.getREPORT_RESULT());
            holder.reportApplyDept.setText(pathology.getREPORT_APPLY_DEPT());
            holder.auditState.setText(pathology.getAUDIT_STATE());
            // Cleared first because a recycled row still holds the previous report's time; without
            // this an empty or unparsable time would show the stale value.
            holder.checkTime.setText("");
            String checkTime = pathology.getCHECK_TIME();
            // Times arrive as "yyyy-MM-dd HH:mm:ss.SSS" and are shown to the minute, dropping
            // seconds and milliseconds. An empty time leaves the field blank.
            if(!CommonUtils.isStringEmpty(checkTime)) {
                try {
                    holder.checkTime.setText(DateTimeTools.convertStrToSpecifiedDateTime(checkTime,
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
                } catch (ParseException e) {
                    // On a parse failure the field keeps the blank set above and the error is only
                    // printed.
                    e.printStackTrace();
                }
            }
            // Same clear-then-convert steps as the check time, for the same row-reuse reason.
            holder.reportTime.setText("");
            String reportTime = pathology.getREPORT_TIME();
            if(!CommonUtils.isStringEmpty(reportTime)) {
                try {
                    holder.reportTime.setText(DateTimeTools.convertStrToSpecifiedDateTime(reportTime,
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return convertView;
    }

    /**
     * Holds one row's child views so getView can rebind a reused row without calling findViewById
     * again.
     */
    class ViewHolder {
        TextView reportType;
        TextView reportNo;
        TextView reportResult;
        TextView checkTime;
        TextView reportTime;
        TextView reportApplyDept;
        TextView auditState;
        LinearLayout ll_ecg;
        ImageView im_apprl;
    }

}
