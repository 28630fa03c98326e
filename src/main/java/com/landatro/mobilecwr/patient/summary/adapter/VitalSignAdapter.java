/*
 * Shows one row per VitalsignSummary, each row holding an AutoViewFlipper with one card per
 * VitalsignRec of that summary. getView inflates a fresh row, fills the flipper through initView,
 * records the row in values by position and calls startAnim. startAnim starts automatic flipping
 * when the flipper has more than one card. A GestureDetector attached to each row's flipper sends
 * flings to this adapter's onFling, which steps that row's cards up or down through the shared
 * flipper field. Of the OnGestureListener callbacks, only onFling does anything.
 */
package com.landatro.mobilecwr.patient.summary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.VitalsignRec;
import com.landatro.mobilecwr.bean.VitalsignSummary;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.landatro.mobilecwr.views.AutoViewFlipper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VitalSignAdapter extends BaseAdapter implements GestureDetector.OnGestureListener {

	private Context context;
	private List<VitalsignSummary> objPatients;
	/**
	 * This holds the flipper of the row that getView built most recently, or of the row whose
	 * card was last flung. showNextView and showPreviousView act only on that one.
	 */
	private AutoViewFlipper flipper;

	/**
	 * Rows built by getView, keyed by list position; startAnim reads a row back from here, so a
	 * position must be put before startAnim is called for it.
	 */
	Map<Integer, View> values = new HashMap<Integer, View>();

	public VitalSignAdapter(Context context,
			List<VitalsignSummary> objPatients, DisplayMetrics dm) {

		this.context = context;
		this.objPatients = objPatients;
	}

	@Override
	public int getCount() {
		return objPatients.size();
	}

	@Override
	public Object getItem(int position) {
		return objPatients.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// The passed-in view is replaced by a new inflation each time, so each row gets its own
		// flipper with no cards left from another position.
		view = View.inflate(context, R.layout.activity_summary_vital_item_new,
				null);
		flipper = (AutoViewFlipper) view.findViewById(R.id.viewFlipper);
		// Captured per row so a later fling moves this row's cards even after getView has set
		// flipper to another row.
		final AutoViewFlipper rowFlipper = flipper;
		GestureDetector mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				flipper = rowFlipper;
				return VitalSignAdapter.this.onFling(e1, e2, velocityX, velocityY);
			}
		});
		flipper.setGestureDetector(mGestureDetector);

		List<View> viewLists = initView(position);

		for (int i = 0; i < viewLists.size(); i++) {
			flipper.addView(viewLists.get(i));
		}

		values.put(position, view);

		startAnim(position);
		return view;

	}

	public void startAnim(int taskID) {

		// Expects the row root to be a LinearLayout whose first child is the ViewFlipper; a
		// position not yet built yields null and nothing happens.
		LinearLayout view = (LinearLayout) values.get(taskID);
		
		if (view != null) {

			ViewFlipper viewFlipper = (ViewFlipper) view.getChildAt(0);
			if (viewFlipper.getChildCount() > 1) {
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
						context, R.anim.push_bot_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						context, R.anim.push_bot_out));
				// Stepping back from the first card wraps to the last one before automatic
				// flipping starts.
				viewFlipper.showPrevious();
				viewFlipper.setAutoStart(true);
				// Each of the first six positions has its own interval in milliseconds, for
				// example position 3 flips every 7000; positions 0 and 4 share 4500, 2 and 5 share
				// 5000, and any position from 6 up uses 6000.
				if (taskID == 0) {
					viewFlipper.setFlipInterval(4500);
				} else if (taskID == 1) {
					viewFlipper.setFlipInterval(6000);
				} else if (taskID == 2) {
					viewFlipper.setFlipInterval(5000);
				} else if (taskID == 3) {
					viewFlipper.setFlipInterval(7000);
				}  else if (taskID == 4) {
					viewFlipper.setFlipInterval(4500);
				} else if (taskID == 5) {
					viewFlipper.setFlipInterval(5000);
				} else {
					viewFlipper.setFlipInterval(6000);
				}
				viewFlipper.startFlipping();
			}
		}
	}

	/**
	 * 显示下一个的动画
	 */
	private void showNextView() {
		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_top_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_top_out));
		flipper.showNext();
	}

	/**
	 * 显示上一个的动画
	 */
	private void showPreviousView() {
		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_bot_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_bot_out));
		flipper.showPrevious();
	}

	private List<View> initView(int position) {

		List<VitalsignRec> vitalsignRecs = objPatients.get(position).getVitalsignRecs();
		List<View> viewLists = new ArrayList<View>();
		// One card is inflated per record; the flipper's resulting child count decides in
		// startAnim whether automatic flipping starts.
		for (int i = 0; i < vitalsignRecs.size(); i++) {
			View view = View.inflate(context,
					R.layout.activity_summary_vital_item, null);

			TextView heartName = (TextView) view.findViewById(R.id.tv_vital_name);
			TextView heartDate = (TextView) view.findViewById(R.id.tv_vital_date);
			TextView heartValue = (TextView) view.findViewById(R.id.tv_vital_value);
			TextView heartValueTop = (TextView)view.findViewById(R.id.tv_vital_value_top);
			ImageView picture = (ImageView) view
					.findViewById(R.id.iv_vital_img);

			VitalsignRec vitalsignRec = vitalsignRecs.get(i);
			heartValue.setText(vitalsignRec.getVITAL_SIGNS_VALUES());
			if (vitalsignRec.getVITAL_SIGNS().equals("体温")) {
				picture.setBackgroundResource(R.drawable.ic_tiwen);
			} else if (vitalsignRec.getVITAL_SIGNS().equals("脉搏")) {
				picture.setBackgroundResource(R.drawable.ic_maibo);
			} else if (vitalsignRec.getVITAL_SIGNS().equals("血压")) {
				// A blood-pressure value such as 120/80 is split on the slash: 120 goes in the
				// upper text and /80 in the main one; without a slash the whole value stays in the
				// main text.
				picture.setBackgroundResource(R.drawable.ic_xueya);
				heartValueTop.setVisibility(View.VISIBLE);
				String value = vitalsignRec.getVITAL_SIGNS_VALUES();
				if(!CommonUtils.isStringEmpty(value)){
					String[] split = value.split("/");
					if (split.length > 1) {
						heartValueTop.setText(split[0]);
						heartValue.setText("/" + split[1]);
					}

				}
			} else if (vitalsignRec.getVITAL_SIGNS().equals("呼吸")) {
				picture.setBackgroundResource(R.drawable.ic_huxi);
			} else if (vitalsignRec.getVITAL_SIGNS().equals("心率")) {
				picture.setBackgroundResource(R.drawable.ic_xinlv);
				heartValue.setTextColor(Color.RED);

			} else {
				picture.setBackgroundResource(R.drawable.ico_xindian);
			}
			heartName.setText(vitalsignRec.getVITAL_SIGNS());

			try {
				// Timestamps in yyyy-MM-dd HH:mm:ss.SSS are shown as MM-dd HH:mm; a parse failure
				// leaves the date text unset and only prints the error.
				heartDate.setText(DateTimeTools
						.convertStrToSpecifiedDateTime(vitalsignRec
								.getTIME_POINT(),
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
								new SimpleDateFormat("MM-dd HH:mm")));

			} catch (ParseException e) {
				e.printStackTrace();
			}

			viewLists.add(view);
		}
		
		return viewLists;

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A vertical fling of more than 10 pixels upward, for example from y 200 to y 150, shows
		// the next card, and the same distance downward shows the previous one; returning false
		// reports the event as not consumed.
		if (e1.getY() - e2.getY() > 10 && Math.abs(velocityY) > 0) {
			showNextView();
		} else if (e2.getY() - e1.getY() > 10 && Math.abs(velocityY) > 0) {
			showPreviousView();
		}
		return false;
	}

}
