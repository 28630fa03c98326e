/*
 * Builds a wheel picker of date strings and five-minute steps, then shows it in a 600 by 600
 * dialog. The listener ignores the chosen time, so the test passes whenever building and showing
 * the view does not throw.
 */
package com.landatro.testview;

import android.app.Dialog;
import android.test.AndroidTestCase;
import android.view.View;
import android.view.ViewGroup;

import com.landatro.core.R;
import com.landatro.mobilecwr.views.CommonDateTimeWheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TestCommonDateView extends AndroidTestCase {
	public void testCommonDateView(){
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		List<String> datelist = new ArrayList<String>();
		int[] wheel = new int[]{0xff949494, 0x00fafcf9, 0x00e6e6e6};
		// Counts down so the list runs oldest first: i=4 gives the date four days ago and i=0
		// gives today, five entries in all.
		for(int i = 4; i>=0;i--){
			String date = dateFormat.format(System.currentTimeMillis()-(i*24*60*60*1000));
			datelist.add(date);
		}
		
		List<String> minslist = new ArrayList<String>();
		// Keeps the multiples of five below 59, which are 0, 5, up to 55, twelve entries.
		for(int i = 0; i<59; i++){
			if(i%5==0)
				minslist.add(i+"");
		}
		Date cDate=new Date(System.currentTimeMillis());
		CommonDateTimeWheelView view = CommonDateTimeWheelView.getInstance(getContext(), dateFormat, datelist, minslist);
		view.initColorResource(R.drawable.wheel_val, wheel, R.drawable.wheel_bg, 0x1b);
		view.setOnGetDateTimeListener(new CommonDateTimeWheelView.onGetDateTimeListener() {
			
			public void onGetDateTime(Calendar calendar) {
			}
		});
		View v = view.initView(cDate);
		Dialog dialog = new Dialog(getContext());
		dialog.setContentView(v, new ViewGroup.LayoutParams(600,600));
		dialog.show();
	}
}
