/*
 * Collects a mobile number and a four-digit code, asks the server to send the code, and uses the
 * server's status to choose the next step. Two text watchers enable the get-code view and track
 * input flags. getMsgCode fires the request and starts a one-second countdown. The reply handled
 * in getCodeByServer fills beans, uid_yun and numbercode, which the submit branch of onClick
 * requires. Submitting checks the network, the lengths, that a reply exists and that the MD5 of
 * number plus code matches numbercode. Status 1 then passes number and code to
 * HosLoRegPadActivity, and status 2 calls bindemr directly.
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
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.LoginNumber;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.service.SharedParametersService;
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
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 填写手机号码页面
 */
public class HospitalRegistActivity extends BasicActivity implements View.OnClickListener {
    private ImageView btnBack;
    /**
     * Shows both the countdown and the re-request label, and acts as the get-code button.
     */
    private TextView tv_get_code;//倒计时时间
    private Button btn_regist;
    //输入手机号码
    private EditText et_phone_number;
    //输入验证码
    private EditText et_code;
    private ImageView iv_regiest;
    private MyTextWatcher wather;
    private CodeTextWather code_watcher;
    private TextView tvMrTitle;
    //用户信息实体类
    private User user;
    //返回的状态码
    private int logi_code;


    /**
     * Holds countdown timers so a server error can cancel them; each new request clears it first.
     */
    private ArrayList<Timer> timerList = new ArrayList<Timer>();
    private boolean isValid = false;
    private boolean isReGetCode = false;
    private boolean isMobile;
    private boolean isCodeRight;
    private boolean isPasswordRight;
    private boolean isAgreeServer;
    /**
     * Stays null until a code request succeeds; submit refuses to continue while it is null.
     */
    private LoginNumber beans;
    private String uid_yun;
    /**
     * Code field from the server reply, compared against MD5(number + typed code) at submit.
     */
    private String numbercode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_regist);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        user = SharedParametersService.getLoginUser(getApplicationContext());

        tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        tv_get_code = (TextView) findViewById(R.id.get_code);
        btn_regist = (Button) findViewById(R.id.btn_regist);

        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_code = (EditText) findViewById(R.id.et_code);

        iv_regiest = (ImageView) findViewById(R.id.iv_regiest);

        tv_get_code.setOnClickListener(this);
        // Stays unclickable until MyTextWatcher sees a valid mobile number.
        tv_get_code.setClickable(false);
        btn_regist.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        initData();
    }
    private void initData() {

        tvMrTitle.setText("填写手机号");
        wather = new MyTextWatcher();
        code_watcher = new CodeTextWather();

        et_phone_number.addTextChangedListener(wather);
        et_code.addTextChangedListener(code_watcher);
    }

    /**
     * setPressed(true) gives the button its pressed look along with making it clickable.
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
            case R.id.btnBack://返回按钮
                finish();
                break;

            // Checks run in order: number format, then network. The view is then disabled so the
            // countdown cannot be restarted while it runs.
            case R.id.get_code://获取验证码
                String get_code = et_phone_number.getText().toString();
                if (!StringUtil.isMobileNO(get_code)) {
                    Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(NetUtils.GetNetworkType(mContext))) {
                    Toast.makeText(this, "「当前网络不可用，请检查网络连接」", Toast.LENGTH_SHORT).show();
                } else {
                    tv_get_code.setClickable(false);
                    tv_get_code.setPressed(false);
                    getMsgCode();
                }
                break;

            // Each failing check shows a toast and breaks out of the switch. Only minimum lengths
            // are checked here: a number of 11 or more characters passes, and a code of 4 or more
            // characters passes.
            case R.id.btn_regist:
                String number = et_phone_number.getText().toString();
                String codes = et_code.getText().toString();
                if (TextUtils.isEmpty(NetUtils.GetNetworkType(mContext))) {
                    CommonUtils.showBottomToast(R.string.tip_no_internet);// 网络不可用
                } else {
                    if (number.length() < 11) {
                        CommonUtils.showToast("手机号码不正确");
                        break;
                    }
                    if (codes.length() < 4) {
                        CommonUtils.showToast("验证码输入错误");
                        break;
                    }
                    if(beans==null){
                        CommonUtils.showToast("未获取验证码");
                        break;
                    }
                    // The reply's code field must equal the MD5 of the number concatenated with
                    // the typed code. For example, number "12345678901" and code "1234" hash the
                    // string "123456789011234".
                    String numbercdoes = MD5Generator.MD5(number + codes);
                    if (numbercdoes.equals(numbercode)){
                        // Status 1 continues to the password screen with number and code as String
                        // extras.
                        if (beans.getStatus()==1) {
                            Intent intent = new Intent(this, HosLoRegPadActivity.class);
                            intent.putExtra("number", number);
                            intent.putExtra("codes", codes);
                            startActivity(intent);
                            break;
                        }else if (beans.getStatus()==2) {
                            // Status 2 binds at once, using the stored hospital number (empty when
                            // absent) and the uid from the reply.
                            String hospital_no = (String) SPUtils.get(mContext, Global.Hopital_no, "");
                            int s=beans.getStatus();
                            bindemr(user.getUSER_ID(), user.getUSER_NAME(), user.getUSER_LOGIN_NAME(), user.getUSER_PWD(), hospital_no, uid_yun,number);

                        }else if(beans.getStatus()==3){
                            // Status 3 shows the server's message; any other status does nothing
                            // after a matching digest.
                            CommonUtils.showToast(""+beans.getStatus_msg());
                        }
                        break;
                    }else{
                        CommonUtils.showToast("手机号或验证码输入错误");
                        break;

                    }

                }
                break;
        }
    }

    /**
     * A valid number enables the get-code view; anything else disables it. The format toast
     * appears only at exactly 11 characters, so partial numbers are typed silently.
     */
    public class MyTextWatcher extends BaseTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String str = s.toString();
            if (StringUtil.isMobileNO(str)) {
                isMobile = true;
                tv_get_code.setClickable(true);
                tv_get_code.setPressed(true);
                // setRegist is called only when all three input flags are true at once.
                if (isMobile && isCodeRight && isPasswordRight) {
                    setRegist();
                }
            } else {
                setNotRegist();
                isMobile = false;
                tv_get_code.setClickable(false);
                tv_get_code.setPressed(false);
                int len = str.length();
                if (len == 11) {
                    Toast.makeText(HospitalRegistActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Exactly four characters sets isCodeRight; any other length clears it.
     */
    public class CodeTextWather extends BaseTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String str = s.toString();
            if (str.length() == 4) {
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



    /**
     * Sends the request first, then counts down from 60. The timer first fires after 1000 ms and
     * then every 1000 ms, on a background thread, so label updates go through runOnUiThread. The
     * label reads "0s" at about 60 s, and the next tick, at about 61 s, re-enables the view and
     * cancels the timer.
     */
    private void getMsgCode() {
        // Clearing the list means a later server error cancels only the timer started by this
        // call.
        timerList.clear();
        isValid = false;
        getCodeByServer();
        // A one-element array lets the anonymous TimerTask change the count, since captured locals
        // must be final.
        final int[] time = {60};
       tv_get_code.setText(time[0] + "s重新获取");
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (time[0] > 0) {
                    time[0]--;
                    HospitalRegistActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            tv_get_code.setText(time[0] + "s重新获取");
                        }
                    });
                } else {
                    HospitalRegistActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            tv_get_code.setText("重新获取");
                            tv_get_code.setClickable(true);
                            tv_get_code.setPressed(true);
                            isReGetCode = true;
                        }
                    });
                    // Set on the timer thread, while isReGetCode is set on the UI thread.
                    isValid = true;
                    timer.cancel();
                }

            }
        }, 1000, 1000);
        timerList.add(timer);
    }
    private void getCodeByServer() {
        String s1 = (String) SPUtils.get(mContext, Global.Login_State, "");
        long newTimer=System.currentTimeMillis()/1000;
        long timer=0;
        long oldTimer=(long) SPUtils.get(HospitalRegistActivity.this,"timer",timer);
        long l=newTimer-oldTimer;
            // Query parameters are type "2" and the mobile number read from the field at call
            // time.
            HttpHelper.get(UrlWrapper.getRequestUrl("/api/send_register_code##1.0.2##", new String[]{"type","mobile"}, new String[]{"2",et_phone_number.getText().toString()}), new BaseEntryResponse() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseEntry response) {
                    super.onSuccess(statusCode, headers, rawJsonResponse, response);
                    logi_code = response.getError_code();
                    // A non-zero error code shows the server message, cancels every listed
                    // countdown, and restores the label and clickability so the user can request
                    // again.
                    if ((response.getError_code() != 0)) {
                        CommonUtils.showToast("" + response.getError_msg());
                        for (Timer timer:timerList){
                            tv_get_code.setText("获取验证码");
                            timer.cancel();
                        }
                        tv_get_code.setClickable(true);
                        tv_get_code.setPressed(true);
                    }
                }

                //请求到服务器的解析方法
                @Override
                public void success(BaseEntry baseEntry) {
                    String data = baseEntry.getData();//获取data里面的beans
                    // Parses data into LoginNumber; beans, uid_yun and numbercode together gate
                    // the submit branch.
                    beans = JSON.parseObject(data,LoginNumber.class);
                    uid_yun=beans.getUid();
                    numbercode=beans.getCode();
                    System.out.println("uid_yunuid_yun");
                    CommonUtils.showBottomToast(""+beans.getStatus_msg());
                    hideKeyboard();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
                    super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                }
            });

        }



    public void loginCode(int ads) {
    }



    /**
     * Works like the password screen's binding but also takes the typed number, which it stores on
     * success. emr_password is read from the user field, which is the same value the only call
     * site passes as userpwd.
     */
    public void bindemr(String userid, String username, String userloginname, String userpwd, String hosnumber, String uid_yun, final String phonenumber) {
        JSONObject json = new JSONObject();
        json.put("uid", uid_yun);
        json.put("hospital_no", hosnumber);
        json.put("real_name", username);
        json.put("dept_code", "");
        json.put("dept_name", "");
        json.put("doctor_id", userid);
        json.put("emr_account", userloginname);
        json.put("emr_password",user.getUSER_PWD());
        StringEntity stringEntity = new StringEntity(json.toString(), Global.URIEncoding);
        HttpHelper.post(mContext, UrlWrapper.getRequestUrl("/api/user/bind_emr_account##1.0.0##", new String[]{}, new String[]{}), stringEntity, ContentType.APPLICATION_JSON.getMimeType(), new BaseEntryResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseEntry response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
            }
            @Override
            public void success(BaseEntry baseEntry) {
                String data = baseEntry.getData();//获取data里面的内容
                CommonUtils.showToast("绑定成功");
                // Stores the number typed on this screen, captured as a final parameter for the
                // callback.
                SPUtils.put(mContext, Global.Mobile, phonenumber);
                SPUtils.put(mContext, Global.Bind_emr, "1");
                SPUtils.put(mContext, Global.Login_State, "0");

                // This screen is not finished, so it stays under the patient list.
                Intent intent = new Intent(HospitalRegistActivity.this, PatientNewListActivity.class);
                startActivity(intent);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                com.landatro.mobilecwr.utils.CommonUtils.showToast("绑定失败");

            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown;
        // The back key finishes the screen and returns false, so the base class never sees that
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isDown = false;
            finish();
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    }
}
