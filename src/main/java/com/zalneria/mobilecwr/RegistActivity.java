/*
 * Two server calls back the form: get_code fetches a LoginNumber into beans, and btn_regist checks
 * the input locally against it before posting the registration. The button handler depends on that
 * order, since without a successful code request beans stays null and registration is refused.
 * After a successful registration the phone number is saved under Global.Mobile and the activity
 * finishes; ll_forgot finishes it at once.
 */
package com.zalneria.mobilecwr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.LoginNumber;
import com.zalneria.mobilecwr.CatchUtil.BaseEntry;
import com.zalneria.mobilecwr.CatchUtil.CommonUtils;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.https.BaseEntryResponse;
import com.zalneria.mobilecwr.https.HttpHelper;
import com.zalneria.mobilecwr.https.UrlWrapper;
import com.zalneria.mobilecwr.view.Global;
import com.zalneria.mobilecwr.view.MD5Generator;
import com.zalneria.mobilecwr.view.NetUtils;
import com.zalneria.mobilecwr.view.StringUtil;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * 新用户注册：手机号、短信验证码和密码，注册成功后回到登录页面
 */
public class RegistActivity extends BasicActivity implements View.OnClickListener {
    private TextView tv_get_code;
    private Button btn_regist;
    private EditText et_phone_number, et_code, et_password;
    /**
     * Reply of the latest code request; null until the first success, then replaced on each later
     * success.
     */
    private LoginNumber beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the forgot-password layout, retitled and relabelled to 注册 below.
        setContentView(R.layout.activity_forgotpassword);
        ((TextView) findViewById(R.id.tvMrTitle)).setText("注册");
        tv_get_code = (TextView) findViewById(R.id.get_code);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_regist.setText("注册");
        tv_get_code.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        findViewById(R.id.ll_forgot).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once for both buttons; the ll_forgot case ignores it.
        String number = et_phone_number.getText().toString();
        switch (v.getId()) {
            case R.id.get_code://获取验证码
                if (!StringUtil.isMobileNO(number)) {
                    CommonUtils.showToast("手机号码不正确");
                } else if (TextUtils.isEmpty(NetUtils.GetNetworkType(mContext))) {
                    CommonUtils.showToast("「当前网络不可用，请检查网络连接」");
                } else {
                    getCodeByServer(number);
                }
                break;
            case R.id.btn_regist:
                String code = et_code.getText().toString();
                String password = et_password.getText().toString();
                if (TextUtils.isEmpty(NetUtils.GetNetworkType(mContext))) {
                    CommonUtils.showBottomToast(R.string.tip_no_internet);
                } else if (!StringUtil.isMobileNO(number)) {
                    CommonUtils.showToast("手机号码不正确");
                } else if (code.length() < 4) {
                    CommonUtils.showToast("验证码输入错误");
                } else if (password.length() < 6 || !StringUtil.isPassword(password)) {
                    CommonUtils.showToast("密码输入位数6-20位");
                } else if (beans == null) {
                    CommonUtils.showToast("未获取验证码");
                } else if (!MD5Generator.MD5(number + code).equals(beans.getCode())) {
                    CommonUtils.showToast("手机号或验证码输入错误");
                } else if (beans.getStatus() != 1) {
                    CommonUtils.showToast("" + beans.getStatus_msg());
                } else {
                    registToServer(number, code, password);
                }
                break;
            case R.id.ll_forgot:
                finish();
                break;
        }
    }

    private void getCodeByServer(String number) {
        // The label changes before the request and stays whether or not the request succeeds.
        tv_get_code.setText("重新获取");
        HttpHelper.get(UrlWrapper.getRequestUrl(UrlWrapper.LoginCodeUrl, new String[]{"type", "mobile"}, new String[]{"2", number}), new BaseEntryResponse() {
            @Override
            public void success(BaseEntry baseEntry) {
                // Only success replaces beans; the data text is parsed into a LoginNumber.
                beans = JSON.parseObject(baseEntry.getData(), LoginNumber.class);
                CommonUtils.showBottomToast("" + beans.getStatus_msg());
            }
        });
    }

    //注册：上传手机号、密码和验证码
    private void registToServer(final String number, String code, String password) {
        JSONObject json = new JSONObject();
        json.put("mobile", number);
        // The server receives the password's 32-character MD5 hex, while mobile and code go as
        // typed.
        json.put("password", MD5Generator.MD5(password));
        json.put("code", code);
        // Global.URIEncoding sets the charset of the JSON body.
        StringEntity stringEntity = new StringEntity(json.toString(), Global.URIEncoding);
        HttpHelper.post(mContext, UrlWrapper.getRequestUrl(UrlWrapper.Regist_Url, new String[]{}, new String[]{}), stringEntity, ContentType.APPLICATION_JSON.getMimeType(), new BaseEntryResponse() {
            @Override
            public void success(BaseEntry baseEntry) {
                CommonUtils.showToast("注册成功,请登录");
                // Saved so the number can be read back under Global.Mobile after this screen
                // closes.
                SPUtils.put(mContext, Global.Mobile, number);
                finish();
            }
        });
    }
}
