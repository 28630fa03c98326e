/*
 * Shows the logged-in user's patient list for the current ward and lets the user switch between
 * own, nursing-group, whole-ward and discharged patients, pull to refresh, change ward and open a
 * settings popup. LoadTask reads each list from the local offline store, and the first in-hospital
 * or discharged load starts one SyncTask that pulls from the server. When that sync succeeds,
 * SyncTask reloads the same list from the store and starts the background data sync service. The
 * checked tab in plugin_tab_group decides which list both tasks handle, and the is_sync flags
 * limit that first sync to once per ward. Start-up resolves a ward through LOAD_WARD_LIST before
 * any list is read, and a content observer keeps the unread task-sheet badge current.
 */
package com.landatro.mobilecwr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landatro.core.utils.ScreenTools;
import com.landatro.mobilecwr.adapter.PatientListAdapter;
import com.landatro.mobilecwr.adapter.UserConfigAdapter;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.popupwindow.CommonDeptPopupwindow;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.DataSyncService;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.service.TimingSyncService;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.landatro.mobilecwr.utils.ImageUtils;
import com.landatro.mobilecwr.utils.PropertiesManager;
import com.landatro.mobilecwr.utils.SysAppUtils;
import com.landatro.mobilecwr.utils.TaCropImage;
import com.landatro.mobilecwr.views.CommonDateTimeWheelView;
import com.landatro.mobilecwr.views.CustomedDialog;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.way.locus.LocusPassWordView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidpn.client.ServiceManager;

/**
 * The activity handles its own header and ward clicks in onClick and patient row taps in
 * onItemClick.
 */
public class PatientListActivity extends BasicActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Passed to the sync logic to ask for in-hospital patients; OUT_HOSPITAL asks for discharged
     * ones.
     */
    public static final int IN_HOSPITAL = 1008;//在院病人
    public static final int OUT_HOSPITAL = 1009;//出院病人
    private PullRefreshListView lvPatinetList;
    private LinearLayout loadGroupLayout;
    private TextView edWardName;
    private PatientListAdapter patientListAdapter;
    /**
     * Backing list given to PatientListAdapter at construction; the failed discharged-list branch
     * of LoadTask clears it before notifying the adapter.
     */
    private List<Patient> patients = new ArrayList<Patient>();
    private BroadcastReceiver notificationReceiver;
    private WjzContentObserver observer;
    /**
     * Lets loadMsgServer, which runs on every list load, register the push-notification receiver
     * only once, and lets onDestroy unregister it only when it was registered.
     */
    private boolean notificationRegistered = false;
    private PopupWindow popupwindow;
    private UserConfigAdapter userConfigadapter;
    private TextView head_name;
    private ImageView mAvatar;
    private RadioGroup plugin_tab_group;
    private ImageView iv_start;
    private LinearLayout img_lineaylayout;
    /**
     * Badge that is visible only while the observer counts unread task-sheet rows.
     */
    private TextView tvWjzNum;
    private RelativeLayout wardLayout;
    private Intent dataSyncService;
    /**
     * Three identical shadow colours for the time wheel; an alpha byte of 00 makes each one fully
     * transparent white.
     */
    private int[] shadowColor = {0x00FFFFFF, 0x00FFFFFF,
            0x00FFFFFF};
    /**
     * Camera and gallery crop helper for the avatar; its results come back through
     * onActivityResult.
     */
    private TaCropImage mCropImageUtil;
    //病人列表分类切换监听
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Puts the list into its refreshing state before the new load. Each case scrolls to
            // the top and loads the matching list from the offline store through loadPatientList.
            lvPatinetList.clickToRefresh();
            //按钮选择感应
            switch (checkedId) {
                case R.id.btnUserPatient:  //患者
                    lvPatinetList.setSelection(0);
                    loadPatientList(PatientListActivity.this.USER_PATIENT);
                    break;
                case R.id.btnUserGroupPatient:  //患者
                    lvPatinetList.setSelection(0);
                    loadPatientList(PatientListActivity.this.USER_GROUP_PATIENT);
                    break;
                case R.id.btnUserWardPatient:
                    lvPatinetList.setSelection(0);
                    loadPatientList(PatientListActivity.this.USER_WARD_PATIENT);
                    break;
                case R.id.btnUserOutHospital:
                    // The discharged tab is the only one that also records an analytics event.
                    MobclickAgent.onEvent(PatientListActivity.this,
                            "Out_hospital");
                    lvPatinetList.setSelection(0);
                    loadPatientList(PatientListActivity.this.USER_OUT_PATIENT);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 是否第一次启动同步检查 已执行同步检查，避免重复执行同步
     */
    private boolean is_sync = false;
    /**
     * is_sync records that the first server sync has started for the in-hospital tabs, and
     * is_out_sync does the same for the discharged tab. A ward change resets both flags so the new
     * ward is synced once. The three in-hospital tabs share is_sync, so switching among them after
     * the first sync does not sync again.
     */
    private boolean is_out_sync = false;
    /**
     * Task IDs for LoadTask. The three in-hospital list IDs are also passed to getPatientCards as
     * the kind of list to read.
     */
    private final int USER_PATIENT = 1001;
    private final int USER_GROUP_PATIENT = 1002;
    private final int USER_WARD_PATIENT = 1003;
    private final int SET_USER_PWD = 1004;
    private final int SYNC_PATIENT_LIST = 1006;
    private final int CHECK_SERVER = 1012;
    private final int USER_OUT_PATIENT = 1007;
    private final int LOAD_WARD_LIST = 1005;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCropImageUtil = new TaCropImage(this);
        // Target size for cropped avatars: 48dp converted to pixels by ScreenTools.
        mCropImageUtil.setImageSize(ScreenTools.dip2px(this, 48));
        this.setContentView(R.layout.activity_patientlist_layout);
        //获取科室名称TextView
        edWardName = (TextView) this.findViewById(R.id.edWardName);
        //获取病患列表对应的ListView View
        lvPatinetList = (PullRefreshListView) this.findViewById(R.id.lvPatient);
        img_lineaylayout = (LinearLayout) this
                .findViewById(R.id.img_lineaylayout);
        wardLayout = (RelativeLayout) this.findViewById(R.id.wardLayout);
        wardLayout.setBackgroundResource(R.drawable.top_color_selector);
        img_lineaylayout.setOnClickListener(this);
        wardLayout.setOnClickListener(this);
        tvWjzNum = (TextView) this.findViewById(R.id.tvWjzNum);
        // 添加下拉刷新监听器
        lvPatinetList
                .setonRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh goes straight to a server sync; the offline reload
                        // follows only after SyncTask succeeds.
                        onSyncPatientList();
                    }
                });
        // Created once here and reused by every popup, so the unread count set by the observer
        // survives each popup rebuild.
        userConfigadapter = new UserConfigAdapter(getApplicationContext());
        //ListView添加点击事件
        lvPatinetList.setOnItemClickListener(this);
        loadGroupLayout = (LinearLayout) this
                .findViewById(R.id.loadGroupLayout);
        mAvatar = (ImageView) this.findViewById(R.id.head_ico);
        head_name = (TextView) this.findViewById(R.id.head_name);
        plugin_tab_group = (RadioGroup) this.findViewById(R.id.plugin_tab_group);
        //设置ListView中按钮选择监听事件
        plugin_tab_group.setOnCheckedChangeListener(onCheckedChangeListener);
        patientListAdapter = new PatientListAdapter(getApplicationContext(),
                patients);
        lvPatinetList.setAdapter(patientListAdapter);
        //获取XML配置文件中的用户信息
        User user = SharedParametersService.getLoginUser(getApplicationContext());
        // With no stored login user, the name and avatar keep their layout defaults. The avatar
        // file is read only when USER_HEAD is non-empty and external storage is mounted; every
        // other path, including a file that fails to decode, shows the default head image.
        if (user != null) {
            head_name.setText(user.getUSER_NAME());//设置登录用户姓名
            if (user.getUSER_HEAD() != null && !"".equals(user.getUSER_HEAD())) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    //获取用户头像存储路径
                    String path = AppConstant.getNurseAvatarPath() + File.separator
                            + user.getUSER_ID();
                    //将头像流文件转为Bitmap格式
                    Bitmap newBitmap = BitmapFactory.decodeFile(path);
                    if (newBitmap != null) {
                        mAvatar.setImageBitmap(newBitmap);//设置头像
                    } else {
                        mAvatar.setImageResource(R.drawable.doctor_no_small_head);
                    }
                } else {
                    mAvatar.setImageResource(R.drawable.doctor_no_small_head);
                }
            } else {
                mAvatar.setImageResource(R.drawable.doctor_no_small_head);
            }
        }
        //初始化消息服务
        notificationReceiver = new MessageReceiver();
        // Only the ward lookup starts here; the list load and the first sync follow from its
        // completion in LoadTask.
        initWard();//根据配置信息，查询病区

        // Registers the unread-count observer and runs it once for the initial badge state.
        initWjzMsgNumChangeObServer();


    }

    /**
     * 注册消息服务检测
     */
    private void registerNotificationReceiver() {
        // Listens for the three push-client notification actions. The flag set here is read by
        // loadMsgServer and onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.androidpn.client.SHOW_NOTIFICATION");
        filter.addAction("org.androidpn.client.NOTIFICATION_CLICKED");
        filter.addAction("org.androidpn.client.NOTIFICATION_CLEARED");
        registerReceiver(notificationReceiver, filter);
        notificationRegistered = true;
    }

    //注册任务单消息接收器
    private void initWjzMsgNumChangeObServer() {
        // Both the table path and the view path are watched together with their descendants, so a
        // change notified on either path makes the observer recount the badge.
        Uri uri = Uri
                .parse("content://com.landatro.mobilecwr.wjzprovider/wjz");
        Uri updateWjzURI = Uri
                .parse("content://com.landatro.mobilecwr.wjzprovider/view/#");
        // The Handler is created on the main thread during onCreate, so onChange runs there and
        // may update views directly.
        observer = new WjzContentObserver(new Handler());
        getContentResolver().registerContentObserver(uri, true, observer);
        getContentResolver().registerContentObserver(updateWjzURI, true,
                observer);
        // Called directly so the badge is correct before any change is notified.
        observer.onChange(false);
    }

    /**
     * Starts the ward lookup; everything else in the start-up chain runs from its onPostExecute.
     */
    public void initWard() {
        //加载病区
        new LoadTask(LOAD_WARD_LIST).execute();
    }

    /**
     * Starts the push-message client when the patient-centre menu enables the message plugin. It
     * needs both a login user and a stored ward. Because it runs on every list load, startService
     * is called again each time; only the receiver registration is limited to once. Any failure,
     * including a missing menu map or missing meta-data, is printed and ignored so the list load
     * still goes ahead.
     */
    public void loadMsgServer() {

        PatientCenterService service = new PatientCenterService();
        HashMap<String, Boolean> map;
        try {
            map = service.getMenuHashMap(this, "病人中心");
            // A missing flag counts as disabled, and the null check avoids unboxing a null
            // Boolean.
            if (map.get(PatientCenterService.PATIENT_MSG_PLUGIN) != null && map.get(PatientCenterService.PATIENT_MSG_PLUGIN)) {


                ApplicationInfo appInfo;
                appInfo = getPackageManager().getApplicationInfo(
                        getPackageName(), PackageManager.GET_META_DATA);
                // The API key and port are stored as ints in the manifest meta-data and turned
                // into strings; Bundle.getInt gives 0 for a missing key, so a missing key becomes
                // "0".
                String apiKey = appInfo.metaData.getInt("apiKey") + "";
                String xmppHost = appInfo.metaData.getString("xmppHost");
                String xmppPort = appInfo.metaData.getInt("xmppPort") + "";
                User user = SharedParametersService
                        .getLoginUser(getApplicationContext());
                UserDept dept = SharedParametersService.getUserWard(
                        getApplicationContext());
                // Without a user or a ward, no client is built and no receiver is registered.
                if (user != null && dept != null) {
                    String user_id = user.getUSER_ID();
                    String user_name = user.getUSER_NAME();
                    String ward_code = dept.getUSER_DEPT_CODE();
                    String ward_name = dept.getUSER_DEPT_NAME();
                    String hospital_no = dept.getHOSPITAL_NO();
                    ServiceManager serviceManager = new ServiceManager(this,
                            apiKey, xmppHost, xmppPort, user_id, user_name,
                            ward_code, ward_name, hospital_no);
                    // Manage our encessary Notification Receiver.
                    if (!notificationRegistered) {
                        registerNotificationReceiver();//注册消息接收器
                    }
                    // Set the NotificationIcon.
                    serviceManager.setNotificationIcon(R.drawable.app_icon);
                    // Start the service.
                    serviceManager.startService();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every list load first restarts the message client, then reads the chosen list from the
     * offline store in the background.
     */
    public void loadPatientList(int taskID) {
        //加载消息服务
        loadMsgServer();
        //根据ID加载
        new LoadTask(taskID).execute();
    }

    /**
     * Reloads whichever list the checked tab shows. With no tab checked, getCheckedRadioButtonId
     * returns -1 and nothing is loaded.
     */
    public void reLoadPatientList() {
        switch (plugin_tab_group.getCheckedRadioButtonId()) {
            case R.id.btnUserPatient:
                loadPatientList(this.USER_PATIENT);
                break;
            case R.id.btnUserGroupPatient:
                loadPatientList(this.USER_GROUP_PATIENT);
                break;
            case R.id.btnUserWardPatient:
                loadPatientList(this.USER_WARD_PATIENT);
                break;
            case R.id.btnUserOutHospital:
                loadPatientList(USER_OUT_PATIENT);
                break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh path: it always syncs and ignores the is_sync flags.
     */
    public void onSyncPatientList() {
        //设置ListView滑动效果
        lvPatinetList.clickToRefresh();
        //同步人员信息
        new SyncTask().execute();
    }

    /**
     * 根据按钮选择："我的病人"、"护理组病人"、"病区全部病人"、"出院病人"
     */
    public void onSyncPatientListByDept() {
        //同步人员信息
        new SyncTask().execute();
    }

    /**
     * Called after every in-hospital list load, but it starts a server sync only the first time
     * after start-up or a ward change. The flag also stops the reload that a successful SyncTask
     * performs from starting yet another sync, which would otherwise loop.
     */
    public void onFirstSyncPatientList() {
        if (!this.is_sync) {
            this.is_sync = true;
            // 手动显示刷新状态
            lvPatinetList.onShowRefresh();
            //同步人员信息
            new SyncTask().execute();
        }
    }

    /**
     * Same once-only guard for the discharged tab. It has its own flag, so the first visit to that
     * tab still syncs after the in-hospital sync has run.
     */
    public void onFirstSyncOutPatientList() {
        if (!this.is_out_sync) {
            this.is_out_sync = true;
            // 手动显示刷新状态
            lvPatinetList.onShowRefresh();
            new SyncTask().execute();
        }
    }

    //重写返回键方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the logout confirmation. The method returns false for every key, back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logOutDialog();
        }
        return false;
    }

    /**
     * 注销提示框
     */
    protected void logOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认注销吗？");
        builder.setTitle("注销提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Records the logout action before finishing this screen.
                ActionService.getInstance(MainApplication.getContext()).addActionEvent(
                        "注销", "0");
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //底部"个人"按钮
            case R.id.img_lineaylayout:
                // Works as a toggle. A tap while the popup is showing closes it; otherwise a fresh
                // popup is built and dropped 5px below the tapped view.
                if (popupwindow != null && popupwindow.isShowing()) {
                    img_lineaylayout.setBackgroundDrawable(null);
                    popupwindow.dismiss();
                } else {
                    // 初始化个人弹出窗信息
                    initHeadImgPopupWindowView();
                    //将弹出窗口显示在点击视图下方
                    popupwindow.showAsDropDown(v, 0, 5);
                }
                break;
            case R.id.wardLayout://选择病区
                User user = SharedParametersService
                        .getLoginUser(getApplicationContext());
                CommonDeptPopupwindow commonDeptPopupwindow = CommonDeptPopupwindow
                        .getInstance(this);
                commonDeptPopupwindow.show(v, user);
                commonDeptPopupwindow
                        .setOnPopupWindowChangeListener(new CommonDeptPopupwindow.OnPopupWindowChangeListener() {
                            @Override
                            public void onChange(Object obj) {
                                // For a new ward, the code shows and stores the ward, clears both
                                // first-sync flags, reloads the checked tab from the store, then
                                // starts a server sync for the new ward. Because the flags are
                                // cleared first, the reload's completion can also start a first
                                // sync for that ward.
                                UserDept userDept = (UserDept) obj;
                                //重新加载数据
                                edWardName.setText(userDept.getUSER_DEPT_NAME());
                                //重新存储用户信息
                                SharedParametersService.saveUserWard(
                                        getApplicationContext(), userDept);
                                lvPatinetList.setSelection(0);
                                is_sync = false;
                                is_out_sync = false;
                                //重新获取列表
                                reLoadPatientList();
                                //从服务器更新列表
                                lvPatinetList.onShowRefresh();
                                onSyncPatientListByDept();
                            }

                        });

                break;
            default:
                break;
        }

    }


    /**
     * 个人按钮弹出窗口
     */
    public void initHeadImgPopupWindowView() {
        // 获取自定义布局的视图
        View customView = getLayoutInflater().inflate(
                R.layout.activity_patientlist_ward_popupwindow_layout, null, false);
        //定义PopupWindow的布局
        // 创建PopupWindow实例,宽度为150dp。
        popupwindow = new PopupWindow(customView, ScreenTools.dip2px(
                getApplicationContext(), 150),
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 自定义view添加触摸事件,令点击除弹出框以外的地方以及返回键均可使弹出框消失
        popupwindow.setOutsideTouchable(true);
        popupwindow.setFocusable(true);
        popupwindow.getContentView().setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A press inside the content or a touch reported outside closes the popup.
                        // The event is not consumed, so list row taps still reach the list.
                        if (event.getAction() == MotionEvent.ACTION_DOWN
                                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            popupwindow.setBackgroundDrawable(null);
                            popupwindow.dismiss();
                        }
                        return false;
                        // 这里如果返回true的话，touch事件将被拦截
                        // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                    }
                });

        ListView lvConfigList = (ListView) customView
                .findViewById(R.id.lvUserConfigList);

        lvConfigList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                popupwindow.setBackgroundDrawable(null);
                popupwindow.dismiss();
                // Rows are handled by position: 0 task sheets, 1 collection, 2 consultation, 3
                // exit, 4 sync time, 5 avatar, 6 gesture password, 7 change hospital, 8 exit
                // alert. This mapping depends on the row order that UserConfigAdapter produces.
                switch (position) {
                    case 0: //任务单
                        Intent wjzIntent = new Intent(getApplicationContext(),
                                WjzActivity.class);
                        startActivity(wjzIntent);
                        break;
                    case 1:
                        Intent intent=new Intent(PatientListActivity.this,CollectionActivity.class);
                        startActivity(intent);
                        break;
                    case 2: //咨询功能
                        Intent consult = new Intent(getApplicationContext(), ConsultationActivity.class);
                        startActivity(consult);
                        break;
                    case 3: //退出
                        // Drops the data-logic instance held by DataLogicFactory before closing
                        // this screen.
                        DataLogicFactory.destoryInstance();
                        finish();
                        break;
                    case 4: //设置同步时间
                        setSyncTime();
                        break;
                    case 5: //设置头像
                        getNewAvatar();
                        break;
                    case 6:
                        //设置图案密码
                        setPwd();
                        break;
                    case 7://更换医院
                        changHospital();
                        break;
                    case 8:
                        alertExit(PatientListActivity.this);
                        break;
                    default:
                        break;
                }
            }

        });
        lvConfigList.setAdapter(userConfigadapter);
    }



    /**
     * Drops the data-logic instance, finishes this screen and writes the default service address
     * both to the stored properties and to AppConstant.URL, so code reading either one sees the
     * same value. It then opens SuggestingActivity with resetting set to true.
     */
    protected void changHospital() {
        DataLogicFactory.destoryInstance();
        finish();
        //重置服务器URL，重新启动程序
        PropertiesManager.setMobileServiceUrl("http://m.service.example:12000/JHMobileWCFService");
        AppConstant.URL = "http://m.service.example:12000/JHMobileWCFService";
        Intent intent = new Intent(this, SuggestingActivity.class);
        intent.putExtra("resetting",true);
        startActivity(intent);

    }

    //获取新头像
    private void getNewAvatar() {
        // Builds the avatar source chooser; each of its three buttons closes the dialog after
        // acting.
        View contentView = View.inflate(this, R.layout.activity_login_define_pic, null);

        final CustomedDialog dialog = CustomedDialog.getInstance(this, null, null, contentView, null, null, false);
        /** .设置背景透明根据具体情况而定 .*/

        Window win = dialog.getWindow();
        // A BitmapDrawable with no bitmap draws nothing, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        contentView.findViewById(R.id.take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera or gallery result comes back through onActivityResult, where the crop
                // helper supplies the bytes for updateUserIcon.
                mCropImageUtil
                        .getImageFromCamera();

                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.local_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropImageUtil
                        .getImageFromLocal();
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams lp = win.getAttributes();
        // The dialog takes 90% of the screen width, for example 972px on a 1080px-wide screen; its
        // height wraps the content.
        lp.width = CommonUtils.getScreenWidth() * 9 / 10;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 设置同步时间
     */
    private Dialog setSyncTimedialog;

    /**
     * Shows a time-only wheel for the daily sync time. The chosen HH:mm is stored for the login
     * user, and a REBOOT_SET_ACTION broadcast is sent after storing it.
     */
    public void setSyncTime() {
        setSyncTimedialog = new Dialog(this, R.style.dialog);
        setSyncTimedialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //CommonDateTimeWheelView日期数据赋值
        List<String> dateList = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The date list covers eight days. With i going from 4 down to 0 it runs from four days
        // ago to today, and the next loop adds tomorrow through three days ahead. The largest
        // offset, 4 days or 345,600,000 ms, still fits in int arithmetic.
        for (int i = 4; i >= 0; i--) {
            String s = sdf.format(Long.valueOf(System.currentTimeMillis() - i
                    * 24 * 60 * 60 * 1000));
            dateList.add(s);
        }
        for (int i = 1; i < 4; i++) {
            String s = sdf.format(Long.valueOf(System.currentTimeMillis() + i
                    * 24 * 60 * 60 * 1000));
            dateList.add(s);
        }
        //CommonDateTimeWheelView时间数据赋值
        List<String> hoursList = new ArrayList<String>();
        // Hours run from 0 to 23. Minutes go in steps of 5 from 0 to 55, which gives 12 entries.
        for (int i = 0; i < 24; i++) {
            hoursList.add(i + "");
        }
        List<String> minsList = new ArrayList<String>();
        for (int i = 0; i < 59; i++) {
            if (i % 5 == 0) {
                minsList.add(i + "");
            }
        }
        CommonDateTimeWheelView commonDateTimeWheelView = CommonDateTimeWheelView
                .getInstance(this, sdf, dateList, hoursList, minsList);
        //时分秒加个边
        commonDateTimeWheelView.initColorResource(R.drawable.time_item_bg,
                shadowColor, R.drawable.wheel_bg, 25);
        //控制不显示日期
        commonDateTimeWheelView.setShowDate(false);
        commonDateTimeWheelView
                .setOnGetDateTimeListener(new CommonDateTimeWheelView.onGetDateTimeListener() {
                    @Override
                    public void onGetDateTime(Calendar dateTime) {
                        // Only hour and minute are kept; a pick of 7:30 is stored as "07:30". A
                        // null pick stores nothing but still closes the dialog.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        User user = SharedParametersService
                                .getLoginUser(getApplicationContext());
                        if (dateTime != null) {
                            SharedParametersService.setDataSyncTime(
                                    getApplicationContext(), user,
                                    sdf.format(dateTime.getTimeInMillis()));
                            Intent intent = new Intent(
                                    TimingSyncService.REBOOT_SET_ACTION);
                            sendBroadcast(intent);
                        }
                        setSyncTimedialog.dismiss();
                    }
                });
        // Sets the wheel's starting position. The stored HH:mm is joined to today's date, for
        // example today's date plus " 07:30", and parsed back into a time. With no stored time, or
        // if parsing fails, the wheel starts at the current time.
        String syncTime = SharedParametersService
                .getDataSyncTime(getApplicationContext());
        long syncTimeMillis = System.currentTimeMillis();
        if (syncTime != null && !"".equals(syncTime)) {
            SimpleDateFormat currDateSdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat syncDateSdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            String syncDate = currDateSdf.format(syncTimeMillis) + " "
                    + syncTime;
            Calendar syncCalendar = Calendar.getInstance();
            try {
                syncCalendar.setTime(syncDateSdf.parse(syncDate));
                syncTimeMillis = syncCalendar.getTimeInMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        View rightView = commonDateTimeWheelView.initView(new Date(
                syncTimeMillis));
        setSyncTimedialog.setContentView(rightView);
        setSyncTimedialog.show();
    }

    /**
     * 设置图案密码
     */
    public void setPwd() {
        // Opens the gesture-password dialog; the attached listener handles the whole
        // draw-and-confirm exchange.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        // Hack the dialog to let the background dark.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View dialogContentView = LayoutInflater.from(this).inflate(
                R.layout.activity_patientlist_set_pwd_dialog_layout, null);
        TextView tvPwdTitle = (TextView) dialogContentView
                .findViewById(R.id.tvPwdTitle);
        LocusPassWordView mLocusPassWordView = (LocusPassWordView) dialogContentView
                .findViewById(R.id.mLocusPassWordView);

        // 九宫格
        Bitmap locus_round_original = BitmapFactory.decodeResource(
                getResources(), R.drawable.point_normal_set);
        Bitmap locus_round_click = BitmapFactory.decodeResource(getResources(),
                R.drawable.point_focus);
        Bitmap locus_round_click_error = BitmapFactory.decodeResource(
                getResources(), R.drawable.locus_round_click_error);

        // 连接线
        Bitmap locus_line = BitmapFactory.decodeResource(getResources(),
                R.drawable.locus_line);// 平的
        Bitmap locus_line_semicircle = BitmapFactory.decodeResource(
                getResources(), R.drawable.locus_line_semicircle);// 尖的
        Bitmap locus_line_error = BitmapFactory.decodeResource(getResources(),
                R.drawable.locus_line_error);
        Bitmap locus_line_semicircle_error = BitmapFactory.decodeResource(
                getResources(), R.drawable.locus_line_semicircle_error);

        // 箭头
        Bitmap locus_arrow = BitmapFactory.decodeResource(getResources(),
                R.drawable.locus_line_semicircle);

        // The arrow uses the same semicircle image as the pointed line end.
        mLocusPassWordView.initDrawable(locus_round_original,
                locus_round_click, locus_round_click_error, locus_line,
                locus_line_semicircle, locus_line_error,
                locus_line_semicircle_error, locus_arrow);
        // A minimum of 0 lets any non-empty pattern through. The listener's empty-pattern message
        // shows minimum + 1, which is 1 point.
        mLocusPassWordView.setPasswordMinLength(0);
        // The dialog is handed to the listener so it can close the dialog when the two patterns
        // match.
        mLocusPassWordView
                .setOnCompleteListener(new CheckPwdCompleteListener(
                        tvPwdTitle, mLocusPassWordView, dialog));
        dialog.setContentView(dialogContentView);
        dialog.show();
    }

    /**
     * OnItemClickListener ListView点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //获取点击Patient对象
        Patient patient = (Patient) parent.getAdapter().getItem(position);
        // Prints the tapped patient to standard output. The item comes from the parent's adapter,
        // so the position is resolved by whichever adapter the list actually holds.
        System.out.println("====="+patient+"======");
        //将该Patient对象存入到XML配置文件中
        SharedParametersService
                .saveCachePatient(getApplicationContext(), patient);
        //启动病人框架界面
        Intent intent = new Intent(this, FramePatientCenterActivity.class);
        intent.putExtra("is_show_approve", false);
        // Opened with request code 1001. onActivityResult does not check request codes, so an OK
        // result from this screen also goes to the crop helper.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every OK result reaches the crop helper whatever its request code; the avatar is
        // replaced only when the helper has output bytes.
        if (resultCode == Activity.RESULT_OK) {
            mCropImageUtil.onActivityResult(requestCode, resultCode, data);
            byte[] output = mCropImageUtil.getOutputData();
            if (output != null) {
                updateUserIcon(output);
            }
        }
    }

    /**
     * Decodes the cropped bytes, rounds them with a 360 radius, shows the result and frees the
     * decoded source bitmap. Empty or null bytes leave res null, so nothing is shown or saved.
     */
    private void updateUserIcon(byte[] data) {
        Bitmap res = null;
        if (data != null && data.length != 0) {
            Bitmap bm = ImageUtils.getPicFromBytes(data, null);
            res = ImageUtils.getRoundedCornerBitmap(bm, 360.0F);
            mAvatar.setImageBitmap(res);
            bm.recycle();
        }

        User user = SharedParametersService.getLoginUser(PatientListActivity.this
                .getApplicationContext());

        String path = AppConstant
                .getNurseAvatarPath() + "/" + user.getUSER_ID();

        // USER_HEAD becomes the user ID, the non-empty marker that onCreate checks before reading
        // the avatar file. It is set on the in-memory user even when nothing is saved below.
        user.setUSER_HEAD(user.getUSER_ID());
        if (res != null) {
            // The file, the stored login user and the offline user row are written only when a
            // rounded bitmap was produced.
            ImageUtils.saveImage2SD(path,
                    ImageUtils.bitmapToByte(res));

            SharedParametersService
                    .saveLoginUser(getApplicationContext(), user);
            OfflineDataLogic offLogic =
                    new OfflineDataLogic(PatientListActivity.this.getApplicationContext());
            offLogic.updateCurrentUser(user);
        }


    }

    /**
     * Two-step gesture confirmation. The first non-empty pattern is kept and must be drawn again.
     * A match saves it through LoadTask(SET_USER_PWD); a mismatch or an empty pattern starts over
     * at the first step.
     */
    class CheckPwdCompleteListener implements LocusPassWordView.OnCompleteListener {
        private String pwd;
        private boolean isFirst = true;
        private TextView tvPwdTitle;
        private LocusPassWordView mLocusPassWordView;
        private Dialog dialog;

        public CheckPwdCompleteListener(TextView tvPwdTitle,
                                        LocusPassWordView mLocusPassWordView, Dialog dialog) {
            this.tvPwdTitle = tvPwdTitle;
            this.mLocusPassWordView = mLocusPassWordView;
            this.dialog = dialog;
        }

        @Override
        public void onComplete(String password) {
            // For example, a first draw of "123" is stored and prompts for a repeat. A second
            // "123" saves it, while a second "124" shows the red message and returns to step one.
            if (password != null && !"".equals(password) && isFirst) {
                tvPwdTitle.setTextColor(Color.parseColor("#5e5e5e"));
                tvPwdTitle.setText("请再输入一次");
                pwd = password;
                mLocusPassWordView.clearPassword();
                isFirst = false;
            } else {
                if (password != null && !"".equals(password)) {
                    if (pwd.equals(password)) {
                        dialog.dismiss();
                        // Cleared after dismissing so the listener keeps no reference to the
                        // closed dialog.
                        dialog = null;
                        // The pattern travels as params[0] and is set on the user in the
                        // background.
                        new LoadTask(SET_USER_PWD).execute(password);

                    } else {
                        pwd = "";
                        tvPwdTitle.setTextColor(Color.parseColor("#ce2020"));
                        tvPwdTitle
                                .setText("两次不一致,请重新绘制");
                        mLocusPassWordView.clearPassword();
                        isFirst = true;
                    }


                } else {
                    // Reached for an empty pattern at either step.
                    pwd = "";
                    tvPwdTitle.setTextColor(Color.parseColor("#ce2020"));
                    tvPwdTitle.setText("密码长度不够"
                            + (mLocusPassWordView.getPasswordMinLength() + 1)
                            + "个点");
                    mLocusPassWordView.clearPassword();
                    isFirst = true;
                }

            }
        }

    }




    /**
     * 同步Task
     */
    class SyncTask extends AsyncTask<Object, Object, Object> {

        /**
         * Runs on a worker thread. It syncs in-hospital or discharged patients depending on the
         * checked tab. On success it replaces the result with the sync-time lookup, so the
         * returned message reports the outcome of that second call.
         */
        @Override
        protected Object doInBackground(Object... params) {
            JHMessage jhMessage;
            User user = SharedParametersService
                    .getLoginUser(getApplicationContext());//用户信息
            UserDept userDept = SharedParametersService
                    .getUserWard(getApplicationContext());//用户病区信息
            OnSyncDataLogic syncDataLogic = DataLogicFactory
                    .getSyncDataLogic(getApplicationContext());//获得同步逻辑类
            OnLineDataLogic onLine = new OnLineDataLogic(
                    getApplicationContext());
            // Any tab other than the discharged one, including no checked tab, syncs in-hospital
            // patients.
            if (plugin_tab_group.getCheckedRadioButtonId() != R.id.btnUserOutHospital) {
                // 同步在院病人
                jhMessage = syncDataLogic.onSyncPatientList(user, userDept,
                        IN_HOSPITAL);
                if ("1".equals(jhMessage.getMsgId())) {
                    jhMessage = syncDataLogic.getPatientListSyncTime(user,
                            userDept);
                }
            } else {
                // 同步出院病人
                jhMessage = syncDataLogic.onSyncPatientList(user, userDept,
                        OUT_HOSPITAL);
                if ("1".equals(jhMessage.getMsgId())) {
                    jhMessage = syncDataLogic.getPatientListSyncTime(user,
                            userDept);
                }
            }

            return jhMessage;
        }

        @Override
        protected void onPostExecute(Object result) {
            JHMessage jhMessage = (JHMessage) result;
            // A null or failed result starts a server check, which shows a toast when the server
            // answers "0", and ends the refresh with the failed message. On success the checked
            // list is reloaded from the updated store, and DataSyncService is started if no
            // service by that name is running.
            if (jhMessage == null
                    || !"1".equals(jhMessage.getMsgId())) {//服务器异常
                new LoadTask(CHECK_SERVER).execute();
                lvPatinetList.onRefreshComplete(jhMessage);//提示服务器错误
            } else {
                reLoadPatientList();//重新加载
                if(!SysAppUtils.isServiceRunning(getApplicationContext(),
                        "DataSyncService")){
                     dataSyncService = new Intent(
                            getApplicationContext(), DataSyncService.class);
                    startService(dataSyncService);//启动数据同步服务
                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * 加载数据Task
     */
    class LoadTask extends AsyncTask<Object, Object, Object> {
        /**
         * Selects both the background query and the handling after the load.
         */
        private int taskId;

        public LoadTask(int taskId) {
            super();
            this.taskId = taskId;
        }

        @Override
        protected void onPostExecute(Object result) {

            super.onPostExecute(result);
            JHMessage jhMessage = (JHMessage) result;
            switch (taskId) {
                case USER_PATIENT:
                    lvPatinetList.onRefreshComplete(jhMessage);
                    // Each in-hospital list case ends the refresh, shows the list, then asks for
                    // the once-only first sync.
                    patientListAdapter.refresh((List<Patient>) jhMessage.getObj());
                    onFirstSyncPatientList();
                    break;
                case USER_GROUP_PATIENT:
                    lvPatinetList.onRefreshComplete(jhMessage);
                    patientListAdapter
                            .refresh((List<Patient>) jhMessage.getObj());
                    onFirstSyncPatientList();
                    break;
                case USER_WARD_PATIENT:
                    lvPatinetList.onRefreshComplete(jhMessage);
                    patientListAdapter.refresh((List<Patient>) jhMessage.getObj());
                    onFirstSyncPatientList();
                    break;
                // Stores the updated user returned by the password save and shows its message.
                case SET_USER_PWD:
                    SharedParametersService.saveLoginUser(
                            getApplicationContext(), (User) jhMessage.getObj());
                    Toast.makeText(getApplicationContext(),
                            jhMessage.getMsgContent(), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case LOAD_WARD_LIST:
                    // A resolved ward is shown, stored and then drives the list load. With no
                    // ward, the first sync runs directly and no offline load happens.
                    UserDept userDept = (UserDept) jhMessage.getObj();
                    if (userDept != null) {
                        //设置病区名字
                        edWardName.setText(userDept.getUSER_DEPT_NAME());
                        SharedParametersService.saveUserWard(
                                getApplicationContext(), userDept);
                        //重新加载病区
                        reLoadPatientList();
                    } else {
                        //第一次同步病人列表
                        onFirstSyncPatientList();
                    }
                    break;
                case CHECK_SERVER:
                    // Only an explicit "0" answer produces the connection-error toast.
                    if ("0".equals(jhMessage.getMsgId())) {
                        Toast.makeText(
                                getApplicationContext(),
                                "服务器连接异常",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case USER_OUT_PATIENT:
                    // For the discharged list, only a "1" message is shown as a list. Otherwise
                    // the message text is shown in a toast, the activity's patients list is
                    // cleared, the adapter is notified and the refresh ends.
                    if (jhMessage != null
                            && ("1".equals(jhMessage.getMsgId()))) {
                        lvPatinetList.onRefreshComplete(jhMessage);
                        patientListAdapter.refresh((List<Patient>) jhMessage.getObj());
                        onFirstSyncOutPatientList();
                    } else {
                        Toast.makeText(PatientListActivity.this, "" + jhMessage.getMsgContent(), Toast.LENGTH_SHORT).show();
                        patients.clear();
                        patientListAdapter.notifyDataSetChanged();
                        lvPatinetList.onRefreshComplete(jhMessage);
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        protected Object doInBackground(Object... params) {
            // Stays null for unknown task IDs, and onPostExecute ignores those IDs.
            JHMessage jhMessage = null;

            IDataLogic datalogic = DataLogicFactory.getOffLineInstance(PatientListActivity.this
                    .getApplicationContext());//获取离线数据逻辑类
            //获取用户登录信息，病区信息
            User user = SharedParametersService.getLoginUser(PatientListActivity.this
                    .getApplicationContext());
            UserDept userDept = SharedParametersService.getUserWard(PatientListActivity.this
                    .getApplicationContext());
            OnLineDataLogic onLine = DataLogicFactory.getOnLineInstance(PatientListActivity.this);

            switch (taskId) {
                case USER_PATIENT://查询我的病人
                    // Each list query passes the list view's current row count and the bed-number
                    // label. On success, the last patient-list sync time from the sync logic is
                    // copied into the message that onRefreshComplete receives.
                    jhMessage = datalogic.getPatientCards(user, userDept,
                            USER_PATIENT, lvPatinetList.getCount(), "床号");
                    if ("1".equals(jhMessage.getMsgId())) {
                        OnSyncDataLogic syncDataLogic = DataLogicFactory
                                .getSyncDataLogic(getApplicationContext());
                        JHMessage tempMsg = syncDataLogic
                                .getPatientListSyncTime(user, userDept);
                        if ("1".equals(tempMsg.getMsgId())) {
                            jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
                        }
                    }
                    break;
                case USER_GROUP_PATIENT://查询护理组病人
                    jhMessage = datalogic.getPatientCards(user, userDept,
                            USER_GROUP_PATIENT, lvPatinetList.getCount(),
                            "床号");
                    if ("1".equals(jhMessage.getMsgId())) {
                        OnSyncDataLogic syncDataLogic = DataLogicFactory
                                .getSyncDataLogic(getApplicationContext());
                        JHMessage tempMsg = syncDataLogic
                                .getPatientListSyncTime(user, userDept);
                        if ("1".equals(tempMsg.getMsgId())) {
                            jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
                        }
                    }
                    break;
                case USER_WARD_PATIENT://病区全部病人
                    jhMessage = datalogic.getPatientCards(user, userDept,
                            USER_WARD_PATIENT, lvPatinetList.getCount(),
                            "床号");
                    if ("1".equals(jhMessage.getMsgId())) {
                        OnSyncDataLogic syncDataLogic = DataLogicFactory
                                .getSyncDataLogic(getApplicationContext());
                        JHMessage tempMsg = syncDataLogic
                                .getPatientListSyncTime(user, userDept);
                        if ("1".equals(tempMsg.getMsgId())) {
                            jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
                        }
                    }
                    break;
                case SET_USER_PWD://保存手势密码
                    // The new pattern is set on the stored user before it is saved; the result's
                    // object goes back to preferences in onPostExecute.
                    user.setPATTERN_LOCK((String) params[0]);
                    jhMessage = datalogic.setUserPatternLock(user);
                    break;
                case LOAD_WARD_LIST:
                    //加载病区列表
                    if (userDept == null
                            || "MEIYOUCIHAO".equals(userDept.getUSER_DEPT_CODE())) {
                        jhMessage = datalogic.getUserDefaultDept(user);
                    } else {
                        jhMessage = new JHMessage();
                        jhMessage.setMsgId("1");
                        jhMessage.setMsgContent("病区加载成功");
                        jhMessage.setObj(userDept);
                    }
                    break;
                case CHECK_SERVER:
                    // The server check goes through the online logic instance from the factory.
                    jhMessage = onLine.checkService();
                    break;
                case USER_OUT_PATIENT:
                    // Discharged patients are read through a new OfflineDataLogic rather than the
                    // factory's offline instance.
                    OfflineDataLogic offLogic = new OfflineDataLogic(PatientListActivity.this);
                    jhMessage = offLogic.getOutPatientList(user, userDept,
                            lvPatinetList.getCount(), "床号");
                    if ("1".equals(jhMessage.getMsgId())) {
                        OnSyncDataLogic syncDataLogic = DataLogicFactory
                                .getSyncDataLogic(getApplicationContext());
                        JHMessage tempMsg = syncDataLogic
                                .getPatientListSyncTime(user, userDept);
                        if ("1".equals(tempMsg.getMsgId())) {
                            jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
                        }
                    }
                    break;
                default:
                    break;
            }
            return jhMessage;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Undoes both registrations made while the activity was alive. The flag keeps
     * unregisterReceiver from running for a receiver that was never registered.
     */
    @Override
    protected void onDestroy() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        if (notificationRegistered) {
            unregisterReceiver(notificationReceiver);
            notificationRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * 任务单数据更新Observer
     *
     */
    private class WjzContentObserver extends ContentObserver {

        public WjzContentObserver(Handler handler) {
            super(handler);
        }

        /**
         * Counts this user's task-sheet rows whose IS_VIEW is not 1. Any positive count shows the
         * badge and passes the number to the popup adapter; zero hides the badge. A null cursor
         * counts as zero. The query runs on the main thread.
         */
        @Override
        public void onChange(boolean selfChange) {
            User user = SharedParametersService
                    .getLoginUser(getApplicationContext());
            Uri uri = Uri
                    .parse("content://com.landatro.mobilecwr.wjzprovider/wjz");
            // The user ID is passed as a selection argument rather than written into the selection
            // text.
            Cursor cursor = getContentResolver().query(uri, null,
                    "USER_ID=? AND IS_VIEW!=1", new String[]{user.getUSER_ID()},
                    null);
            int count = cursor != null ? cursor.getCount() : 0;
            if (count > 0) {
                tvWjzNum.setVisibility(View.VISIBLE);
                userConfigadapter.setWjzCount(count);
            } else {
                userConfigadapter.setWjzCount(0);
                tvWjzNum.setVisibility(View.GONE);
            }
            // The cursor is closed after counting, whether the count was positive or zero.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

}
