/*
 * Binds a list of orders to card-style rows. Each row shows one line per order member (text plus
 * dosage), an optional usage/frequency line, a start time with an optional stop time, and the
 * doctor. ORDER_STATUS_COLOR is parsed by ToGRBIntColor: the first color goes to the member lines
 * and the second to the row's other texts. When that string is empty, theme colors are used
 * instead. Inflated rows are reused, with their views cached in a ViewHolder stored as the view's
 * tag.
 */
package com.landatro.mobilecwr.patient.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.OrderMember;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewOrderAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so getCount and getView always read its current contents.
     */
    private List<Order> orders;
    private Context context;
    
    public NewOrderAdapter(Context context, List<Order> orders) {
	this.context = context;
	this.orders = orders;
    }

    @Override
    public int getCount() {
	return orders.size();
    }

    @Override
    public Object getItem(int position) {
	return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;
	// A recycled row already carries its ViewHolder. Only a newly inflated row looks its views up
	// and stores a new holder.
	if (convertView != null) {
	    holder = (ViewHolder) convertView.getTag();
	} else {
	    holder = new ViewHolder();
	    convertView = View.inflate(context, R.layout.frame_patient_order_item_layout_new, null);
	    holder.groupNumber = (TextView) convertView.findViewById(R.id.tv_group_num);
	    holder.orderContentList = (LinearLayout) convertView.findViewById(R.id.lv_order_content);
	    holder.useAndFrequency = (TextView) convertView.findViewById(R.id.tv_use);
	    holder.orderTime = (TextView) convertView.findViewById(R.id.tv_time);
	    holder.doctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
	    convertView.setTag(holder);
	}
	Order order = orders.get(position);
	// For example, "255,0,0|0,0,255" yields [[255,0,0],[0,0,255]]: member lines become red and the
	// four row texts become blue.
	String colorStr = order.getORDER_STATUS_COLOR();
	List<int[]> colorList  = null;
	if(!CommonUtils.isStringEmpty(colorStr)){
	    colorList = ToGRBIntColor(colorStr);
	    if(!CommonUtils.isListEmpty(colorList)){
		// Only a second color recolors these four texts. Color.rgb reads the first three entries,
		// so each parsed color needs at least three numbers.
		if(colorList.size()>=2){
		    int[] rgbs = colorList.get(1);
		    holder.groupNumber.setTextColor(Color.rgb(rgbs[0], rgbs[1], rgbs[2]));
		    holder.useAndFrequency.setTextColor(Color.rgb(rgbs[0], rgbs[1], rgbs[2]));
		    holder.orderTime.setTextColor(Color.rgb(rgbs[0], rgbs[1], rgbs[2]));
		    holder.doctorName.setTextColor(Color.rgb(rgbs[0], rgbs[1], rgbs[2]));
		}
	    }
	}else{
	    holder.groupNumber.setTextColor(context.getResources().getColor(R.color.list_bottom));
	    holder.useAndFrequency.setTextColor(context.getResources().getColor(R.color.list_bottom));
	    holder.orderTime.setTextColor(context.getResources().getColor(R.color.list_bottom));
	    holder.doctorName.setTextColor(context.getResources().getColor(R.color.list_bottom));
	}
	// A recycled row still holds the member lines of the position it showed before, so they are
	// removed before new ones are added.
	if(holder.orderContentList.getChildCount() > 0 ){
	    holder.orderContentList.removeAllViews();
	}
	List<OrderMember> orderMembers = order.getMembers();
	for(int i = 0; i < orderMembers.size(); i++){
	    OrderMember om = orderMembers.get(i);
	    View view = View.inflate(context, R.layout.frame_patient_order_detail_order_item_layout_new, null);
	    TextView contentText = (TextView) view.findViewById(R.id.tv_content);
	    TextView unitTextView = (TextView) view.findViewById(R.id.tv_unit);
	    // colorList was parsed once above for the whole row. Each member line takes color index 0.
	    if(!CommonUtils.isStringEmpty(colorStr)){
		if(!CommonUtils.isListEmpty(colorList)){
		    int[] rgbs = colorList.get(0);
		    contentText.setTextColor(Color.rgb(rgbs[0], rgbs[1], rgbs[2]));
		    unitTextView.setTextColor(Color.rgb(rgbs[0], rgbs[1], rgbs[2]));
		}
	    }else{
		contentText.setTextColor(context.getResources().getColor(R.color.item_listview_text));
		unitTextView.setTextColor(context.getResources().getColor(R.color.item_listview_text));	
	    }
	    unitTextView.setText(om.getDOSAGE()+om.getDOSAGE_UNITS());
	    contentText.setText(om.getORDER_TEXT());
	    holder.orderContentList.addView(view);
	}
	
	// Produces "administration  (frequency)". For example, "A" and "F" give "A  (F)", and
	// frequency alone gives "  (F)".
	StringBuilder useAndFrequency = new StringBuilder();
	if(!CommonUtils.isStringEmpty(order.getADMINISTRATION())){
	    useAndFrequency.append(order.getADMINISTRATION());
	}
	if(!CommonUtils.isStringEmpty(order.getFREQUENCY())){
	    useAndFrequency.append("  ").append("(").append(order.getFREQUENCY()).append(")");
	}
	if(!CommonUtils.isStringEmpty(useAndFrequency.toString())){
	    holder.useAndFrequency.setVisibility(View.VISIBLE);
	    holder.useAndFrequency.setText(useAndFrequency);
	}else{
	    // When both parts are empty the line is hidden and also cleared, so a recycled row shows
	    // no stale text.
	    holder.useAndFrequency.setVisibility(View.GONE);
	    holder.useAndFrequency.setText("");
	}
	
	// The start time is shown as month-day hour:minute. Any failure is only logged, which leaves
	// the start part empty.
	StringBuilder timeStr = new StringBuilder();
	try {
	    timeStr.append(DateTimeTools
			    .convertStrToSpecifiedDateTime(order.getSTART_DATE_TIME(),
				    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
				    new SimpleDateFormat("MM-dd HH:mm")));
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// The stop time is added after " | " only when its string is non-empty, so an open order shows
	// just the start.
	if(!CommonUtils.isStringEmpty(order.getSTOP_DATE_TIME())){
	    try {
		    timeStr.append(" | ").append(DateTimeTools
				    .convertStrToSpecifiedDateTime(order.getSTOP_DATE_TIME(),
					    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
					    new SimpleDateFormat("MM-dd HH:mm")));
		} catch (ParseException e) {
		    e.printStackTrace();
		}
	}
	holder.orderTime.setText(timeStr);
	holder.doctorName.setText(order.getDOCTOR());
	return convertView;
    }

    /**
     * The fields are filled once when the row is inflated. In the code shown, groupNumber only has
     * its color set, never its text.
     */
    class ViewHolder {
	TextView groupNumber;
	LinearLayout orderContentList;
	TextView useAndFrequency;
	TextView orderTime;
	TextView doctorName;
    }
    
    /**
     * Parses "r,g,b|r,g,b" into a list of int arrays: first the content color,
     * then the color for the other row texts.
     */
    private List<int[]> ToGRBIntColor(String colorStr) {
	// The pipe is escaped because split takes a regex. Each number is read with Integer.parseInt,
	// so a value such as " 255" with a space throws NumberFormatException. Parts after the second
	// are ignored.
	List<int[]> colorList = new ArrayList<int[]>();
	String[] colors = colorStr.split("\\|");
	// An empty first part is skipped. For example, "|0,0,255" gives a one-entry list, so that
	// color ends up at index 0 and colors the member lines.
	if (colors != null && colors.length > 0
		&& !CommonUtils.isStringEmpty(colors[0])) {
	    String[] rgb = colors[0].split(",");
	    int[] rgbs = new int[rgb.length];
	    for(int i = 0; i < rgb.length; i++){
		rgbs[i] = Integer.parseInt(rgb[i]);
	    }
	    colorList.add(rgbs);
	}
	if (colors != null && colors.length >= 2
		&& !CommonUtils.isStringEmpty(colors[1])) {
	    String[] rgb = colors[1].split(",");
	    int[] rgbs = new int[rgb.length];
	    for(int i = 0; i < rgb.length; i++){
		rgbs[i] = Integer.parseInt(rgb[i]);
	    }
	    colorList.add(rgbs);
	}
	return colorList;
    }
    
}
