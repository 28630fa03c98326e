/*
 * Registers a new account from a password typed here plus the phone number and verification code
 * handed over in the launching Intent, then links the locally logged-in user's EMR credentials to
 * the new account. onCreate reads the extras and the stored login user, and initData attaches a
 * watcher that makes the submit button clickable once the text passes StringUtil.isPassword.
 * onClick checks the network and the length before registToServer posts the registration JSON. Its
 * success callback saves the returned profile to shared preferences and calls bindemr with the new
 * uid. That second request opens the patient list when it succeeds.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.zalneria.mobilecwr.CatchUtil.BaseEntry;
import com.zalneria.mobilecwr.CatchUtil.CommonUtils;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.bean.RegisterBean;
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

/**
 * 设置密码和绑定医生账号页面
 */
public class HosLoRegPadActivity extends BasicActivity implements View.OnClickListener {
    private ImageView btnBack;
    private Button btn_regist;
    private EditText  et_password;//输入密码
    private ImageView iv_regiest;
    private PasswordTextWather password_wather;
    private TextView tvMrTitle;
    /**
     * Keeps the plain password from the last submit so the registration callback can save its
     * MD5Generator.MD5 value after the request returns.
     */
    private String strPsd;
    //用户信息实体类
    private User user;
    // 手机号码
    private String number;
    /**
     * Verification code from the "codes" extra, sent unchanged as the "code" field.
     */
    private String codes;

    private ArrayList<Timer> timerList = new ArrayList<Timer>();
    private boolean isValid = false;
    private boolean isReGetCode = false;
    /**
     * Result of the last StringUtil.isPassword check, rewritten by PasswordTextWather on every
     * edit.
     */
    private boolean isPasswordRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_login_pad);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        number = (String) getIntent().getSerializableExtra("number");
        codes = (String) getIntent().getSerializableExtra("codes");
        // The user fields are read only inside the registration success callback, where they feed
        // bindemr, so a null here fails only at that point.
        user = SharedParametersService.getLoginUser(getApplicationContext());

        tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btn_regist = (Button) findViewById(R.id.btn_regist);

        et_password = (EditText) findViewById(R.id.et_password);

        iv_regiest = (ImageView) findViewById(R.id.iv_regiest);

        btn_regist.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        initData();
    }
    private void initData() {

        tvMrTitle.setText("设置密码");
        password_wather = new PasswordTextWather();
        et_password.addTextChangedListener(password_wather);
    }

    public class PasswordTextWather extends BaseTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String str = s.toString();
            // A valid password makes the button clickable. An invalid one of 6 or more characters
            // disables it and shows a toast. Invalid text shorter than 6 leaves clickability as it
            // was, and onClick rejects such input instead. For example, "abc" changes nothing,
            // while a 6-character string that fails isPassword disables the button.
            if (StringUtil.isPassword(str)) {
                isPasswordRight = true;
                setRegist();
            } else {
                setNotRegist();
                isPasswordRight = false;
                if (str.length() >= 6) {
                    btn_regist.setClickable(false);
                    CommonUtils.showToast("包含非法字符");
                }
            }
        }
    }
    public void setRegist() {
        btn_regist.setClickable(true);
    }

    public void setNotRegist() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack://返回按钮
                finish();
                break;
            case R.id.btn_regist:
                String password =et_password.getText().toString();
                // An empty network type is taken as no connection, so no request is sent.
                if (TextUtils.isEmpty(NetUtils.GetNetworkType(mContext))) {
                    CommonUtils.showBottomToast(R.string.tip_no_internet);// 网络不可用
                } else {
                    // Only the lower bound is enforced here. Any password of 6 or more characters
                    // is sent with the number and code taken from the Intent.
                    if (password.length() < 6) {
                        CommonUtils.showToast("密码输入位数6-20位");
                        break;
                    }
                    registToServer(number,codes,password);
                    break;
                }
                break;
        }
    }

    //网络请求注册：上传手机号、密码和验证码
    private void registToServer(String number,String code,String password) {
        strPsd = password;
        // Shows progress while the request runs. The error_code branch below resets the text to
        // "完成" and onFailure resets it to "绑定".
        btn_regist.setText("确定中...");
        JSONObject json = new JSONObject();
        // The JSON carries the MD5Generator.MD5 value of the password, not the typed text.
        String password_md5 = MD5Generator.MD5(password);
        json.put("mobile", number);
        json.put("password", password_md5);
        json.put("code", code);
        StringEntity stringEntity = new StringEntity(json.toString(), Global.URIEncoding);
        HttpHelper.post(mContext, UrlWrapper.getRequestUrl("/api/user/register##1.0.0##", new String[]{}, new String[]{}), stringEntity, ContentType.APPLICATION_JSON.getMimeType(), new BaseEntryResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseEntry response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                // A non-zero error_code counts as a failed registration, so the button label is
                // restored for another try.
                if (response.getError_code() != 0) {
                    // 请求失败
                    btn_regist.setText("完成");
                }
            }

            //请求到服务器的解析方法
            @Override
            public void success(BaseEntry baseEntry) {
                String data = baseEntry.getData();//获取data里面的内容
                RegisterBean bean= JSON.parseObject(data, RegisterBean.class);
                // Saves each profile field under its Global key. The stored password is the
                // MD5Generator.MD5 value of strPsd, matching what was sent.
                SPUtils.put(mContext, Global.HEAD_ICON, bean.getHead_icon());
                SPUtils.put(mContext, Global.CERTIFICATE_STATUS, bean.getCertificate_status());
                SPUtils.put(mContext, Global.OPEN_STATUS, bean.getOpen_status());
                SPUtils.put(mContext, Global.UID, bean.getUid());
                SPUtils.put(mContext, Global.Mobile, bean.getMobile());
                SPUtils.put(mContext, Global.Password, MD5Generator.MD5(strPsd));
                SPUtils.put(mContext, Global.Bind_emr, bean.getBind_emr_status());
                // Falls back to "" when no hospital number was saved, and that empty value is then
                // sent to the bind request.
                String hospital_no = (String) SPUtils.get(mContext, Global.Hopital_no, "");
                // Chains the second request, linking the logged-in user's id, name, login name and
                // password to the uid the server just returned.
                bindemr(user.getUSER_ID(), user.getUSER_NAME(), user.getUSER_LOGIN_NAME(), user.getUSER_PWD(), hospital_no, bean.getUid());

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {

                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                btn_regist.setText("绑定");
            }

        });

    }


    public void bindemr(String userid, String username, String userloginname, String userpwd, String hosnumber, String uid_yun) {
        JSONObject json = new JSONObject();
        json.put("uid", uid_yun);
        json.put("hospital_no", hosnumber);
        json.put("real_name", username);
        // Department code and name are always sent empty.
        json.put("dept_code", "");
        json.put("dept_name", "");
        json.put("doctor_id", userid);
        json.put("emr_account", userloginname);
        json.put("emr_password",userpwd);
        StringEntity stringEntity = new StringEntity(json.toString(), Global.URIEncoding);
        HttpHelper.post(mContext, UrlWrapper.getRequestUrl("/api/user/bind_emr_account##1.0.0##", new String[]{}, new String[]{}), stringEntity, ContentType.APPLICATION_JSON.getMimeType(), new BaseEntryResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseEntry response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
            }
            @Override
            public void success(BaseEntry baseEntry) {
                String data = baseEntry.getData();//获取data里面的内容
                System.out.println();
                CommonUtils.showToast("绑定成功");
                // Overwrites the Mobile value saved from the registration response with the number
                // from the Intent, and marks the account as bound with Login_State "0".
                SPUtils.put(mContext, Global.Mobile, number);
                SPUtils.put(mContext, Global.Bind_emr, "1");
                SPUtils.put(mContext, Global.Login_State, "0");

                // No finish() follows the new activity, so this screen stays in the back stack.
                Intent intent = new Intent(HosLoRegPadActivity.this, PatientNewListActivity.class);
                startActivity(intent);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                // Uses the CommonUtils from the com.landatro package for this toast rather than
                // the imported one.
                com.landatro.mobilecwr.utils.CommonUtils.showToast("绑定失败");

            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown;
        // Back finishes this screen directly and reports the key as unhandled. Every other key is
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isDown = false;
            finish();
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    }
}
