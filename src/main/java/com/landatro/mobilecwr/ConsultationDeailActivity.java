/*
 * Shows one consultation passed in by ConsultationActivity as the Serializable extra "connes".
 * onCreate reads the extra, finds the views and calls showView, which copies the record's fields
 * into text views and sets the icon. The screen closes when ll_condeil is tapped or Back is
 * pressed.
 */
package com.landatro.mobilecwr;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.bean.Consultsion;

public class ConsultationDeailActivity extends BasicActivity implements View.OnClickListener{

	private ImageView btnBack;
	private TextView tvMrTitle;
	private TextView con_deail_bedlabel;
	private TextView con_deail_name;
	private TextView con_deail_time;
	private TextView con_deail_deptname;
	private TextView con_deail_doctorname; 
	private TextView con_deail_treat;
	private TextView con_deail_reason;
	private TextView con_deail_deptphone;
	private LinearLayout ll_condeil;
	private ImageView iv_consult;

	private Consultsion conns;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultdeail);
		
		 
		// The extra must be present, because showView reads conns without a null check.
		this.conns = (Consultsion)getIntent().getSerializableExtra("connes");
		//获取控件
		this.btnBack = (ImageView) this.findViewById(R.id.btnBack);
		this.tvMrTitle = (TextView) this.findViewById(R.id.tvMrTitle);
		this.con_deail_time = (TextView) this.findViewById(R.id.con_deail_time);
		this.ll_condeil = (LinearLayout) this.findViewById(R.id.ll_condeil);
		this.con_deail_deptname = (TextView) this.findViewById(R.id.con_deail_deptname);
		this.con_deail_bedlabel = (TextView) this.findViewById(R.id.con_deail_bedlabel);	
		this.con_deail_name = (TextView) this.findViewById(R.id.con_deail_name);
		this.con_deail_deptphone =(TextView) this.findViewById(R.id.con_deail_deptphone);
		this.con_deail_doctorname = (TextView) this.findViewById(R.id.con_deail_doctorname);
		this.con_deail_reason = (TextView) this.findViewById(R.id.con_deail_reason);
		this.con_deail_treat = (TextView) this.findViewById(R.id.con_deail_treat);
		this.iv_consult = (ImageView) this.findViewById(R.id.iv_consult);
        this.ll_condeil.setOnClickListener(this);
        showView();
	}
	
	private void showView(){
		//展示数据
		this.tvMrTitle.setText("详情");
		this.con_deail_time.setText(conns.getCONSULT_INVITE_TIME());
		this.con_deail_deptname.setText(conns.getDEPT_NAME());
		this.con_deail_bedlabel.setText(conns.getBED_LABEL());
		this.con_deail_name.setText(conns.getNAME());
		this.con_deail_deptphone.setText(conns.getAPPLICATION_DEPT_PHONE());
		this.con_deail_doctorname.setText(conns.getDOCTOR_NAME());
		this.con_deail_reason.setText(conns.getCONSULT_REASON());
		this.con_deail_treat.setText(conns.getTREAT_USER_NAME());
		// CONSULT_CLASS must be non-null because equals is called on it. "1" hides the icon, "2"
		// shows it, and any other value keeps the layout's visibility.
		if(conns.getCONSULT_CLASS().equals("1")){
			this.iv_consult.setVisibility(View.GONE);
		}else if(conns.getCONSULT_CLASS().equals("2")){
			this.iv_consult.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_condeil:
			 finish();
			 break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)// 销毁Activity
	{
		// Back finishes and returns false; other keys go to the superclass.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
