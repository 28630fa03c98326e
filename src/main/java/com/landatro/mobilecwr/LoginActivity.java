/*
 * Runs the hospital login screen, where a user signs in with a typed account name and password or
 * with a drawn pattern, then moves on to the patient list. Each onResume starts a
 * LoginValidateTask that loads the stored users and, on success, shows the saved login user
 * through switchUser. The login button or a finished pattern starts another LoginValidateTask,
 * which validates against the offline data logic in the background and handles the result on the
 * UI thread. After a successful login the user is saved, the note sync service is started, and
 * stored SPUtils flags decide whether bindemr, checkemrlogin or a direct jump to
 * PatientNewListActivity follows. Login state is shared with later screens only through
 * SharedParametersService and SPUtils keys.
 */
package com.landatro.mobilecwr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.LogService;
import com.landatro.mobilecwr.service.NoteSyncService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.service.TimingSyncService;
import com.landatro.mobilecwr.service.UpdateService;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.landatro.mobilecwr.utils.PropertiesManager;
import com.landatro.mobilecwr.utils.SysAppUtils;
import com.landatro.mobilecwr.views.RegisterViewFlipper;
import com.zalneria.mobilecwr.CatchUtil.BaseEntry;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.PatientNewListActivity;
import com.zalneria.mobilecwr.bean.Hospitals;
import com.zalneria.mobilecwr.bean.LoginBean;
import com.zalneria.mobilecwr.https.BaseEntryResponse;
import com.zalneria.mobilecwr.https.HttpHelper;
import com.zalneria.mobilecwr.https.UrlWrapper;
import com.zalneria.mobilecwr.view.BaseTextWatcher;
import com.zalneria.mobilecwr.view.Global;
import com.zalneria.mobilecwr.view.MD5Generator;
import com.umeng.analytics.MobclickAgent;
import com.way.locus.LocusPassWordView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.util.List;

/**
 * The activity is its own listener for list item clicks, pattern completion, clicks and focus
 * changes. fliperLoginLayout child 0 is the typed-credentials form and child 1 is the pattern pad,
 * and the child on display decides how an ON_USER_LOGIN task validates.
 */
public class LoginActivity extends BasicActivity implements AdapterView.OnItemClickListener,
        LocusPassWordView.OnCompleteListener, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Task IDs for LoginValidateTask: one value picks both the work done in doInBackground and the
     * branch taken in onPostExecute.
     */
    private static final int LOAD_USER_LIST = 1001;
    // 用户登陆
    private static final int ON_USER_LOGIN = 1002;
    // 删除用户
    private static final int DEL_USER = 1003;


    /**
     * List the DEL_USER result removes the deleted user from; it must be non-null by the time a
     * delete result arrives.
     */
    private List<User> users;
    private RegisterViewFlipper fliperLoginLayout;
    private EditText login_userNameEdit;
    private EditText login_passwordEdit;
    private TextView forgetPwd;
    private LocusPassWordView mLocusPassWordView;
    private Button login_btn_login;
    /**
     * Index into the stored hospital array, read from the "position" extra; with no extra it keeps
     * its default of 0, but initdata returns before using it in that case.
     */
    private int position;
    private ImageView change;
    private ImageView btnBack;
    private Button bt_modifys;
    private ImageButton userName;
    private ImageButton passWord;
    private  TextView tvMrTitle;
    private TextView tv_login_hospital;
    private ImageView hos_img;
    /**
     * start() acts only when this is non-null, so with no animation set, starting or stopping it
     * does nothing.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Hospitals parsed from the JSON array stored under Global.Hospital_data; filled only when a
     * position extra is present.
     */
    private List<Hospitals> list;
    /**
     * Both text watchers toggle this layout, so its visibility follows whichever of the two fields
     * changed last.
     */
    private LinearLayout ll_de;
    private ImageView hosnub_delte;
    private ImageView hos_eye_pad;
    /**
     * Compared with the stored Global.Hopital_no after a login; on a match the EMR account check
     * is skipped and the patient list opens at once.
     */
    private String hostitl_pad = "400011489";
    private ImageView hos_number_delte;
    private ImageView hos_eye_pads;
    /**
     * Kept in fields so the same watcher instances stay attached to the name and password fields
     * for the activity's lifetime.
     */
    private MyTextWatcher wather;
    private PhoneWatcher phoneWatcher;

    /**
     * Starts background services, binds the views and listeners, prepares the pattern pad, then
     * fills in the hospital header and the field watchers.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        // The service is looked up by name, and the check keeps an instance that is already
        // running from receiving another start request.
        if (!SysAppUtils.isServiceRunning(MainApplication.getContext(), "LogService")) {
            Intent stateService = new Intent(MainApplication.getContext(), LogService.class);
            startService(stateService);
        }
        // 检查服务是否已开启,若未开启则开启定时同步服务
        if (SharedParametersService.getOfflineSyncState(getApplicationContext())
                && !SysAppUtils.isServiceRunning(getApplicationContext(), "TimingSyncService")) {
            Intent timingSyncService = new Intent(getApplicationContext(), TimingSyncService.class);
            startService(timingSyncService);
        }
        forgetPwd = (TextView) findViewById(R.id.forgetPwd);
        forgetPwd.setOnClickListener(this);
        forgetPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPwd.getPaint().setAntiAlias(true);

        fliperLoginLayout = (RegisterViewFlipper) findViewById(R.id.loginFliperLayout);
        login_userNameEdit = (EditText) findViewById(R.id.login_userNameEdit);
        login_passwordEdit = (EditText) findViewById(R.id.login_passwordEdit);
        mLocusPassWordView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        login_btn_login = (Button) findViewById(R.id.login_btn_login);

        change = (ImageView) findViewById(R.id.iv_change);
        userName = (ImageButton) findViewById(R.id.ib_user);
        passWord = (ImageButton) findViewById(R.id.ib_pwd);

        tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
        ll_de = (LinearLayout) findViewById(R.id.ll_de);

        tv_login_hospital = (TextView) findViewById(R.id.tv_login_hospital);

        hos_img = (ImageView) findViewById(R.id.hos_img);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        bt_modifys = (Button) findViewById(R.id.bt_modifys);
        hosnub_delte = (ImageView) findViewById(R.id.hosnub_delte);
        hos_eye_pad = (ImageView) findViewById(R.id.hos_eye_pad);
        hos_eye_pads = (ImageView) findViewById(R.id.hos_eye_pads);
        hos_number_delte = (ImageView) findViewById(R.id.hos_number_delte);

        // The pattern-switch icon appears only when the saved user has a non-empty PATTERN_LOCK
        // and the picture-password setting is on; onStart, switchUser and the iv_change click
        // repeat this same test.
        User user = SharedParametersService.getLoginUser(getApplicationContext());
        if(user.getPATTERN_LOCK()!=null && !"".equals(user.getPATTERN_LOCK()) && SharedParametersService.getPicPassword(this)){
            change.setVisibility(View.VISIBLE);
      }else {
            change.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        // Passing the current field value as the default leaves position at 0 when the extra is
        // missing.
        position = intent.getIntExtra("position", position);
        // The focus listener swaps icon backgrounds in onFocusChange, and the click listeners
        // route to the shared onClick switch.
        login_passwordEdit.setOnFocusChangeListener(this);
        login_userNameEdit.setOnFocusChangeListener(this);

        hosnub_delte.setOnClickListener(this);
        change.setOnClickListener(this);
        hos_eye_pad.setOnClickListener(this);
        hos_eye_pads.setOnClickListener(this);
        hos_number_delte.setOnClickListener(this);

        login_passwordEdit.setOnClickListener(this);
        login_userNameEdit.setOnClickListener(this);
        bt_modifys.setOnClickListener(this);
        btnBack.setOnClickListener(this);

         // Decodes the images the pattern view draws with; initDrawable takes them positionally,
         // so the argument order must match its parameter order.
         Bitmap locus_round_original = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.point_normal);
        Bitmap locus_round_click = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.point_focus);
        Bitmap locus_round_click_error = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.locus_round_click_error);
        Bitmap locus_line = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.locus_line);
        Bitmap locus_line_semicircle = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.locus_line_semicircle);
        Bitmap locus_line_error = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.locus_line_error);
        Bitmap locus_line_semicircle_error = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.locus_line_semicircle_error);
        Bitmap locus_arrow = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.locus_line_semicircle);


        mLocusPassWordView.initDrawable(locus_round_original,
                locus_round_click, locus_round_click_error, locus_line,
                locus_line_semicircle, locus_line_error,
                locus_line_semicircle_error, locus_arrow);
        mLocusPassWordView.setPasswordMinLength(0);
        // Each finished pattern goes to onComplete, which clears the pad and starts the login task
        // with the pattern string.
        mLocusPassWordView.setOnCompleteListener(this);

        initdata();
        initNumber();
    }

    /**
     * Attaches the watchers that show or hide the clear and show-password icons as each field
     * becomes empty or non-empty.
     */
    private void initNumber() {
       wather= new MyTextWatcher();
        login_userNameEdit.addTextChangedListener(wather);

        phoneWatcher=new PhoneWatcher();
        login_passwordEdit.addTextChangedListener(phoneWatcher);
    }

    /**
     * With a position extra, reads the hospital JSON array from SPUtils, takes the entry at
     * position and shows its name and decoded icon; for example, position 2 shows the third stored
     * hospital. position must be a valid index into that array.
     */
    private void initdata() {
        tvMrTitle.setText(R.string.hospital_login);
        // SuggestingActivity passes no position: the hospital it picked is the one stored.
        if (!getIntent().hasExtra("position")) {
            tv_login_hospital.setText(SharedParametersService.getCurrentHospitalName(mContext));
            return;
        }
        String data = (String) SPUtils.get(mContext, Global.Hospital_data, "");
        list = JSON.parseArray(data, Hospitals.class);
        String img_url = list.get(position).getHospital_ico();
        // Concatenating with "" turns the name into a String; a null name would be shown as the
        // text null.
        tv_login_hospital.setText(list.get( position).getHospital_name() + "");
        Bitmap bit = stringtoBitmap(img_url);
        hos_img.setImageBitmap(bit);

    }

    /*
    * 将数据编码解析后得到Bitmap
    * */
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        // Any exception while decoding is caught and printed, so the method returns null instead
        // of throwing.
        try {
            byte[] bitmapArray;
            // Base64.DEFAULT accepts standard Base64 text, including line breaks; the decoded
            // bytes are expected to be an encoded image.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image format it can read, so
            // null can come back without an exception.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result passed to setImageBitmap leaves the hospital image view empty.
        return bitmap;
    }

    /**
     * 控制动画的启停
     */
    private void start(boolean isRun) {
        // isRun true starts the animation and false stops it; onLogin passes true and
        // onPostExecute passes false for login tasks.
        if (animationDrawable != null) {
            if (!isRun) {
                animationDrawable.stop();
            } else {
                animationDrawable.start();
            }
        }
    }

    @Override
    protected void onResume() {
        // The update check runs on every resume, before the user list reloads.
        UpdateService updateService = UpdateService.getUpdateService(this);
        updateService.checkUpdate();
        /**
         * 加载用户列表
         */
        initUserList();
         super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 加载用户列表
     */
    private void initUserList() {
        // A new AsyncTask is built on each call because an AsyncTask instance can execute only
        // once; the result handling selects the saved login user again whenever the screen
        // resumes.
        new LoginValidateTask(LOAD_USER_LIST).execute();
    }

    /**
     * Clears both fields, then shows the pattern pad for a user with a pattern lock and picture
     * passwords on, or otherwise the text form with focus and keyboard on the right field.
     */
    public void switchUser(User user) {
        login_userNameEdit.setText("");
        login_passwordEdit.setText("");
        if(user.getPATTERN_LOCK()!=null && !"".equals(user.getPATTERN_LOCK()) && SharedParametersService.getPicPassword(this)){
            fliperLoginLayout.setDisplayedChild(1);
        }else {
            fliperLoginLayout.setDisplayedChild(0);
            // When the user already has a login name, focus goes to the password field; when it
            // does not, focus goes to the name field. The name field itself stays empty either
            // way.
            if (!CommonUtils.isStringEmpty(user.getUSER_LOGIN_NAME())) {
                login_passwordEdit.requestFocus();
                change.setSelected(true);
                // 弹出输入法
                controlInputMethod(login_passwordEdit);
            }else {
                login_userNameEdit.requestFocus();
                controlInputMethod(login_userNameEdit);
            }
        }
    }

    /**
     * The avatar file is named by USER_ID under AppConstant.getNurseAvatarPath(); nothing happens
     * when external storage is not mounted or the file is absent.
     */
    public void deleteUserHeadIcon(User user) {
        // 如果选中用户有头像,删除用户头头像
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            String path = AppConstant.getNurseAvatarPath() + File.separator + user.getUSER_ID();
            File file = new File(path);
            if (file.exists()){
                // The boolean result of delete is ignored, so a failed delete is silent.
                file.delete();
            }
        }
    }

    /**
     * 弹出输入法
     */

    private void controlInputMethod(View v) {
        // Flags 0 requests the keyboard with no extra show options for the given view.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * Records two MobclickAgent events, then sets the button to its busy label and starts the
     * animation; onPostExecute restores both for every ON_USER_LOGIN result. The task gets no
     * parameters, so doInBackground reads the typed fields.
     */
    public void onLogin(View v) {
        // 友盟事件统计
        MobclickAgent.onEvent(this, "Login_event");
        MobclickAgent.onEvent(this, SharedParametersService.getHospitalEventName(this));
        login_btn_login.setText("登录中...");
        start(true);
         new LoginValidateTask(ON_USER_LOGIN).execute();
    }

    /**
     * Closes the screen the same way as the back button and the bt_modifys click.
     */
    public void btmodify(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The adapter must hold User items, because the item is cast directly.
        User user = (User) arg0.getAdapter().getItem(arg2);
        // The item named "首次登录" stands for a new login: both fields are cleared and the text form
        // is shown. Any other user goes through switchUser.
        if("首次登录".equals(user.getUSER_NAME())){
            login_userNameEdit.setText("");
            login_passwordEdit.setText("");
            fliperLoginLayout.setDisplayedChild(0);
            login_userNameEdit.requestFocus();
            // 弹出输入法
            controlInputMethod(login_userNameEdit);
        } else {
            switchUser(user);
        }
    }

    /**
     * Clears the drawn pattern right away and passes the pattern string as params[0];
     * doInBackground reads it only while the pattern pad is the displayed child.
     */
    @Override
    public void onComplete(String password) {
        mLocusPassWordView.clearPassword();
        new LoginValidateTask(ON_USER_LOGIN).execute(password);

    }

    /**
     * Handles every click target. The two eye icons switch the password field between masked and
     * plain text, the clear icons empty one field each, iv_change flips to the pattern pad, and
     * forgetPwd returns to the text form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.bt_modifys:
                finish();
                break;
            case R.id.hosnub_delte:
                login_userNameEdit.setText("");

              break;
           case R.id.iv_change:
                User user = SharedParametersService.getLoginUser(getApplicationContext());
                if(user !=null){
                    // peekDecorView can return null before the window has a decor view, and then
                    // hiding the keyboard is skipped.
                    View view = getWindow().peekDecorView();
                    if (view!= null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // The switch to the pattern pad uses the same test as onCreate, so tapping the
                    // icon does nothing for a user without a pattern lock.
                    if(user.getPATTERN_LOCK()!=null && !"".equals(user.getPATTERN_LOCK()) && SharedParametersService.getPicPassword(this)){
                        fliperLoginLayout.setDisplayedChild(1);
                    }
                }

                break;

            // Shows the password as plain text and swaps the visible eye icon so that the next
            // tap, on hos_eye_pads, masks it again.
            case R.id.hos_eye_pad:
                hos_eye_pads.setVisibility(View.VISIBLE);
                hos_eye_pad.setVisibility(View.GONE);
                hos_eye_pads.setBackgroundResource(R.drawable.icon_eye_blue_xianshimimas);
                login_passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                break;
            // Clearing the text also makes PhoneWatcher hide the eye and clear icons; masking is
            // set again so the next typed password starts hidden.
            case R.id.hos_number_delte:
                login_passwordEdit.setText("");
                login_passwordEdit.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                hos_eye_pads.setVisibility(View.GONE);
                hos_eye_pad.setVisibility(View.GONE);
                break;
            case R.id.hos_eye_pads:
               hos_eye_pad.setVisibility(View.VISIBLE);
               hos_eye_pads.setVisibility(View.GONE);
                login_passwordEdit.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                break;

            case R.id.forgetPwd:
                fliperLoginLayout.setDisplayedChild(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Focus on the password field switches the pattern icon to its focused drawable and losing
     * focus switches it back; the user and password icons get the same drawable in both states.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.login_userNameEdit:
                if (hasFocus) {
                    userName.setBackgroundResource(R.drawable.login_hospital_user);
                } else {
                    userName.setBackgroundResource(R.drawable.login_hospital_user);
                }
                break;
            case R.id.login_passwordEdit:
                if (hasFocus) {
                    change.setBackgroundResource(R.drawable.pic_pwd_focus);
                    passWord.setBackgroundResource(R.drawable.login_hospital_password);
                    change.setBackgroundResource(R.drawable.pic_pwd_focus);

                } else {
                    change.setBackgroundResource(R.drawable.pic_pwd_normal);
                    passWord.setBackgroundResource(R.drawable.login_hospital_password);
                    change.setBackgroundResource(R.drawable.pic_pwd_normal);

                }
                break;

            default:
                break;
        }
    }

    /**
     * Re-runs the pattern-icon visibility test on each start, so a change to the saved user or to
     * the picture-password setting made while the screen was stopped is shown.
     */
    @Override
    protected void onStart() {
        User user = SharedParametersService.getLoginUser(getApplicationContext());
        if(user.getPATTERN_LOCK()!=null && !"".equals(user.getPATTERN_LOCK()) && SharedParametersService.getPicPassword(this)){
            change.setVisibility(View.VISIBLE);
        }else {
            change.setVisibility(View.GONE);
        }
        super.onStart();
    }

    /**
     * Back finishes the activity and returns false; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    // 校验登陆,加载用户信息
    class LoginValidateTask extends AsyncTask<Object, Object, JHMessage> {

        /**
         * One of LOAD_USER_LIST, ON_USER_LOGIN or DEL_USER; any other value makes doInBackground
         * return null.
         */
        private int taskID;
        OnLineDataLogic onLineDataLogic = new OnLineDataLogic(LoginActivity.this);

        public LoginValidateTask(int taskID) {
            this.taskID = taskID;
        }

        /**
         * Runs on the UI thread. A null message, from an exception or an unknown task, skips all
         * handling except the button reset at the end.
         */
        @Override
        protected void onPostExecute(JHMessage user) {

            super.onPostExecute(user);

            if (user != null) {

                // Only msgId "1" counts as success; any other value shows msgContent as a toast
                // and, when the pattern pad is shown, turns forgetPwd to its error colour.
                if ("1".equals(user.getMsgId())) {
                    switch (taskID) {
                        case LOAD_USER_LIST:
                            User currentLoginUser = SharedParametersService
                                    .getLoginUser(getApplicationContext());
                            // The saved user is selected only when it exists and is not the "首次登录"
                            // placeholder.
                            if (currentLoginUser != null && !"首次登录".equals(currentLoginUser.getUSER_NAME())) {
                                switchUser(currentLoginUser);
                            }
                            break;

                        case ON_USER_LOGIN:
                            // On success forgetPwd gets its normal colour again, undoing an
                            // earlier error colour.
                            forgetPwd.setTextColor(getResources().getColorStateList(R.color.forget_pwd_color_selector));
                            User loginingUser = (User) user.getObj();
                            User priorLoginUser = SharedParametersService.getLoginUser(getApplicationContext());
                            // When a different real user (a different USER_ID) was saved before,
                            // the stored ward is replaced with a UserDept carrying a fixed code,
                            // so the new user does not carry over the previous user's ward.
                            if (priorLoginUser != null &&
                                    priorLoginUser.getUSER_NAME() != null &&
                                    !"首次登录".equals(priorLoginUser.getUSER_NAME()) &&
                                    priorLoginUser.getUSER_ID() != null &&
                                    !priorLoginUser.getUSER_ID().equals(loginingUser.getUSER_ID())) {
                                UserDept userDept = new UserDept();
                                userDept.setUSER_DEPT_CODE("MEIYOUCIHAO");
                                SharedParametersService.saveUserWard(getApplicationContext(), userDept);
                            }
                            // The new user is saved only after the comparison above, which needs
                            // the previous user before it is overwritten.
                            SharedParametersService.saveLoginUser(getApplicationContext(),
                                    loginingUser);

                            ActionService.getInstance(MainApplication.getContext()).addActionEvent("登录", "1");
                            // The note sync service starts after each successful login unless it
                            // is already running.
                            if (!SysAppUtils.isServiceRunning(getApplicationContext(),
                                    "NoteSyncService")) {
                                Intent noteSyncService = new Intent(getApplicationContext(),
                                        NoteSyncService.class);
                                startService(noteSyncService);
                            }
                            // Three stored values choose the next step: Global.Immediately equal
                            // to "gobindemr" goes to bindemr; otherwise a hospital number equal to
                            // hostitl_pad marks Bind_emr "2" and opens the patient list; any other
                            // number goes to checkemrlogin.
                            String bindemrs = (String) SPUtils.get(mContext, Global.Immediately, "");
                            String hospital_no = (String) SPUtils.get(mContext, Global.Hopital_no, "");
                            String uid_yun = (String) SPUtils.get(mContext, Global.UID, "");
                            if (bindemrs.equals("gobindemr")) {
                                bindemr(loginingUser.getUSER_ID(), loginingUser.getUSER_NAME(), loginingUser.getUSER_LOGIN_NAME(), loginingUser.getUSER_PWD(), hospital_no, uid_yun);
                            } else {

                                if (hospital_no.equals(hostitl_pad)) {
                                    SPUtils.put(mContext, Global.Bind_emr, "2");
                                    SPUtils.put(mContext, Global.REAL_NAME, loginingUser.getUSER_NAME());
                                    SPUtils.put(mContext, Global.Mobile, "");
                                    SPUtils.put(mContext, Global.Login_State, "0");
                                    Intent intent = new Intent(LoginActivity.this, PatientNewListActivity.class);
                                    startActivity(intent);
                                } else {
                                    checkemrlogin(loginingUser.getUSER_LOGIN_NAME(), loginingUser.getUSER_PWD(), loginingUser.getUSER_NAME());
                                }
                            }
                            break;

                        // Removes the deleted user from users, returns to an empty text form and
                        // deletes that user's avatar file.
                        case DEL_USER:
                            User delUser = (User) user.getObj();
                            users.remove(delUser);
                            fliperLoginLayout.setDisplayedChild(0);
                            login_userNameEdit.setText("");
                            /** 删除用户时,移除用户头像*/
                            deleteUserHeadIcon(delUser);
                            break;

                        default:
                            break;
                    }
                } else {
                    if(fliperLoginLayout.getDisplayedChild() == 1){
                        forgetPwd.setTextColor(getResources().getColorStateList(R.color.forget_pwd_color_err_selector));
                    }
                    CommonUtils.showToast(user.getMsgContent());
                }
            }

            // Runs for every ON_USER_LOGIN result, null and failures included, so the busy label
            // and animation are always reset; pattern logins pass through here too.
            if (taskID == ON_USER_LOGIN) {
                start(false);
                login_btn_login.setText("登录");
            }
        }


        /**
         * Uses the offline data logic for all three tasks. Any exception is printed and turns into
         * a null result, which onPostExecute treats as nothing to handle.
         */
        @Override
        protected JHMessage doInBackground(Object... params) {

            JHMessage jhMessage = null;
            IDataLogic datalogic = DataLogicFactory.getOffLineInstance(LoginActivity.this);
            new OnLineDataLogic(LoginActivity.this);
            try {
                switch (taskID) {
                    case LOAD_USER_LIST:
                        jhMessage = datalogic.getUsers();
                        break;
                    case ON_USER_LOGIN:
                        // Child 0 builds a User from the typed name and password and calls
                        // onLogin. Otherwise the saved user receives the drawn pattern from
                        // params[0] and goes to checkUserPatternLock.
                        if(fliperLoginLayout.getDisplayedChild() == 0){
                            User loginingUser = new User();
                            loginingUser.setUSER_LOGIN_NAME(login_userNameEdit.getText()
                                    .toString());
                            loginingUser.setUSER_PWD(login_passwordEdit.getText().toString());
                            jhMessage = datalogic.onLogin(loginingUser);
                        }else{
                            User priorLoginUser = SharedParametersService
                                    .getLoginUser(getApplicationContext());
                            priorLoginUser.setPATTERN_LOCK((String)params[0]);
                            jhMessage = datalogic.checkUserPatternLock(priorLoginUser);
                        }
                        break;

                    case DEL_USER:
                        // DEL_USER expects the User to delete as its first parameter.
                        User user = (User) params[0];
                        jhMessage = datalogic.delUser(user);
                        break;

                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return jhMessage;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Posts the user's EMR credentials, with empty department fields, to the bind endpoint. A
     * non-zero error code only shows its message. In success the binding flags and real name are
     * stored and the patient list opens; a transport failure shows a toast.
     */
    public void bindemr(String userid,final String username,String userloginname,String userpwd,String hosnumber,String uid_yun) {
        JSONObject json = new JSONObject();
        json.put("uid",uid_yun);
        json.put("hospital_no",hosnumber);
        json.put("real_name",username);
        json.put("dept_code","");
        json.put("dept_name","");
        json.put("doctor_id",userid);
        json.put("emr_account", userloginname);
        json.put("emr_password", userpwd);
        // The body is encoded with Global.URIEncoding and sent with the application/json MIME
        // type.
        StringEntity stringEntity = new StringEntity(json.toString(), Global.URIEncoding);
        // The empty name and value arrays add no query parameters to the request URL.
        HttpHelper.post(mContext, UrlWrapper.getRequestUrl("/api/user/bind_emr_account##1.0.0##", new String[]{}, new String[]{}),
                stringEntity, ContentType.APPLICATION_JSON.getMimeType(), new BaseEntryResponse() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseEntry response) {
                        super.onSuccess(statusCode, headers, rawJsonResponse, response);

                        int codes = response.getError_code();
                        // An error code of 0 adds nothing here; any other code shows the server
                        // message as a toast.
                        if (codes != 0) {
                            CommonUtils.showToast("" + response.getError_msg());
                        }
                    }


                    @Override
                    public void success(BaseEntry baseEntry) {
                        baseEntry.getData();
                        System.out.println();
                        SPUtils.put(mContext, Global.Bind_emr, "1");
                        SPUtils.put(mContext, Global.hos_regiest, "hosregiest");
                        SPUtils.put(mContext, Global.Login_State, "0");
                        SPUtils.put(mContext, Global.REAL_NAME, username);

                        // Sets ivFirstRun in the "shimage" preferences before the patient list
                        // opens; commit writes synchronously, so the value is already saved when
                        // the next screen reads it.
                        SharedPreferences sharedPreferences = getSharedPreferences("shimage",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("ivFirstRun", true);
                        editor.commit();

                        Intent intent = new Intent(LoginActivity.this, PatientNewListActivity.class);
                        startActivity(intent);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
                        super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                        CommonUtils.showToast("绑定失败");
                    }
                });
    }


    // 获取用户信息：
    private void checkemrlogin(String str_number, String str_password,final String username) {
        // The hospital number is read again here rather than passed in, so it is whatever SPUtils
        // holds when this runs.
        String hospital_no = (String) SPUtils.get(mContext, Global.Hopital_no, "");
        // Sends the hospital number, account and password as query parameters; names and values
        // are paired by array index.
        HttpHelper.get(UrlWrapper.getRequestUrl("/api/user/check_emr_account##1.0.0##",
                new String[]{"hospital_no", "emr_account", "emr_password"}, new String[]{hospital_no, str_number, str_password}), new BaseEntryResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseEntry response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                // A non-zero error code marks Bind_emr "2", clears the stored mobile number and
                // still opens the patient list.
                if (response.getError_code() != 0) {
                    SPUtils.put(mContext, Global.Bind_emr, "2");
                    SPUtils.put(mContext, Global.Login_State, "0");
                    SPUtils.put(mContext, Global.REAL_NAME, username);
                    SPUtils.put(mContext, Global.Mobile, "");
                    Intent intent = new Intent(LoginActivity.this, PatientNewListActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void success(BaseEntry baseEntry) {
                // Parses the data as a LoginBean and stores its binding, identity, certification
                // and open states. The password is stored as its MD5 digest.
                String data = baseEntry.getData();
                LoginBean loginData = JSON.parseObject(data, LoginBean.class);
                SPUtils.put(mContext, Global.Bind_emr, loginData.getBind_emr_status());
                SPUtils.put(mContext, Global.UID, loginData.getUid());
                SPUtils.put(mContext, Global.REAL_NAME, loginData.getReal_name());
                SPUtils.put(mContext, Global.CERTIFICATE_STATUS, loginData.getCertificate_status());
                SPUtils.put(mContext, Global.OPEN_STATUS, loginData.getOpen_status());
                SPUtils.put(mContext, Global.Mobile, loginData.getMobile());
                SPUtils.put(mContext, Global.Password, MD5Generator.MD5(str_password));
                SPUtils.put(mContext, Global.Login_State, "0");
                SPUtils.put(mContext,"userIconPath","");

                // Only a bind status of "1" with an account list present uses the account data,
                // and only the first account is read.
                if (loginData.getBind_emr_status().equals("1")) {
                    if (loginData.getEmr_accounts() != null) {
                        String username = loginData.getEmr_accounts().get(0).getEmr_account();
                        String password = loginData.getEmr_accounts().get(0).getEmr_password();
                        String hosardess = loginData.getEmr_accounts().get(0).getHospital_address();
                        String hosNummber = loginData.getEmr_accounts().get(0).getHospital_no();
                        String hospital = loginData.getEmr_accounts().get(0).getHospital_name();
                        String hosico = loginData.getEmr_accounts().get(0).getHospital_ico();

                        SPUtils.put(mContext, Global.Hospital_ico, hosico);
                        SPUtils.put(mContext, Global.Hospital_name, hospital);
                        SPUtils.put(mContext, Global.Hopital_no, hosNummber);

                        // A non-empty hospital address becomes the service URL in
                        // PropertiesManager, AppConstant.URL and SharedParametersService alike, so
                        // those three stay in step.
                        if (!CommonUtils.isStringEmpty(hosardess)) {
                            PropertiesManager.setMobileServiceUrl(hosardess);
                            AppConstant.URL = hosardess;
                            SharedParametersService.setCurrentHospitalUrl(LoginActivity.this, hosardess);
                        }

                        User user = new User();
                        user.setUSER_LOGIN_NAME(username);
                        user.setUSER_PWD(password);

                    }
                }
                // Opens the patient list whether or not the account data was used.
                Intent intent = new Intent(LoginActivity.this, PatientNewListActivity.class);
                startActivity(intent);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
            }
        });
    }

    /**
     * When the name field has text the clear icon is shown and ll_de hidden; an empty field
     * reverses both.
     */
    public class MyTextWatcher extends BaseTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String input = s.toString();
            if (input.length() >= 1) {
                ll_de.setVisibility(View.GONE);
                hosnub_delte.setVisibility(View.VISIBLE);
            } else if (input.length() < 1) {
                hosnub_delte.setVisibility(View.GONE);
                ll_de.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * When the password field has text the show-password and clear icons appear and ll_de is
     * hidden; an empty field, for example after the clear icon empties it, hides both icons and
     * shows ll_de again.
     */
    public class PhoneWatcher extends BaseTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String input = s.toString();
            if (input.length() >= 1) {
                ll_de.setVisibility(View.GONE);
                hos_eye_pad.setVisibility(View.VISIBLE);
                hos_number_delte.setVisibility(View.VISIBLE);
            } else if (input.length() < 1) {
                ll_de.setVisibility(View.VISIBLE);
                hos_eye_pad.setVisibility(View.GONE);
                hos_number_delte.setVisibility(View.GONE);
            }
        }
    }
}
