/*
 * Lets a user with a stored mobile number change their password by requesting an SMS code and
 * submitting it with a new password. onCreate reads the number from SPUtils, binds the views and
 * calls initData, which masks the number and attaches the input watchers. Tapping the code button
 * calls getMsgCode, which starts a 60-second countdown and has getCodeByServer fetch the code; the
 * response fills beans and forcode. The submit button needs beans and forcode to be set first,
 * checks the typed code against them and only then calls registToServer to post the change.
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

public class ModifyActivity extends BasicActivity implements View.OnClickListener {
	/**
	 * Parsed data of the last successful code request; it stays null until one succeeds, and the
	 * submit check relies on that.
	 */
	private LoginNumber beans;
	private ImageView btnBack;
	private Button btn_regist;
	private TextView tv_get_code;
	private EditText et_code;
	private EditText et_password;
	/**
	 * Code value from the server response, compared on submit with the MD5 of the phone number
	 * joined with the typed code.
	 */
	private String forcode;

	private ImageView iv_regiest;
	private boolean isPasswordRight;
	private boolean isMobile;
	private boolean isCodeRight;
	private PasswordTextWather password_wather;
	private CodeTextWather code_watcher;
	/**
	 * Mobile number read from SPUtils under Global.Mobile; it is an empty string when nothing is
	 * stored.
	 */
	private String numberPhone;
	private String strPsd;
	private TextView et_phone_number;
	private TextView tvMrTitle;
	private boolean isAgreeServer;
	/**
	 * Countdown timers started by getMsgCode, kept so that a failed code request can cancel them
	 * from the response callback.
	 */
	private ArrayList<Timer> timerList = new ArrayList<Timer>();
	private boolean isValid = false;
	private boolean isReGetCode = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		numberPhone = (String) SPUtils.get(mContext, Global.Mobile, "");
		tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		tv_get_code = (TextView) findViewById(R.id.get_code);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		et_phone_number = (TextView) findViewById(R.id.et_phone_number);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		iv_regiest = (ImageView) findViewById(R.id.iv_regiest);

		tv_get_code.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// Masks positions 3 to 6 only for numbers longer than six characters; for example,
		// 13812345678 becomes 138****5678. Shorter or empty numbers leave the view untouched.
		if (!TextUtils.isEmpty(numberPhone) && numberPhone.length() > 6) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < numberPhone.length(); i++) {
				char c = numberPhone.charAt(i);
				// 手机号第4到7位显示为*
				if (i >= 3 && i <= 6) {
					sb.append('*');
				} else {
					sb.append(c);
				}
			}
			et_phone_number.setText(sb.toString());
		}

		tvMrTitle.setText("修改密码");

		// 监听信息

		code_watcher = new CodeTextWather();
		password_wather = new PasswordTextWather();

		et_code.addTextChangedListener(code_watcher);
		et_password.addTextChangedListener(password_wather);

	}

	/**
	 * Makes the submit button clickable and shows it pressed; the watchers call it once all three
	 * flags are true.
	 */
	public void setRegist() {
		btn_regist.setClickable(true);
		btn_regist.setPressed(true);
	}

	public void setNotRegist() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.get_code://获取验证码
				if (TextUtils.isEmpty(NetUtils.GetNetworkType(mContext))) {
					Toast.makeText(this, "「当前网络不可用，请检查网络连接」", Toast.LENGTH_SHORT).show();
				} else {
					// The code button is disabled before the request so repeated taps cannot start
					// parallel countdowns; it is enabled again when the countdown ends or the
					// server reports an error.
					tv_get_code.setClickable(false);
					tv_get_code.setPressed(false);
					getMsgCode();
				}
				break;
			case R.id.btn_regist:
				// The checks run in this order: network, code length of at least 4, password
				// length of at least 6, then whether a code was fetched, so only the first failing
				// check is reported.
				String uid = (String) SPUtils.get(mContext, Global.UID, "");
				String code = et_code.getText().toString();
				String password = et_password.getText().toString();
				if (TextUtils.isEmpty(NetUtils.GetNetworkType(mContext))) {
					CommonUtils.showBottomToast(R.string.tip_no_internet);
				}  else if (code.length() < 4) {
					CommonUtils.showToast("验证码输入错误");
				}else if (password.length() < 6) {
					CommonUtils.showToast("密码输入位数6-20位");
				} else if (beans == null) {
					CommonUtils.showToast("手机未获取验证码");
				} else {
					// Hashes the stored number joined with the typed code; the result must equal
					// forcode before anything is sent to the server.
					String numbercdoes = MD5Generator.MD5(numberPhone + code);
					if (numbercdoes.equals(forcode)) {//加密后数据是否一致
						registToServer(uid, code, password);
					} else {
						CommonUtils.showToast("手机号或验证码输入错误");
					}
				}

				break;
			default:
				break;
		}
	}

	//获取验证码并开始倒计时
	private void getMsgCode() {
		// Clearing the list only drops the references; timers already in it are not cancelled
		// here.
		timerList.clear();
		isValid = false;
		getCodeByServer();
		// A one-element array lets the TimerTask change the count. It starts at 60 and drops by
		// one each second after a one-second delay, so it reaches 0 after about 60 seconds.
		final int[] time = {60};
		tv_get_code.setText(time[0] + "s重新获取");
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				//计时
				if (time[0] > 0) {
					time[0] = time[0] - 1;
					// The TimerTask runs on the Timer's own thread, so view updates are posted to
					// the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_get_code.setText(time[0] + "s重新获取");
						}
					});

				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {//重新获取
							tv_get_code.setText("重新获取");
							tv_get_code.setClickable(true);
							tv_get_code.setPressed(true);
							isReGetCode = true;
						}
					});
					// At 0 the label is reset, the button is enabled again and the timer is
					// cancelled, so no further ticks run.
					isValid = true;
					timer.cancel();
				}
			}
		}, 1000, 1000);
		timerList.add(timer);
	}
	//向服务器请求验证码
	private void getCodeByServer() {
		String s = (String) SPUtils.get(mContext, Global.Login_State, "");
		// Compares the current epoch seconds with the seconds stored under "timer", which default
		// to 0. The request is sent only when the difference is between 0 and 21600 seconds, that
		// is, six hours.
		long newTimer = System.currentTimeMillis() / 1000;
		long timer = 0;
		long oldTimer = (long) SPUtils.get(this, "timer", timer);
		long endTimer = newTimer - oldTimer;
		if ((endTimer >= 0) && (endTimer <= 21600)) {
			// Type 2 and the stored mobile number are passed as request parameters.
			String requestUrl = UrlWrapper.getRequestUrl("/api/send_identify_code##1.0.2##", new String[]{ "type","mobile"}, new String[]{ "2", numberPhone});
			HttpHelper.get(requestUrl, new BaseEntryResponse() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseEntry response) {
					super.onSuccess(statusCode, headers, rawJsonResponse, response);
					response.getError_code();
					// A non-zero error code stops every running countdown and restores the button,
					// so the user can retry at once.
					if (response.getError_code() != 0) {
						for (Timer timer : timerList) {//验证码倒计时
							tv_get_code.setText("获取验证码");
							timer.cancel();
						}
						tv_get_code.setClickable(true);
						tv_get_code.setPressed(true);
						CommonUtils.showToast("" + response.getError_msg());
					}
				}

				@Override
				public void success(BaseEntry baseEntry) {
					CommonUtils.showBottomToast("获取验证码成功");
					String data = baseEntry.getData();
					// The response data string is parsed into LoginNumber, and its code becomes
					// forcode for the submit check.
					beans = JSON.parseObject(data, LoginNumber.class);//获取成功后得到的数据
					forcode = beans.getCode();//获取的验证码
					hideKeyboard();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
					super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);

				}
			});
		} else if (endTimer > 21600) {
			// With no stored "timer" value the difference equals the full epoch time, far above
			// 21600, so only this toast is shown and no request is sent.
			CommonUtils.showBottomToast("Token失效Re验证码");
		}
	}

	//信息确认后提交修改密码
	private void registToServer(String uid, final String code, String password) {
		strPsd = password;
		// Only the MD5 of the new password is posted, together with the uid from SPUtils and the
		// typed code.
		String password_md5 = MD5Generator.MD5(password);
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("password", password_md5);
		params.put("code", code);
		String requestUrl = UrlWrapper.getRequestUrl("/api/user/modify_password##1.0.0##", new String[]{}, new String[]{});
		HttpHelper.post(requestUrl, params, new BaseEntryResponse() {

			@Override
			public void success(BaseEntry baseEntry) {
				CommonUtils.showBottomToast("修改密码成功,请重新登录");
				// After a successful change the user is sent to NewLodingActivity, this screen
				// closes and the stored Password is blanked.
				Intent intent = new Intent(ModifyActivity.this, NewLodingActivity.class);
				startActivity(intent);

				finish();
				SPUtils.put(mContext, Global.Password, "");
				hideKeyboard();
				btn_regist.setText("确定");

			}


			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
				super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
				// The button label is reset on failure as well as on success.
				btn_regist.setText("确定");
			}
		});
	}

	public class PasswordTextWather extends BaseTextWatcher {

		public void afterTextChanged(Editable s) {
			super.afterTextChanged(s);
			String input = s.toString();

			// Six or more characters mark the password valid; no upper bound is checked here.
			if (input.length() >= 6) {

				isPasswordRight = true;
				if (isMobile && isCodeRight && isPasswordRight) {
					setRegist();
				}
			} else {
				setNotRegist();
				isPasswordRight = false;
			}
		}

	}

	public class CodeTextWather extends BaseTextWatcher {

		public void afterTextChanged(Editable s) {
			super.afterTextChanged(s);
			String input = s.toString();

			// Only exactly four characters count as a valid code, while onClick rejects only codes
			// shorter than four.
			if (input.length() == 4) {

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

	public class MyTextWatcher extends BaseTextWatcher {

		public void afterTextChanged(Editable s) {
			super.afterTextChanged(s);
			String input = s.toString();
			// A valid number enables the code button and an invalid one disables it; the format
			// warning appears only once the input reaches 11 characters.
			if (StringUtil.isMobileNO(input)) {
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
				if (input.length() == 11) {
					Toast.makeText(ModifyActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and returns false instead of passing the event to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
