/*
 * Runs a phone-number-and-password sign-in screen. On start it fetches a server token, and on
 * login it checks the typed fields, sends the hashed password to the login API and stores the
 * returned profile through SPUtils. When the response reports a bound EMR account, it takes the
 * first account, points the app at that hospital's address and runs LoginValidateTask in the
 * background, which saves the resolved User and opens the patient list. Two text watchers and the
 * click handler keep the clear buttons, eye icons and password masking in step with the field
 * contents. A guide overlay is shown until dismissed, and that choice is kept in the "navigation"
 * preferences.
 */
package com.zalneria.mobilecwr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.NoteSyncService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.service.UpdateService;
import com.landatro.mobilecwr.utils.PropertiesManager;
import com.landatro.mobilecwr.utils.SysAppUtils;
import com.zalneria.mobilecwr.CatchUtil.BaseEntry;
import com.zalneria.mobilecwr.CatchUtil.CatchUtil;
import com.zalneria.mobilecwr.CatchUtil.CommonUtils;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.bean.LoginBean;
import com.zalneria.mobilecwr.bean.TokenBean;
import com.zalneria.mobilecwr.hospital.HospitalActivity;
import com.zalneria.mobilecwr.http.NetUtil;
import com.zalneria.mobilecwr.https.BaseEntryResponse;
import com.zalneria.mobilecwr.https.HttpHelper;
import com.zalneria.mobilecwr.https.UrlWrapper;
import com.zalneria.mobilecwr.utils.SoftKeyboardUtil;
import com.zalneria.mobilecwr.view.BaseTextWatcher;
import com.zalneria.mobilecwr.view.Global;
import com.zalneria.mobilecwr.view.MD5Generator;
import com.zalneria.mobilecwr.view.NetUtils;
import com.zalneria.mobilecwr.view.NewJHMessage;
import com.zalneria.mobilecwr.view.StringUtil;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

/**
 * Acts as its own click listener: every view registered in onCreate is routed through onClick and
 * told apart by its view id.
 */
public class NewLodingActivity extends BasicActivity implements View.OnClickListener {
    private TextView regist;
    private Button loginas;
    private EditText user_name;
    private EditText password;
    private TextView forgot_password;
    private TextView tv_hospital;
    private TextView tv_his;
    private ImageView eye_pad, eye_pads;
    // 获取输入的号码的字符串
    private String username, pad;
    private ImageView number_delte;
    /**
     * Set from the first EMR account before LoginValidateTask starts, and replaced by the server's
     * User when validation returns an object; doInBackground reads this field rather than its
     * execute arguments.
     */
    private User user;
    private MyTextWatcher wather;
    private PhoneWatcher phoneWatcher;
    private ImageView phone_delte;
    private TokenBean token;//获取token
    /**
     * Task id for SyncDataTask; with any other id its doInBackground returns null.
     */
    private final int USER_TOKEN = 1001;//获取用户token
    private LinearLayout ll_login_guide;//app启动登录界面时的导向界面
    private ImageView iv_login_guide;//启动导向界面上的button
    private ImageView im_logines;
    private ImageView im_logins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newactivity_loding);
        regist = (TextView) findViewById(R.id.regist);
        loginas = (Button) findViewById(R.id.loginas);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        user_name = (EditText) findViewById(R.id.user_name);
        password = (EditText) findViewById(R.id.password);
        forgot_password = (TextView) findViewById(R.id.forgot_password);
        tv_his = (TextView) findViewById(R.id.tv_his);
        eye_pad = (ImageView) findViewById(R.id.eye_pad);
        eye_pads = (ImageView) findViewById(R.id.eye_pads);
        number_delte = (ImageView) findViewById(R.id.number_delte);
        ll_login_guide = (LinearLayout) findViewById(R.id.ll_login_guide);
        iv_login_guide = (ImageView) findViewById(R.id.iv_login_guide);
        phone_delte = (ImageView) findViewById(R.id.phone_delte);
        im_logins = (ImageView) findViewById(R.id.im_logins);
        im_logines = (ImageView) findViewById(R.id.im_logines);
        // 获取app启动登录界面时的导向界面标识
        SharedPreferences shimage = getSharedPreferences("navigation", Activity.MODE_PRIVATE);
        // Defaults to true, so the guide overlay shows on every launch until the guide button
        // commits false under the same key.
        boolean isFirstRun = shimage.getBoolean("ivFirstnag", true);
        if (isFirstRun) {
            ll_login_guide.setVisibility(View.VISIBLE);
        } else {
            ll_login_guide.setVisibility(View.GONE);
        }
        tv_hospital.setOnClickListener(this);
        iv_login_guide.setOnClickListener(this);
        regist.setOnClickListener(this);
        loginas.setOnClickListener(this);
        forgot_password.setOnClickListener(this);
        number_delte.setOnClickListener(this);
        eye_pad.setOnClickListener(this);
        eye_pads.setOnClickListener(this);
        phone_delte.setOnClickListener(this);
        // initNumber attaches the watchers, initView starts the token request and the keyboard
        // observer, and initToken records the start time; none of the three uses another's result.
        initNumber();
        initView();
        initToken();
    }

    private void initNumber() {
        wather = new MyTextWatcher();
        password.addTextChangedListener(wather);
        phoneWatcher = new PhoneWatcher();
        user_name.addTextChangedListener(phoneWatcher);
    }

    private void initToken() {
        // Stores seconds rather than milliseconds under the "timer" key, e.g. 1234567890123 ms
        // becomes 1234567890.
        long nowLongTime = System.currentTimeMillis() / 1000;
        System.out.println("===nowLongTime===" + nowLongTime + "===nowLongTime===");
        SPUtils.put(NewLodingActivity.this, "timer", nowLongTime);
    }


    @Override
    protected void onResume() {
        // The update check runs on each resume, including returns from the hospital, register and
        // forgot-password screens, and it runs before the base onResume.
        UpdateService updateService = UpdateService.getUpdateService(NewLodingActivity.this);
        updateService.checkUpdate();
        super.onResume();
        MobclickAgent.onPause(NewLodingActivity.this);
    }


    private void initView() {
        try {
            // Requests a token with empty name and value arrays; on success the data string is
            // parsed into TokenBean and its token is cached through CatchUtil.setToken.
            HttpHelper.get(UrlWrapper.getRequestUrl("/api/token", new String[]{}, new String[]{}), new BaseEntryResponse("utf-8") {
                @Override
                public void success(BaseEntry baseEntry) {
                    TokenBean tokenBean = JSON.parseObject(baseEntry.getData(), TokenBean.class);
                    CatchUtil.setToken(tokenBean.getToken());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
                    // Failure handling is left to BaseEntryResponse; nothing is retried here and
                    // the cached token is not changed.
                    super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown synchronously by the calls above; failures reported
            // through the callback go to onFailure instead.
            e.printStackTrace();
        }
        SoftKeyboardUtil.observeSoftKeyboard(this, new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                // tv_his is visible only while the soft keyboard is open and is hidden again when
                // it closes.
                if (visible) {
                    tv_his.setVisibility(View.VISIBLE);
                } else {
                    tv_his.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        // Starts the token task only when checkNetStatus reports a connection; with no network
        // nothing is queued and no later retry is set up here.
        if (checkNetStatus()) {
            new SyncDataTask(USER_TOKEN).execute();
        }
    }

    private boolean checkNetStatus() {
        boolean isNet = false;
        String netType;
        netType = NetUtils.GetNetworkType(NewLodingActivity.this);
        // An empty network type is read as no connection; any other value shows a toast naming the
        // type and makes the method return true.
        if (!TextUtils.isEmpty(netType)) {
            Toast.makeText(NewLodingActivity.this, "当前状态" + netType + "网络连接", Toast.LENGTH_SHORT).show();
            isNet = true;
        }
        return isNet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hospital:
                // Clears the Global.Immediately preference before HospitalActivity opens.
                SPUtils.put(NewLodingActivity.this, Global.Immediately, "");
                Intent intents = new Intent(NewLodingActivity.this, HospitalActivity.class);
                startActivity(intents);
                break;
            case R.id.phone_delte:
                user_name.setText("");
                break;
            case R.id.eye_pad:
                // eye_pad shows while the password is masked; tapping it swaps in eye_pads and
                // shows the text in plain form.
                eye_pad.setVisibility(View.GONE);
                eye_pads.setVisibility(View.VISIBLE);
                // 设置文本框内的隐瞒、明文。否为密文，是为明文
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                break;
            case R.id.number_delte:
                // Clearing the text also fires MyTextWatcher, which hides eye_pad and number_delte
                // for the now-empty field; masking is restored so the next entry starts hidden.
                password.setText("");
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                eye_pads.setVisibility(View.GONE);
                eye_pad.setVisibility(View.GONE);
                break;
            case R.id.eye_pads:
                // The reverse of eye_pad: it masks the password again and brings back the show
                // icon.
                eye_pads.setVisibility(View.GONE);
                eye_pad.setVisibility(View.VISIBLE);
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case R.id.forgot_password://忘记密码
                Intent pdint = new Intent(NewLodingActivity.this, ForgotPassword.class);
                startActivity(pdint);
                break;
            case R.id.regist://用户注册
                Intent intent = new Intent(NewLodingActivity.this, RegistActivity.class);
                startActivity(intent);
                break;
            case R.id.loginas://登录
                CatchUtil.getToken();
                // The checks run in a fixed order (network, empty phone, empty password, phone
                // format), and the first failure shows its toast and breaks before login is
                // called; e.g. an empty phone with no network reports only the network tip.
                username = user_name.getText().toString();
                pad = password.getText().toString();
                String networkType = NetUtils.GetNetworkType(MainApplication.getContext());
                if(TextUtils.isEmpty(networkType)){
                    CommonUtils.showToast(R.string.tip_no_internet);
                    break;
                }
                if (TextUtils.isEmpty(username)) {
                    CommonUtils.showToast("请输入手机号");
                    break;
                }
                if (TextUtils.isEmpty(pad)) {
                    CommonUtils.showToast("请输入密码");
                    break;
                }
                // 判断用户输入的号码是否是一个手机号码
                if (!StringUtil.isMobileNO(username)) {
                    CommonUtils.showToast("手机号格式不正确");
                    break;
                }
                login(username, pad);
                break;
            case R.id.iv_login_guide:
                // Hides the guide and commits false for ivFirstnag, so the check in onCreate keeps
                // the guide hidden on later launches.
                ll_login_guide.setVisibility(View.GONE);
                SharedPreferences sharedPreferences = getSharedPreferences("navigation", Activity.MODE_PRIVATE); //私有数据
                SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                editor.putBoolean("ivFirstnag", false);
                editor.commit();
                break;

        }
    }

    private void login(String str_number, String str_password) {
        // Only this MD5 hash is sent and later stored under Global.Password; it is final so the
        // anonymous callback can read it.
        final String password_md5 = MD5Generator.MD5(str_password);
        // The label stays like this until onSuccess sees a non-zero error_code or onFailure runs;
        // a successful login leaves it unchanged.
        loginas.setText("登录中...");
        // Mobile number, hashed password and platform are passed as parallel name and value arrays
        // and matched by position.
        HttpHelper.get(UrlWrapper.getRequestUrl("/api/user/login##1.0.0##", new String[]{"mobile", "password", "platform"}, new String[]{str_number, password_md5, "2"}), new BaseEntryResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseEntry response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                // A non-zero error_code restores the button label so the user can try again.
                if (response.getError_code() != 0) {
                    NewLodingActivity.this.loginas.setText("登录");
                }
            }

            @Override
            public void success(BaseEntry baseEntry) {
                String data = baseEntry.getData();
                LoginBean loginData = JSON.parseObject(data, LoginBean.class);
                // The profile fields are all written before the branch on bind status, so both
                // branches can rely on them; Login_State is set to "0" and userIconPath is reset
                // to empty.
                SPUtils.put(mContext, Global.Bind_emr, loginData.getBind_emr_status());
                SPUtils.put(mContext, Global.UID, loginData.getUid());
                SPUtils.put(mContext, Global.REAL_NAME, loginData.getReal_name());
                SPUtils.put(mContext, Global.CERTIFICATE_STATUS, loginData.getCertificate_status());
                SPUtils.put(mContext, Global.OPEN_STATUS, loginData.getOpen_status());
                SPUtils.put(mContext, Global.Mobile, loginData.getMobile());
                SPUtils.put(mContext, Global.Password, password_md5);
                SPUtils.put(mContext, Global.Login_State, "0");
                SPUtils.put(mContext, "userIconPath", "");

                // Only "0" and "1" are handled; any other bind status stores the profile and does
                // nothing more, leaving the button on its in-progress text.
                if (loginData.getBind_emr_status().equals("0")) {
                    //0:首登未绑定, 1:已绑定
                    /**
                     * 首次登陆清除用户姓名缓存
                     */
                    SPUtils.put(mContext, Global.REAL_NAME, "");
                    // Sets ivFirstRun to false in the separate "shimage" preferences, then opens
                    // the patient list without running LoginValidateTask.
                    SharedPreferences shimage = getSharedPreferences("shimage", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shimage.edit();
                    editor.putBoolean("ivFirstRun", false);
                    editor.commit();
                    Intent intent = new Intent(NewLodingActivity.this, PatientNewListActivity.class);
                    startActivity(intent);
                } else if (loginData.getBind_emr_status().equals("1")) {
                    if (loginData.getEmr_accounts() != null) {
                        // Only the first bound EMR account is used: its account and password
                        // become the User sent to LoginValidateTask, and its hospital icon, name
                        // and number are saved.
                        final String usernamephone = loginData.getEmr_accounts().get(0).getEmr_account();
                        final String passwordphone = loginData.getEmr_accounts().get(0).getEmr_password();
                        String hosardess = loginData.getEmr_accounts().get(0).getHospital_address();
                        String hosNummber = loginData.getEmr_accounts().get(0).getHospital_no();
                        String hospital = loginData.getEmr_accounts().get(0).getHospital_name();
                        String hosico = loginData.getEmr_accounts().get(0).getHospital_ico();
                        SPUtils.put(mContext, Global.Hospital_ico, hosico);
                        SPUtils.put(mContext, Global.Hospital_name, hospital);
                        SPUtils.put(mContext, Global.Hopital_no, hosNummber);
                        // A non-empty hospital address is written to PropertiesManager,
                        // AppConstant.URL and SharedParametersService together before
                        // LoginValidateTask starts; an empty one leaves the earlier address in
                        // place.
                        if (!com.landatro.mobilecwr.utils.CommonUtils.isStringEmpty(hosardess)) {
                            PropertiesManager.setMobileServiceUrl(hosardess);
                            AppConstant.URL = hosardess;
                            SharedParametersService.setCurrentHospitalUrl(NewLodingActivity.this, hosardess);
                        }
                        // Fills the user field, which LoginValidateTask.doInBackground reads
                        // directly.
                        user = new User();
                        user.setUSER_LOGIN_NAME(usernamephone);
                        user.setUSER_PWD(passwordphone);
                        onlogins(user);
                    } else {
                        // A bound status with no accounts shows an error toast and starts no
                        // validation.
                        CommonUtils.showToast("院内信息异常");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                // Restores the button label after a failed request so the user can try again.
                NewLodingActivity.this.loginas.setText("登录");
            }
        });
    }


    public void onlogins(User user) {
        // ON_USER_LOGIN selects the login branch in both doInBackground and onPostExecute; the
        // argument passed to execute is not read by the task.
        new LoginValidateTask(ON_USER_LOGIN).execute(user);
    }

    private static final int ON_USER_LOGIN = 1002;

    /**
     * Runs OnLineDataLogic.onLogin off the main thread and finishes the sign-in on the main
     * thread; taskID picks the branch in both steps.
     */
    class LoginValidateTask extends AsyncTask<Object, Object, JHMessage> {
        private int taskID;

        public LoginValidateTask(int taskID) {
            this.taskID = taskID;
        }

        @Override
        protected JHMessage doInBackground(Object... params) {
            JHMessage jhMessage = null;
            OnLineDataLogic onLine = new OnLineDataLogic(NewLodingActivity.this);
            switch (taskID) {
                case ON_USER_LOGIN:
                    // Reads the outer user field, which onlogins' caller has set, not params.
                    jhMessage = onLine.onLogin(user);
                    break;
                default:
                    break;
            }
            return jhMessage;
        }

        @Override
        protected void onPostExecute(JHMessage jhMessage) {
            super.onPostExecute(jhMessage);
            switch (taskID) {
                case ON_USER_LOGIN:

                    // A null object ends the sequence with no navigation and no message, and the
                    // button keeps its in-progress text.
                    if (jhMessage.getObj() != null) {
                        user = (User) jhMessage.getObj();
                        // 查询缓存中是否有其他用户如果有则做科室清空处理(实现登录用户和存储用户科室信息的绑定)
                        User priorLoginUser = SharedParametersService
                                .getLoginUser(getApplicationContext());
                        // The saved ward is replaced with a placeholder department code only when
                        // a previously saved user has a name other than "首次登录" and a different,
                        // non-null user id; the same user or a first-login record keeps the ward.
                        if (priorLoginUser != null
                                && priorLoginUser.getUSER_NAME() != null
                                && !"首次登录".equals(priorLoginUser.getUSER_NAME())
                                && priorLoginUser.getUSER_ID() != null
                                && !priorLoginUser.getUSER_ID().equals(
                                user.getUSER_ID())) {
                            UserDept userDept = new UserDept();
                            userDept.setUSER_DEPT_CODE("MEIYOUCIHAO");
                            SharedParametersService.saveUserWard(
                                    getApplicationContext(), userDept);
                        }
                        // Saved after the ward check, so that comparison still sees the previous
                        // user.
                        SharedParametersService.saveLoginUser(
                                getApplicationContext(), user);// 记住登陆信息

                        ActionService
                                .getInstance(MainApplication.getContext())
                                .addActionEvent("登录", "1");// 添加登陆事件表单
                        // Starts NoteSyncService only when SysAppUtils does not report a service
                        // by that name as running.
                        if (!SysAppUtils.isServiceRunning(
                                getApplicationContext(), "NoteSyncService")) {
                            Intent noteSyncService = new Intent(
                                    getApplicationContext(),
                                    NoteSyncService.class);
                            startService(noteSyncService);
                        }

                        Intent intent = new Intent(NewLodingActivity.this, PatientNewListActivity.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches a token in the background; USER_TOKEN is the only task type it handles.
     */
    public class SyncDataTask extends AsyncTask<Object, Object, Object> {
        private int taskType;

        public SyncDataTask(int taskType) {
            this.taskType = taskType;
        }

        @Override
        protected Object doInBackground(Object... params) {
            NewJHMessage jhMessage = null;
            switch (taskType) {
                case USER_TOKEN:
                    jhMessage = NetUtil.getperToken("jh100000");
                    break;
            }
            return jhMessage;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            NewJHMessage jhMessage = (NewJHMessage) result;
            switch (taskType) {
                case USER_TOKEN:
                    token = (TokenBean) jhMessage.getObj();
                    // error_code "0" caches the token; "3" calls initData again, which checks the
                    // network again and starts a new task, so a "3" reply repeats both the request
                    // and the network toast; other codes are ignored.
                    if (jhMessage.geterror_code().equals("0")) {
                        CatchUtil.setToken(token.getToken());
                    } else if (jhMessage.geterror_code().equals("3")) {
                        initData();
                    }
                    break;

            }
        }
    }

    /**
     * Swaps the two leading icons and shows or hides the clear button depending on whether the
     * phone field has any text.
     */
    public class PhoneWatcher extends BaseTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String input = s.toString();
            // The else branch covers exactly the empty case, e.g. deleting the last digit hides
            // phone_delte and brings back im_logins.
            if (input.length() >= 1) {
                im_logins.setVisibility(View.GONE);
                im_logines.setVisibility(View.VISIBLE);
                phone_delte.setVisibility(View.VISIBLE);
            } else if (input.length() < 1) {
                im_logins.setVisibility(View.VISIBLE);
                im_logines.setVisibility(View.GONE);
                phone_delte.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the eye toggle and the clear button once the password has at least one character and
     * hides both when it is empty; eye_pads is left as it is.
     */
    public class MyTextWatcher extends BaseTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String input = s.toString();
            if (input.length() >= 1) {
                eye_pad.setVisibility(View.VISIBLE);
                number_delte.setVisibility(View.VISIBLE);
            } else if (input.length() < 1) {
                eye_pad.setVisibility(View.GONE);
                number_delte.setVisibility(View.GONE);
            }
        }
    }
}
