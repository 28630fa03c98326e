/*
 * Collects one feedback entry (type, description, phone, email) and saves it through
 * OfflineDataLogic on a background task. onSave reads the form and attaches the stored login user
 * and ward department when they exist. It then hands the resulting Idea to SaveTask. When the save
 * returns, SaveTask clears the form and closes the screen on success, and shows the returned
 * message either way.
 */
package com.landatro.mobilecwr;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landatro.mobilecwr.bean.Idea;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends Activity implements View.OnClickListener, View.OnTouchListener{
	
	private RadioGroup radioIdeaType;
	private RadioButton radioModify;
	private RadioButton radioBug;
	private EditText edtContent, edtPhone, edtEmail;
	private TextView tvType, tvContent, tvContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_layout);
		radioIdeaType = (RadioGroup)findViewById(R.id.radioIdeaType);
		radioModify = (RadioButton)findViewById(R.id.radio0);
		radioBug = (RadioButton)findViewById(R.id.radio1);
		edtContent = (EditText)findViewById(R.id.edtContent);
		edtPhone = (EditText)findViewById(R.id.edtPhone);
		edtEmail = (EditText)findViewById(R.id.edtEmail);
		
		ImageView back = (ImageView)findViewById(R.id.btnBack);
		TextView title = (TextView)findViewById(R.id.tvMrTitle);
		title.setText("意见反馈");
		back.setOnClickListener(this);
		edtContent.setOnTouchListener(this);
		edtPhone.setOnTouchListener(this);
		edtEmail.setOnTouchListener(this);
		
		tvType = (TextView)findViewById(R.id.tvType);
		// Both the type and description labels get a red asterisk, but onSave checks only the
		// description for emptiness.
		tvType.setText(Html.fromHtml("<font color='red'>*</font>意见分类"));
		tvContent = (TextView)findViewById(R.id.tvContent);
		tvContent.setText(Html.fromHtml("<font color='red'>*</font>意见描述"));
	}
	
	/**
	 * Takes a View so it can serve as a click handler; an empty description stops here with a
	 * toast and nothing is saved.
	 */
	public void onSave(View v){
		String str = edtContent.getText().toString();
		if(str==null||"".equals(str)){
			CommonUtils.showToast("请在意见描述中,输入要反馈的内容");
			return;
		}
		Idea idea = new Idea();
		// The stored type is the checked button's label text; whenever radioModify is not checked,
		// radioBug's label is used.
		if(radioModify.isChecked()){
			idea.setIDEA_TYPE(radioModify.getText().toString());
		}else{
			idea.setIDEA_TYPE(radioBug.getText().toString());
		}
		
		idea.setIDEA_CONTENT(edtContent.getText().toString());
		idea.setIDEA_PHONE(edtPhone.getText().toString());
		idea.setIDEA_EMAIL(edtEmail.getText().toString());
		// Either lookup may return null when nothing is stored, and the matching Idea fields are
		// then left unset.
		User user = SharedParametersService.getLoginUser(getApplicationContext());
		if(user!=null){
			idea.setUSER_ID(user.getUSER_ID());
			idea.setUSER_NAME(user.getUSER_NAME());
		}
		
		UserDept dept = SharedParametersService.getUserWard(getApplicationContext());
		if(dept!=null){
			idea.setDEPT_CODE(dept.getUSER_DEPT_CODE());
			idea.setDEPT_NAME(dept.getUSER_DEPT_NAME());
		}
		// The save runs off the UI thread; the Idea travels as the only parameter and is read back
		// as params[0].
		SaveTask task = new SaveTask();
		task.execute(idea);
	
	}
   public void clearData(){
    	// Resets the type selection to radio0, the same default onSave falls back from.
    	radioIdeaType.check(R.id.radio0);
    	edtContent.setText("");
    	edtPhone.setText("");
    	edtEmail.setText("");
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		}
	}
	 protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
	/**
	 * Non-static inner class so onPostExecute can call clearData and finish on the owning
	 * activity.
	 */
	class SaveTask extends AsyncTask<Object, Object, JHMessage>{
		@Override
		protected JHMessage doInBackground(Object... params) {
			OfflineDataLogic dataLogic = new OfflineDataLogic(getApplicationContext());
			return dataLogic.saveIdea((Idea)params[0]);
		}

		@Override
		protected void onPostExecute(JHMessage result) {
			if(result!=null){
				// Only a message id of "1" counts as success. Any other non-null result keeps the
				// form filled for another try but still shows the returned text, and a null result
				// shows nothing.
				if("1".equals(result.getMsgId())){
					clearData();
					FeedbackActivity.this.finish();
				}
				CommonUtils.showToast(result.getMsgContent());
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.edtContent:
			edtContent.setFocusableInTouchMode(true);
			break;
		case R.id.edtPhone:
			edtPhone.setFocusableInTouchMode(true);
			break;
		case R.id.edtEmail:
			edtEmail.setFocusableInTouchMode(true);
			break;
		}
		return false;
	}
}
