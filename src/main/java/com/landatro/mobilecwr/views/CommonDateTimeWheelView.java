/*
 * Provides a shared date/time picker made of three wheels (date, hour, minute) whose entries come
 * from string lists supplied by the caller. getInstance stores the context, format and lists on
 * one static instance. initView then builds the layout and sets the wheels from an initial Date,
 * and the wheel change listeners write each selection into a single Calendar. The confirm button
 * passes that Calendar to the registered callback, and the cancel button passes null. Calls to
 * initColorResource and setShowDate/setShowTime must come before initView to take effect.
 */
package com.landatro.mobilecwr.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.core.utils.ListExtendTools;
import com.landatro.core.utils.ScreenTools;
import com.landatro.mobilecwr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 日期时间通用控件
 */
public class CommonDateTimeWheelView implements OnClickListener {

	/**
	 * One instance serves every caller, and each getInstance call overwrites the context, format
	 * and lists, so the latest caller's data drives the next initView.
	 */
	private static CommonDateTimeWheelView instance = null;
	private Context mContext;
	private WheelView date ;
	private WheelView hours ;
	private WheelView mins ;
	/**
	 * The listener receives this same Calendar object, so later wheel movement changes the value
	 * it has already been given.
	 */
	private Calendar calendarNew;// 最终输出的DateTime
	private List<String> dateList;
	private List<String> hoursList;
	private List<String> minsList;
	/**
	 * Replaced on every getInstance call. It must match the strings in dateList, because both the
	 * initial selection and updateDays use it.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	private onGetDateTimeListener onGetDateTimeListener;
	
	private int wheel_select_bg;
	/**
	 * Default shadow colours, used unless initColorResource supplies others.
	 */
	private int[] shadowColor = {0xFF949494, 0x00FAFCF9, 0x00E6E6E6};
	private int wheel_bg;
	/**
	 * Read when each DateAdapter is built, so a new size from initColorResource applies only to
	 * wheels that initView creates afterwards.
	 */
	private int fontSize = 15;
	
	private boolean showDate = true;
	private boolean showTime = true;
	
	
	 
	/**
	 * 返回选中DateTime的回调
	 */
	public interface onGetDateTimeListener {
		void onGetDateTime(Calendar datatime);
	}
	
	
	private CommonDateTimeWheelView() {
	}
	
	/**
	 * 设置监听器
	 */
	public void setOnGetDateTimeListener(onGetDateTimeListener onGetDateTimeListener) {
		this.onGetDateTimeListener = onGetDateTimeListener;
	}
	
	public onGetDateTimeListener getOnGetDateTimeListener(){
		return onGetDateTimeListener;
	}

	public static CommonDateTimeWheelView getInstance(Context context, SimpleDateFormat dateFormat,
			List<String> dateList, List<String> hoursList, List<String> minsList) {
		// The class lock guards only the check-then-create step; the field assignments below run
		// on every call without the lock.
		if (instance == null) {
			synchronized (CommonDateTimeWheelView.class) {
				if (instance == null) {
					instance = new CommonDateTimeWheelView();
				}
			}
		}

		instance.mContext = context;
		instance.dateFormat = dateFormat;
		instance.dateList = dateList;
		instance.hoursList = hoursList;
		instance.minsList = minsList;
		return instance;
	}
	
	/**
	 * Hours 0..23 with the given dates and minutes.
	 */
	public static CommonDateTimeWheelView getInstance(Context context, SimpleDateFormat dateFormat,
			List<String> dateList, List<String> minsList) {
		// Produces "0".."23", so the item index equals the hour, as initView and updateTimes rely
		// on.
		List<String> hoursList = new ArrayList<String>();
		for (int i = 0; i < 24; i++)
			hoursList.add(i + "");
		return getInstance(context, dateFormat, dateList, hoursList, minsList);
	}
	
	public boolean isShowDate() {
		return showDate;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}
	
	
	/**
	 * 根据showDate、showTime设置动态显示日期、时间控件
	 * @param showDate  日期布局
	 * @param showHour  小时布局
	 * @param showMinute  分钟布局
	 */
	public void showOrHideDateTime(LinearLayout showDate, LinearLayout showHour, LinearLayout showMinute){
		if(!isShowDate()){
			showDate.setVisibility(View.GONE);
		}else{
			showDate.setVisibility(View.VISIBLE);
		}
		
		// Hours and minutes share the showTime flag and cannot be hidden separately.
		if(!isShowTime()){
			showHour.setVisibility(View.GONE);
			showMinute.setVisibility(View.GONE);
		}else{
			showHour.setVisibility(View.VISIBLE);
			showMinute.setVisibility(View.VISIBLE);
		}
	}
	
	
	/*
	 * WheelView 多列颜色控制
	 */
	public void initColorResource(int wheelSelectBg,int[] wheelShowShadowsColor
			,int wheelBg, int wheelFontSize){
		this.wheel_select_bg = wheelSelectBg;
		this.shadowColor = wheelShowShadowsColor;
		this.wheel_bg = wheelBg;
		this.fontSize = wheelFontSize;
	}

	/**
	 * 初始化日期时间选择器的布局
	 */
	public View initView(Date initDate) {
		// 最终返回结果calendar
		calendarNew = Calendar.getInstance();
		// Time fields are read and written in GMT+8 regardless of the device's time zone.
		calendarNew.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// Seconds and milliseconds from initDate are kept in the result, since no wheel sets them.
		calendarNew.setTime(initDate);
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.common_datetime_wheelview_layout, null);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		Button btnSetTime = (Button) view.findViewById(R.id.btnSetTime);
		
		btnCancel.setOnClickListener(this);
		btnSetTime.setOnClickListener(this);
		
		LinearLayout showDate = (LinearLayout)view.findViewById(R.id.showDate);
		LinearLayout showHour = (LinearLayout)view.findViewById(R.id.showHours);
		LinearLayout showMinute = (LinearLayout)view.findViewById(R.id.showMinutes);
		showOrHideDateTime(showDate, showHour, showMinute);
		
		date = (WheelView) view.findViewById(R.id.date);
		hours = (WheelView) view.findViewById(R.id.hour);
		mins = (WheelView) view.findViewById(R.id.minute);
		date.initResourcesIfNecessary(wheel_select_bg, shadowColor, wheel_bg);
		hours.initResourcesIfNecessary(wheel_select_bg, shadowColor, wheel_bg);
		mins.initResourcesIfNecessary(wheel_select_bg, shadowColor, wheel_bg);
		
		date.setViewAdapter(new DateAdapter(mContext, dateList));
		hours.setViewAdapter(new DateAdapter(mContext, hoursList));
		mins.setViewAdapter(new DateAdapter(mContext, minsList));
		
		// 添加监听器
		date.addChangingListener(dateChangedListener);
		hours.addChangingListener(timeChangedListener);
		mins.addChangingListener(timeChangedListener);

		// The hour is used directly as an index, so hoursList must list the hours 0 to 23 in
		// order.
		int curHours = calendarNew.get(Calendar.HOUR_OF_DAY);
		// Minute entries are assumed to be evenly spaced from 0. Twelve entries ("0", "5", …,
		// "55") give step 5, so 37 minutes selects item 7 ("35"). An empty minsList makes this
		// divide by zero.
		int step = 60 / minsList.size();
		int curMinutes = calendarNew.get(Calendar.MINUTE);
		
		// The initial date is formatted with dateFormat and looked up in dateList to find the item
		// to select.
		date.setCurrentItem(ListExtendTools.getCurrSelItem(dateList,dateFormat.format(calendarNew.getTimeInMillis())));
		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes / step);
		return view;
	}

	// 添加“年月日”监听
	private OnWheelChangedListener dateChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The whole date is re-parsed from the selected entry; the old and new indexes are not
			// used.
			updateDays(date);
		}
	};

	// 添加“时分”监听
	private OnWheelChangedListener timeChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateTimes(hours, mins);

		}
	};

	
	/**
	 * 根据选中的日期更新“年”、“月”、“日”
	 */
	private void updateDays(WheelView date) {
		Date seldate = null;
		try {
			// A string that fails to parse leaves seldate null, and calendarNew keeps its previous
			// date.
			seldate = DateTimeTools.getDateTimeFromSring(dateList.get(date.getCurrentItem()), dateFormat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (seldate != null) {
			// Date.getYear counts from 1900, hence the offset. getMonth is 0-based like
			// Calendar.MONTH, so it is passed in unchanged.
			calendarNew.set(Calendar.YEAR, seldate.getYear() + 1900);
			calendarNew.set(Calendar.MONTH, seldate.getMonth());	
			calendarNew.set(Calendar.DAY_OF_MONTH, seldate.getDate());
		}
	}

	// 更新时分
	private void updateTimes(WheelView hours, WheelView mins) {

		// The hour comes from the wheel position, while the minute is parsed from the list entry,
		// so values like "30" work whatever the spacing.
		calendarNew.set(Calendar.HOUR_OF_DAY, hours.getCurrentItem());
		calendarNew.set(Calendar.MINUTE, Integer.valueOf(minsList.get(mins.getCurrentItem())));
		
	}
	
	/**
	 * 日期适配器
	 */
	private class DateAdapter extends AbstractWheelTextAdapter {
		private List<String> datetimeList;

		public DateAdapter(Context context ,List<String> datetimeList) {
			super(context);
			// Colour and size are fixed when the adapter is built; fontSize comes from the outer
			// instance.
			setTextColor(mContext.getResources().getColor(R.color.list_text_color));
			setTextSize(fontSize);
			this.datetimeList = datetimeList;
		}

		@Override
		public int getItemsCount() {
			return datetimeList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return datetimeList.get(index);
		}
		
		@Override
		protected void configureTextView(TextView textView){
			super.configureTextView(textView);
			// Each row is 35 dp tall and fills the wheel's width.
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenTools.dip2px(mContext, 35f)));
		}
	}
	
	/**
	 * 返回事件生成的值
	 */
	public void getCurrDate(){
		// A listener must be registered before the confirm button is tapped, because it is called
		// without a null check.
		getOnGetDateTimeListener().onGetDateTime(calendarNew);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnCancel:
				// Cancel reports null instead of a Calendar, so listeners must handle a null
				// value.
				getOnGetDateTimeListener().onGetDateTime(null);
				break;
				
			case R.id.btnSetTime:
				getCurrDate();
				break;
		}
	}
	

}
