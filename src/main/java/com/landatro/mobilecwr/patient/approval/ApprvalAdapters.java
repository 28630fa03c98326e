/*
 * Binds a list of BloodApprove records to list rows. Each row shows the applicant header fields,
 * an approval button whose label depends on the approval state, and a detail area that expands on
 * tap. getView inflates and caches each row's child views in a ViewHolder once, then refills them
 * on every call. The adapter keeps one expandPosition, so at most one row shows its details, and
 * tapping a row's image toggles it and redraws the list. Taps on the approval button go to a
 * caller-supplied MyClickListener, which gets the row position from the button's tag.
 */
package com.landatro.mobilecwr.patient.approval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.BloodApprove;

import java.util.List;

public class ApprvalAdapters extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, not copied, so refresh() changes that same list in
	 * place.
	 */
	private List<BloodApprove> blappList;


	private MyClickListener myClicker;
	private View currentDiv = null;

	/**
	 * Position of the single row whose detail area is shown, or -1 when every row is collapsed;
	 * only listClicker changes it.
	 */
	private int expandPosition = -1;

	public ApprvalAdapters(Context mContext, MyClickListener myClicker, List<BloodApprove> appList) {
		this.mContext = mContext;
		this.blappList = appList;
		this.myClicker = myClicker;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		// A null list counts as zero rows, so the list view draws nothing instead of calling into
		// the list.
		return this.blappList!=null?this.blappList.size():0;
	}

	public Object getItem(int position) {
		return this.blappList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id matches the same record only while the list
		// order stays unchanged.
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh view is inflated and searched for its children; a recycled view already
		// carries its ViewHolder in its tag, which saves the findViewById calls while scrolling.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_apprval_adapter,
					null);
			holder = new ViewHolder();
			/**
			 * 点击按钮
			 */
			holder.im_apprl = (ImageView) convertView
					.findViewById(R.id.im_apprl);
			holder.ll_approvdeil = (LinearLayout) convertView
					.findViewById(R.id.ll_approvdeil);
			holder.bt_appravl = (Button) convertView
					.findViewById(R.id.bt_appravl);
			
			//头部
			holder.apply_date = (TextView) convertView.findViewById(R.id.apply_date);
			holder.app_name = (TextView) convertView.findViewById(R.id.app_name);
			holder.apprval_ks = (TextView) convertView.findViewById(R.id.apprval_ks);
			holder.apprval_doctor = (TextView) convertView.findViewById(R.id.apprval_doctor);
			
			/**
			 * 操作详情
			 */
			//门诊号
			holder.approve_visit = (TextView) convertView.findViewById(R.id.approve_visit);
			//第几次治疗
			holder.approve_itimes = (TextView) convertView.findViewById(R.id.approve_itimes);
			//申请类型
			holder.approve_type = (TextView) convertView.findViewById(R.id.approve_type);
			//预约时间
			holder.approve_subscribe = (TextView) convertView.findViewById(R.id.approve_subscribe);
			//患者ID
			holder.approve_patientId = (TextView) convertView.findViewById(R.id.approve_patientId);
			
			//审批状态
			holder.applys_state = (TextView) convertView.findViewById(R.id.applys_state);
			
			//审批日期
			holder.applys_date = (TextView) convertView.findViewById(R.id.applys_date);
			
			holder.approve_tatext = (TextView) convertView.findViewById(R.id.approve_tatext);
			//审批人
			holder.applys_person = (TextView) convertView.findViewById(R.id.applys_person);
			
			holder.approve_persontext = (TextView) convertView.findViewById(R.id.approve_persontext);
			//审批拒绝原因
			holder.applys_refaued = (TextView) convertView.findViewById(R.id.applys_refaued);
			
			holder.approve_reftext = (TextView) convertView.findViewById(R.id.approve_reftext);
			//审批日期
			holder.ll_approvedate = (LinearLayout) convertView.findViewById(R.id.ll_approvedate);
			//审批人
			holder.ll_approveperson = (LinearLayout) convertView.findViewById(R.id.ll_approveperson);
			//审批拒绝原因
			holder.ll_refaued = (LinearLayout) convertView.findViewById(R.id.ll_refaued);
			//小点
			holder.ll_xindian = (LinearLayout) convertView.findViewById(R.id.ll_xindian);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field below is rewritten because a recycled view still shows the values of the row
		// it last displayed.
		BloodApprove blApprove = this.blappList.get(position);
		//申请时间
		holder.apply_date.setText(blApprove.getAPPLYDATE());
		//患者姓名
		holder.app_name.setText(blApprove.getPATIENT_NAME());
		//申请科室
		holder.apprval_ks.setText(blApprove.getAPPLYDEPT());
		//申请医生
		holder.apprval_doctor.setText(blApprove.getAPPLY_PERSON());
		//门诊号
		holder.approve_visit.setText(blApprove.getVISIT_ID());
		//治疗次数
		holder.approve_itimes.setText(blApprove.getITIMES());
		//申请类型
		holder.approve_type.setText(blApprove.getAPPLY_TYPE());
		//预约时间
		holder.approve_subscribe.setText(blApprove.getSUBSCRIBE_DATE());
		//患者ID
		holder.approve_patientId.setText(blApprove.getPATIENT_ID());
		// 操作详情日期、人、拒绝原因
		holder.applys_date.setText(blApprove.getAPPROVE_DATE());
		holder.applys_person.setText(blApprove.getAPPROVE_PERSON());
		holder.applys_refaued.setText(blApprove.getPROPOSE());
		
		//0:未处理；1：拒绝；2：通过
		if(blApprove.getAPPLY_STATE().equals("0")){
			holder.bt_appravl.setText("输血审批");
			holder.applys_state.setText("未审批");
			holder.ll_approvedate.setVisibility(View.GONE);
			holder.ll_approveperson.setVisibility(View.GONE);
			holder.ll_refaued.setVisibility(View.GONE);
		}else if(blApprove.getAPPLY_STATE().equals("1")){
			holder.bt_appravl.setText("查看审批");
			holder.applys_state.setText("已拒绝");
			holder.ll_approvedate.setVisibility(View.VISIBLE);
			holder.ll_approveperson.setVisibility(View.VISIBLE);
			holder.ll_refaued.setVisibility(View.VISIBLE);
		}else if(blApprove.getAPPLY_STATE().equals("2")){
			holder.bt_appravl.setText("查看审批");
			holder.applys_state.setText("已通过");
			holder.ll_approvedate.setVisibility(View.VISIBLE);
			holder.ll_approveperson.setVisibility(View.VISIBLE);
			holder.ll_refaued.setVisibility(View.GONE);
		}
		
		// These parameters are read before anything changes and are set back on the dot strip in
		// the collapsed branch below.
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.ll_xindian.getLayoutParams(); //取控件当前的布局参数

        WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        
        System.out.println("===============width==============="+width+"===============width===============");
        System.out.println("===============height==============="+height+"===============height===============");
		// MyClickListener.onClick reads this position tag to tell the caller which row's button
		// was pressed.
		holder.bt_appravl.setTag(position);
		holder.bt_appravl.setOnClickListener(myClicker);

		//详情展开区域
		final View div = holder.ll_approvdeil;

		if (blApprove != null) {
			// A new listClicker is bound each time because a recycled view may now stand for a
			// different position.
			holder.im_apprl.setOnClickListener(new listClicker(position));
			// The row at expandPosition gets its detail area shown, the expanded background and
			// the pressed icon. Every other row gets the collapsed look, which also resets views
			// recycled from the expanded row.
			if (this.expandPosition == position) 
			{	div.setVisibility(View.VISIBLE);
				holder.ll_xindian.setBackgroundResource(R.drawable.xindian_bg_zhankai);
				holder.im_apprl.setImageResource(R.drawable.group_point_press);
			} 
			else
			{
				holder.im_apprl.setImageResource(R.drawable.group_point);
				holder.ll_xindian.setBackgroundResource(R.drawable.xindian_bg_bihe);
				holder.ll_xindian.setLayoutParams(linearParams);
				div.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}


	/**
	 * Toggles one row. For example, with expandPosition 2, tapping row 5 sets it to 5, and tapping
	 * row 5 again sets it to -1. notifyDataSetChanged makes getView redraw the rows with the new
	 * state.
	 */
	class listClicker implements View.OnClickListener {
		private int position;

		public listClicker(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			if (expandPosition == position) {
				expandPosition = -1;
			} else {
				expandPosition = position;
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Subclasses implement myOnClick; onClick unboxes the view's Integer tag, which getView sets
	 * to the row position.
	 */
	public abstract static class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			myOnClick((Integer) v.getTag(), v);
		}

		public abstract void myOnClick(int position, View v);
	}

	class ViewHolder {
		//第一部分头部
		// 时间
		TextView apply_date;
		// 姓名
		TextView app_name;

		// 科室
		TextView apprval_ks;
		// 医生
		TextView apprval_doctor;

		ImageView im_apprl;
		// 详情
		LinearLayout ll_approvdeil;
		// 审批
		Button bt_appravl;
		
		/**
		 * 操作详情
		 */
		//门诊号
		TextView approve_visit;
		//第几次治疗
		TextView approve_itimes;
		//申请类型
		TextView approve_type;
		//预约时间
		TextView approve_subscribe;
		//患者ID
		TextView approve_patientId;
		
		//审批状态
		TextView applys_state;
		
		//审批日期
		TextView applys_date;
		
		TextView approve_tatext;
		//审批人
		TextView applys_person;
		
		TextView approve_persontext;
		//审批拒绝原因
		TextView applys_refaued;
		
		TextView approve_reftext;
		//审批日期
		LinearLayout ll_approvedate;
		//审批人
		LinearLayout ll_approveperson;
		//审批拒绝原因
		LinearLayout ll_refaued;
		//小点
		LinearLayout ll_xindian;
		

	}

	/**
	 * Empties the held list, copies in appList, then redraws; the list given to the constructor is
	 * changed along with it.
	 */
	public void refresh(List<BloodApprove> appList) {
		this.blappList.clear();
		this.blappList.addAll(appList);
		notifyDataSetChanged();
	}

}
