/*
 * Shows a swipeable guide of six full-screen images with a row of dot indicators; the last page
 * holds a hospital picker. Tapping the picker area loads the hospital list in the background. On
 * success the wheel is filled and the second layout replaces the dots and select area; otherwise
 * the activity goes straight to LoginActivity. Turning the wheel records the chosen hospital's
 * name, address and event name, and confirming saves them as the current server and hospital
 * before opening LoginActivity. A resetting intent extra opens the guide on its last page.
 */
package com.landatro.mobilecwr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.adapter.HospitalSelectAdapter;
import com.landatro.mobilecwr.bean.HospitalConfig;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.landatro.mobilecwr.utils.PropertiesManager;
import com.landatro.mobilecwr.views.CustomedDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class SuggestingActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		OnWheelChangedListener {

	private ViewPager viewPager;
	private LinearLayout points;
	private int[] imageResIDs;
	private List<View> imageViewList;
	/**
	 * Index of the dot now enabled; onPageSelected disables it before enabling the new one.
	 */
	private int previousSelectPosition = 0;
	private RelativeLayout selectLayout;
	private RelativeLayout secondLayout;
	private Context context;
	private CustomedDialog dialog;
	private WheelView nameView;
	private String currentUrl;
	private TextView currentName;
	private List<HospitalConfig> configs = new ArrayList<HospitalConfig>();
	/**
	 * Passed to the wheel as its shadow colours.
	 */
	private int[] shadowColor = { 0xFF7EB36C, 0x007EB36C, 0x007EB36C };
	private boolean resetting;
	private WheelViewAdapter viewAdapter;
	private String hospital_name;
	private String event_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_layout);
		context = this;
		resetting = getIntent().getBooleanExtra("resetting", false);
		initView();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		points = (LinearLayout) findViewById(R.id.ll_points);

		prepareData();

		ViewPagerAdapter adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		if (resetting) {
			// When resetting, the pager jumps to the picker page, which is always the last image.
			viewPager.setCurrentItem(imageResIDs.length - 1);
		}
		// Enables the dot at previousSelectPosition, which is 0 unless a page change has already
		// been reported.
		points.getChildAt(previousSelectPosition).setEnabled(true);
	}

	private void prepareData() {
		imageViewList = new ArrayList<View>();
		imageResIDs = getImageResIDs();

		// Builds one page and one dot per image. Only the last index gets the inflated picker
		// layout whose controls are looked up here, so selectLayout, secondLayout, currentName and
		// nameView exist only after this loop.
		for (int i = 0; i < imageResIDs.length; i++) {

			if (i == imageResIDs.length - 1) {
				View viewLayout = View.inflate(this, R.layout.suggest_last_view, null);
				viewLayout.setBackgroundResource(imageResIDs[i]);
				selectLayout = (RelativeLayout) viewLayout.findViewById(R.id.rl_select_hospital);
				secondLayout = (RelativeLayout) viewLayout.findViewById(R.id.rl_second);
				selectLayout.setOnClickListener(this);
				viewLayout.findViewById(R.id.guide_ok).setOnClickListener(this);

				currentName = (TextView) viewLayout.findViewById(R.id.current_name);

				nameView = (WheelView) viewLayout.findViewById(R.id.wheel_hospital_name);
				nameView.initResourcesIfNecessary(R.color.translate, shadowColor, R.drawable.gudie_wheel_bg);
				// The wheel shows three rows; its listener is added after setCurrentItem, so that
				// initial move does not fire onChanged.
				nameView.setVisibleItems(3);
				nameView.setCurrentItem(0, true);
				nameView.addChangingListener(this);

				imageViewList.add(viewLayout);
			} else {
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(imageResIDs[i]);
				imageViewList.add(iv);
			}

			// Each dot is 20 by 20 pixels with a 12-pixel left margin and starts disabled;
			// onPageSelected enables the dot for the current page.
			View view = new View(this);
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.points_selector));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
			lp.leftMargin = 12;
			view.setLayoutParams(lp);
			view.setEnabled(false);

			points.addView(view);
		}
	}

	private int[] getImageResIDs() {
		return new int[] { R.drawable.suggest_1, R.drawable.suggest_2, R.drawable.suggest_3, R.drawable.suggest_4,
				R.drawable.suggest_5, R.drawable.suggest_6 };
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		points.getChildAt(previousSelectPosition).setEnabled(false);
		points.getChildAt(position).setEnabled(true);

		previousSelectPosition = position;
	}

	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Pages come from imageViewList rather than being created here, so each page keeps its
		 * views and state while removed and re-added.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(imageViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(imageViewList.get(position));

			return imageViewList.get(position);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_select_hospital:
			new LoadTask().execute();
			break;
		case R.id.guide_ok:
			enterApp();
			break;
		default:
			break;
		}

	}

	/**
	 * 进入应用
	 */
	private void enterApp() {
		this.finish();
		// When currentUrl counts as empty, stored settings are left alone but LoginActivity still
		// opens. currentUrl is set only by onChanged, so it stays unset until the wheel is turned.
		if (!CommonUtils.isStringEmpty(currentUrl)) {
			// 设置当前服务器
			PropertiesManager.setMobileServiceUrl(currentUrl);
			// The chosen URL goes to PropertiesManager, AppConstant.URL and shared preferences
			// alike.
			AppConstant.URL = currentUrl;
			SharedParametersService.setCurrentHospitalName(context, hospital_name);
			SharedParametersService.setHospitalEventName(context, event_name);
			SharedParametersService.setCurrentHospitalUrl(context, currentUrl);
		}
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	private void toggleLayout() {
		points.setVisibility(View.GONE);
		selectLayout.setVisibility(View.GONE);

		secondLayout.setVisibility(View.VISIBLE);
	}

	private class LoadTask extends AsyncTask<Object, Object, JHMessage> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Held in the activity field so onPostExecute can dismiss it.
			dialog = CustomedDialog.getInstance(context, "正在加载...", new ProgressBar(context));
			dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			OnLineDataLogic datalogic = new OnLineDataLogic(context);
			return datalogic.getSyncHospitals("");
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JHMessage result) {
			super.onPostExecute(result);

			dialog.dismiss();

			// Any outcome other than message id "1" with a non-null list sends the user straight
			// to LoginActivity without choosing a hospital.
			if (result != null) {
				if (result.getMsgId().equals("1")) {
					List<HospitalConfig> cList = (List<HospitalConfig>) result.getObj();
					if (cList != null) {
						configs.addAll(cList);
						// The adapter is built over configs itself, so wheel indices reported to
						// onChanged match positions in that list.
						viewAdapter = new HospitalSelectAdapter(context, configs);
						nameView.setViewAdapter(viewAdapter);
						toggleLayout();
					} else {
						enterMain();
					}

				} else {
					enterMain();
				}
			} else {
				enterMain();
			}
		}

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is a wheel index into configs, which is filled before the wheel gets its
		// adapter.
		currentName.setText(configs.get(newValue).getHOSPITAL_NAME());
		currentUrl = configs.get(newValue).getHOSPITAL_ADDRESS();
		hospital_name = configs.get(newValue).getHOSPITAL_NAME();
		event_name = configs.get(newValue).getEVENT_NAME();
	}

	/**
	 * 跳转
	 */
	private synchronized void enterMain() {
		// Closes the guide and opens LoginActivity without saving any hospital settings.
		this.finish();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics session tracking is paused and resumed along with the activity.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
