/*
 * Collects feedback text and a contact from the user, checks them, and sends them to the server as
 * an Idea in a background task. The save click runs its checks in order: network, then feedback,
 * then contact. Each failed check shows a toast and stops. A passing submit builds the Idea from
 * the checked radio button and the stored login user and ward, and puts it in the shared ideaList
 * before starting LoadDataTask. The task posts that list through OnLineDataLogic off the main
 * thread and reports the result by toast, clearing both fields on success.
 */
package com.zalneria.mobilecwr;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Idea;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.zalneria.mobilecwr.CatchUtil.CommonUtils;
import com.zalneria.mobilecwr.view.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedoppionActivity extends Activity implements View.OnClickListener{

	private EditText ed_feedback;
	private EditText et_contact;
	private LinearLayout ll_forgot;
	private TextView onSaves;
	private TextView tvMrTitle;
	/**
	 * Task id that selects the feedback branch in both LoadDataTask callbacks.
	 */
	private static final int FEED_BACK = 1;
	private RadioGroup feed_radiogroup;
	private RadioButton feed_product;
	private RadioButton feed_function;
	/**
	 * Replaced with a fresh one-item list on each submit and read by the background task, so it
	 * must be filled before execute.
	 */
	private List<Idea> ideaList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feeck_opinion);

		onSaves = (TextView) findViewById(R.id.onSaves);
		ed_feedback = (EditText) findViewById(R.id.ed_feedback);
		et_contact = (EditText) findViewById(R.id.et_contact);
		feed_radiogroup = (RadioGroup) findViewById(R.id.feed_radiogroup);
		feed_product = (RadioButton) findViewById(R.id.feed_product);
		feed_function = (RadioButton) findViewById(R.id.feed_function);
		
		ll_forgot = (LinearLayout) findViewById(R.id.ll_forgot);
		tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
		// The shared title bar's save action is hidden by default here, so it is shown explicitly.
		onSaves.setVisibility(View.VISIBLE);	
		
		tvMrTitle.setText("意见反馈");//标题
		
		onSaves.setOnClickListener(this);
		ll_forgot.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_forgot://返回
			finish();
			break;
		case R.id.onSaves:
			String feedback = ed_feedback.getText().toString();
			String connumber = et_contact.getText().toString();
			// An empty network type means no connection, so nothing is sent.
			if (TextUtils.isEmpty(NetUtils.GetNetworkType(this))) {
				CommonUtils.showToast(R.string.tip_no_internet);
				return;
			} if (feedback.length() < 1) {
				CommonUtils.showToast("反馈意见或建议不能为空");
				return;
			} else if (connumber.length() < 1) {
				CommonUtils.showToast("联系方式不能为空");
				return;
			} else {
				Idea idea = new Idea();
				ideaList = new ArrayList<Idea>();
				// When the product button is not checked, the function label is used, even if
				// neither button is checked.
				if (feed_product.isChecked()) {
					idea.setIDEA_TYPE(feed_product.getText().toString());
				} else {
					idea.setIDEA_TYPE(feed_function.getText().toString());
				}
				idea.setIDEA_CONTENT(feedback);
				idea.setIDEA_EMAIL(connumber);

				User user = SharedParametersService
						.getLoginUser(getApplicationContext());
				// With no stored user or ward, those fields stay unset and the idea is still sent.
				if (user != null) {
					idea.setUSER_ID(user.getUSER_ID());
					idea.setUSER_NAME(user.getUSER_NAME());
				}
				UserDept ward = SharedParametersService
						.getUserWard(getApplicationContext());
				if (ward != null) {
					idea.setDEPT_CODE(ward.getUSER_DEPT_CODE());
					idea.setDEPT_NAME(ward.getUSER_DEPT_NAME());
				}

				ideaList.add(idea);
				// Each submit starts a new task; the task id selects what it does in the
				// background and how it reports.
				new LoadDataTask(FEED_BACK).execute();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 清空数据
	 */
	public void clearData() {
		ed_feedback.setText("");
		et_contact.setText("");
	}
	/**
	 * 异步处理数据
	 */
	class LoadDataTask extends AsyncTask<Object, Object, JHMessage> {

		private int taskID = 0;

		public LoadDataTask(int taskID) {
			this.taskID = taskID;
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			OnLineDataLogic onLine = new OnLineDataLogic(
					getApplicationContext());
			JHMessage msg = null;
			// An unknown task id leaves msg null.
			switch (taskID) {
			case FEED_BACK:
				msg = onLine.onSyncIdea(ideaList);
				break;
			}
			return msg;
		}

		@Override
		protected void onPostExecute(JHMessage jhMessage) {
			super.onPostExecute(jhMessage);
			switch (taskID) {
			case FEED_BACK:
				// Only msgId "1" counts as success; any other id shows the failure toast and keeps
				// the entered text.
				if ("1".equals(jhMessage.getMsgId())) {
					CommonUtils.showToast("反馈成功");
					clearData();
				} else {
					CommonUtils.showToast("反馈失败");
				}
				break;
			}
		}
	}
}
