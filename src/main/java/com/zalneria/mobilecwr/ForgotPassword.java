/*
 * Runs the screen where a user resets a forgotten password using an SMS code. Three text watchers
 * keep the isMobile, isCodeRight and isPasswordRight flags in step with the phone, code and
 * password fields. A get-code click checks the number and the network, starts a 60-second
 * countdown and asks the server to send a code; the reply fills beans and forcode. Submit checks
 * minimum lengths, that a code reply arrived, and that MD5(number+code) equals forcode, then posts
 * the MD5 of the new password to the reset endpoint.
 */
package com.zalneria.mobilecwr;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.LoginNumber;
import com.loopj.android.http.RequestParams;
import com.zalneria.mobilecwr.CatchUtil.BaseEntry;
import com.zalneria.mobilecwr.CatchUtil.CommonUtils;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.https.BaseEntryResponse;
import com.zalneria.mobilecwr.https.HttpHelper;
import com.zalneria.mobilecwr.https.UrlWrapper;
import com.zalneria.mobilecwr.view.BaseTextWatcher;
import com.zalneria.mobilecwr.view.Global;
import com.zalneria.mobilecwr.view.MD5Generator;
import com.zalneria.mobilecwr.view.NetUtils;
import com.zalneria.mobilecwr.view.StringUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ForgotPassword extends BasicActivity implements View.OnClickListener {
	/**
	 * Countdown timers started by getMsgCode, kept so that a rejected send can cancel them; the
	 * list is emptied before each new request without cancelling its entries.
	 */
	private ArrayList<Timer> timerList = new ArrayList<>();
	private TextView tvMrTitle;
	private CodeTextWather code_watcher;
	private MyTextWatcher wather;
	private PasswordTextWather password_wather;
	private ImageView btnBack;
	private TextView tv_get_code;
	private Button btn_regist;
	private EditText et_phone_number, et_code, et_password;
	/**
	 * Written only by the three watchers; when all three are true, setRegist makes the submit
	 * button clickable.
	 */
	private boolean isMobile, isCodeRight, isPasswordRight;
	private String strPsd;
	private ImageView iv_regiest;
	private boolean isAgreeServer;
	private LinearLayout ll_forgot;
	private boolean isValid = false, isReGetCode = false;
	/**
	 * Stays null until a code send succeeds, and submit refuses while it is null; forcode is the
	 * code field from that reply.
	 */
	private LoginNumber beans;
	private String forcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpassword);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		tv_get_code = (TextView) findViewById(R.id.get_code);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		iv_regiest = (ImageView) findViewById(R.id.iv_regiest);
		ll_forgot = (LinearLayout) findViewById(R.id.ll_forgot);
		tv_get_code.setOnClickListener(this);
		// Starts unclickable; the phone watcher enables it once a valid mobile number is typed.
		tv_get_code.setClickable(false);
		btn_regist.setOnClickListener(this);
		ll_forgot.setOnClickListener(this);
		initData();
	}

	private void initData() {
		tvMrTitle.setText("忘记密码");
		wather = new MyTextWatcher();
		code_watcher = new CodeTextWather();
		password_wather = new PasswordTextWather();
		et_phone_number.addTextChangedListener(wather);
		et_code.addTextChangedListener(code_watcher);
		et_password.addTextChangedListener(password_wather);
	}

	public void setRegist() {
		btn_regist.setClickable(true);
	}

	public void setNotRegist() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code:
			if (!StringUtil.isMobileNO(et_phone_number.getText().toString())) {
				Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			String NetworkType = NetUtils.GetNetworkType(mContext);
			if (TextUtils.isEmpty(NetworkType)) {
				Toast.makeText(this, "「当前网络不可用，请检查网络连接」",
						Toast.LENGTH_SHORT).show();
			} else {
				// Disabled while a request and countdown are pending; it becomes clickable again
				// when the countdown ends or the server rejects the send.
				tv_get_code.setClickable(false);
				tv_get_code.setPressed(false);
				getMsgCode();
			}
			break;
		case R.id.btn_regist:
			final String number = et_phone_number.getText().toString();
			final String code = et_code.getText().toString();
			final String password = et_password.getText().toString();
			String NetworkTypes = NetUtils.GetNetworkType(mContext);
			if (TextUtils.isEmpty(NetworkTypes)) {
				CommonUtils.showBottomToast(R.string.tip_no_internet);
			} else if (number.length() < 11) {
				CommonUtils.showToast("手机号码不正确");
			} else if (code.length() < 4) {
				CommonUtils.showToast("验证码输入错误");
			} else if (password.length() < 6) {
				CommonUtils.showToast("密码输入位数6-20位");
			} else if (beans == null) {
				CommonUtils.showToast("手机未获取验证码");
			} else {
				// Example: number "13800138000" with code "1234" hashes the string
				// "138001380001234" and compares the result with forcode; on a mismatch nothing is
				// sent.
				String numbercdoes = MD5Generator.MD5(number + code);
				if (numbercdoes.equals(forcode)) {
					registToServer(number, code, password);
				} else {
					CommonUtils.showToast("手机号或验证码输入错误");
				}
			}
			break;
		case R.id.ll_forgot:
			finish();
			break;
		}
	}

	private void getMsgCode() {
		timerList.clear();
		isValid = false;
		getCodeByServer();
		// A one-element array lets the anonymous TimerTask change the counter, because a local
		// variable it uses must be effectively final.
		final int time[] = new int[1];
		time[0] = 60;
		tv_get_code.setText(time[0] + "s重新获取");
		final Timer timer = new Timer();
		// The first tick comes after 1000 ms and then one every second. Ticks 1 to 60 count the
		// label down from 59s to 0s, and tick 61 takes the else branch, which restores the label
		// and re-enables the button.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's background thread, so every view change is posted
				// through runOnUiThread.
				if (time[0] > 0) {
					time[0]--;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							tv_get_code.setText(time[0] + "s重新获取");
						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							tv_get_code.setText("重新获取");
							tv_get_code.setClickable(true);
							tv_get_code.setPressed(true);
							isReGetCode = true;
						}
					});
					// Runs on the timer thread and stops further ticks; the posted Runnable may
					// run after this point.
					isValid = true;
					timer.cancel();
				}
			}
		}, 1000, 1000);

		timerList.add(timer);

	}

	private void getCodeByServer() {
		String login_state = (String) SPUtils.get(mContext, Global.Login_State,
				"");
		long newTimer = System.currentTimeMillis() / 1000;
		long oldTimer = (long) SPUtils.get(ForgotPassword.this, "timer", 0l);
		long jiange = newTimer - oldTimer;

		// 发送验证码
		String requestUrl = UrlWrapper.getRequestUrl("/api/send_identify_code##1.0.2##",
				new String[] { "type", "mobile" }, new String[] { "2",
						et_phone_number.getText().toString() });
		HttpHelper.get(requestUrl, new BaseEntryResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, BaseEntry response) {
				super.onSuccess(statusCode, headers, rawJsonResponse, response);
				int error_code = response.getError_code();
				// Error code 0 needs no action here; any other code undoes the countdown. It
				// cancels every tracked timer, resets the label, re-enables the button and shows
				// the server's message.
				if (response.getError_code() == 0) {

				} else {
					for (Timer timer : timerList) {

						tv_get_code.setText("获取验证码");
						timer.cancel();
					}

					tv_get_code.setClickable(true);
					tv_get_code.setPressed(true);
					CommonUtils.showToast(response.getError_msg() + "");
				}
			}

			@Override
			public void success(BaseEntry baseEntry) {
				CommonUtils.showBottomToast("获取验证码成功");
				String data = baseEntry.getData();
				// The reply's data JSON is parsed into LoginNumber, and its code becomes the
				// digest that submit compares against.
				beans = JSON.parseObject(data, LoginNumber.class);
				forcode = beans.getCode();
				hideKeyboard();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					BaseEntry errorResponse) {
				super.onFailure(statusCode, headers, throwable, rawJsonData,
						errorResponse);
			}
		});
	}

	private void registToServer(String number, String code, String password) {
		strPsd = password;
		// The password goes to the server only as its MD5 digest, while the code is sent as typed.
		String password_md5 = MD5Generator.MD5(password);
		RequestParams params = new RequestParams();
		params.put("mobile", number);
		params.put("password", password_md5);
		params.put("code", code);
		String requestUrl = UrlWrapper.getRequestUrl("/api/user/reset_password##1.0.0##",
				new String[0], new String[0]);
		HttpHelper.post(requestUrl, params, new BaseEntryResponse() {
			@Override
			public void success(BaseEntry baseEntry) {
				CommonUtils.showBottomToast("重置密码成功,请重新登录");
				Intent intent = new Intent(ForgotPassword.this,
						NewLodingActivity.class);
				startActivity(intent);
				// finish() does not end this method, so the stored password is still cleared and
				// the label reset after the activity is closed.
				finish();
				SPUtils.put(mContext, Global.Password, "");// 忘记密码
															// 将sp里面存的密码清空
				hideKeyboard();
				btn_regist.setText("确定");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					BaseEntry errorResponse) {
				super.onFailure(statusCode, headers, throwable, rawJsonData,
						errorResponse);
				// Restores the button label after a failed request, matching the success path.
				btn_regist.setText("确定");
			}
		});

	}

	/**
	 * Watches the phone field and enables get-code only for a number that StringUtil.isMobileNO
	 * accepts.
	 */
	public class MyTextWatcher extends BaseTextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			super.afterTextChanged(s);
			String mobile = s.toString();
			if (StringUtil.isMobileNO(mobile)) {
				isMobile = true;
				tv_get_code.setClickable(true);
				tv_get_code.setPressed(true);
				if (isMobile && isCodeRight && isPasswordRight) {
					setRegist();
				}
			} else {
				setNotRegist();
				isMobile = false;
				tv_get_code.setClickable(false);
				tv_get_code.setPressed(false);
				// Warns only when the number is 11 characters long and still rejected, so partial
				// input typed along the way raises no toast.
				if (mobile.length() == 11) {
					Toast.makeText(ForgotPassword.this, "手机号码格式不正确",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public class CodeTextWather extends BaseTextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			super.afterTextChanged(s);
			String code = s.toString();
			// Only a code of exactly 4 characters counts as right, while submit itself requires at
			// least 4.
			if (code.length() == 4) {
				isCodeRight = true;
				if (isMobile && isCodeRight && isPasswordRight) {
					setRegist();
				}
			} else {
				setNotRegist();
				isCodeRight = false;
			}
		}

	}

	public class PasswordTextWather extends BaseTextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			super.afterTextChanged(s);
			String password = s.toString();
			if (StringUtil.isPassword(password)) {
				isPasswordRight = true;
				if (isMobile && isCodeRight && isPasswordRight) {
					setRegist();
				}
			} else {
				setNotRegist();
				isPasswordRight = false;
				// A rejected password shorter than 6 characters counts as incomplete; at 6 or more
				// it is treated as containing illegal characters, and the submit button is made
				// unclickable.
				if (password.length() >= 6) {
					btn_regist.setClickable(false);
					CommonUtils.showToast("包含非法字符");
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning without calling super means the default back handling does not run after
			// finish().
			return false; // 已经处理了
		}
		return super.onKeyDown(keyCode, event);
	}
}
