/*
 * Runs a patient-centred screen where a grid menu of plugin modules decides which fragment fills
 * the main content frame, and a toggle marks the cached patient as a favourite. onCreate reads the
 * cached patient and login user and starts an asynchronous favourite check. It then loads the menu
 * plugins, dropping the approval entry unless the launching intent allows it, and opens either the
 * last saved plugin or the one flagged as default. onArticleSeleted keeps one fragment per plugin
 * class name and hides or shows fragments instead of recreating them, with currPlugin recording
 * the visible one. Favourite changes run in DetectTask, which calls offline and online data logic
 * on a background thread and updates the toggle on the UI thread.
 */
package com.zalneria.mobilecwr;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.core.plugin.Plugin;
import com.landatro.core.plugin.PluginUtils;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.adapter.MenuAdapter;
import com.landatro.mobilecwr.bean.Favorites;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.patient.exam.PatientExam;
import com.landatro.mobilecwr.patient.note.PatientNote;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.landatro.mobilecwr.views.ImageViewCheckBox;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.view.Global;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 病人中心
 */
public class FrameNewPatientCenterActivity extends BasicActivity implements
        View.OnClickListener {

    /**
     * Selects the job a DetectTask performs: DETECT reads the local favourite state, COLLECTED
     * adds a favourite, and UNCOLLECTED removes one.
     */
    private enum FLAG {
        DETECT,
        COLLECTED,
        UNCOLLECTED
    }

    private PatientCenterService service;
    private FragmentManager mFragmentManager;
    /**
     * Null until the first successful switch; onArticleSeleted uses its class name to find the
     * fragment to hide.
     */
    private Plugin currPlugin = null; // 当前插件
    /**
     * Keyed by plugin class name, so each module class is instantiated at most once per activity
     * and later selections reuse the existing fragment and its state.
     */
    private HashMap<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
    private TextView moduleInfo, patientInfo; // 插件描述
    private ImageView imgMenuAnim, im_cancel;// 首页菜单列表动画
    /**
     * The module fragment most recently shown or created; finish() forwards to it.
     */
    private AbsModuleManager pluginModule;
    private LinearLayout ll_back;
    private ImageView img_back, iv_upload;
    private ImageView note_icon_upload, exam_heart_web;
    private RelativeLayout re_menu;
    private ImageViewCheckBox collectButton;
    private LinearLayout save_group;
    private Patient patient;
    /**
     * Built by collectPatient and read again in DetectTask.onPostExecute to save locally after the
     * online sync, so it must stay set until that task finishes.
     */
    private Favorites favorite;
    private User user;
    private GridView menuListView; // 切换界面的查询列表
    private MenuAdapter menuAdapter;
    private List<Plugin> plugins;
    /**
     * Filled by isShowApprove from the intent extra; onArticleSeleted unboxes it, so isShowApprove
     * must run before any plugin is selected.
     */
    private Boolean is_show_approve;
    /**
     * Defaults to an empty string when the preference is absent; gates the heart web button in
     * onArticleSeleted.
     */
    private String hos_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_center);
        hos_no = (String) SPUtils.get(mContext, Global.Hopital_no, "");
        user = SharedParametersService.getLoginUser(this);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        re_menu = (RelativeLayout) findViewById(R.id.re_menu);
        imgMenuAnim = (ImageView) findViewById(R.id.imgMenuAnim);
        moduleInfo = (TextView) findViewById(R.id.moduleInfo);
        patientInfo = (TextView) findViewById(R.id.patientInfo);
        menuListView = (GridView) findViewById(R.id.menuLv);
        note_icon_upload = (ImageView) findViewById(R.id.note_icon_upload);
        exam_heart_web = (ImageView) findViewById(R.id.exam_heart_web);
        im_cancel = (ImageView) findViewById(R.id.im_cancel);
        img_back = (ImageView) findViewById(R.id.img_back);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        collectButton = (ImageViewCheckBox) findViewById(R.id.iv_store);
        save_group = (LinearLayout) findViewById(R.id.save_group);
        save_group.setOnClickListener(this);
        iv_upload.setOnClickListener(this);
        im_cancel.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        note_icon_upload.setOnClickListener(this);
        exam_heart_web.setOnClickListener(this);

        mFragmentManager = getSupportFragmentManager();
        // The favourite check starts before the menu loads; its result arrives later and only sets
        // the toggle's checked state.
        patient = SharedParametersService.getCachePatient(getApplicationContext());
        service = new PatientCenterService();
        //根据病人查询是否收藏
        isPatientCollected(patient);

        try {
            // An IOException here is only printed, which leaves the grid without an adapter.
            plugins = service.getMenuItems(this, "病人中心");
            // Filtering runs before the adapter is built so the approval entry never reaches the
            // grid; it also sets is_show_approve.
            isShowApproveMoudel();
            menuAdapter = new MenuAdapter(this, plugins);
            menuListView.setAdapter(menuAdapter);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //判断是否显示审批
        isShowApprove();

        //item点击事件
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Plugin plugin = (Plugin) parent.getAdapter().getItem(position);
                // The menu overlay is hidden before the module switch so the newly selected
                // content is visible.
                re_menu.setVisibility(View.GONE);
                moveMenuAnim(plugin, view, position);
            }
        });
        // Runs last because it needs both plugins and is_show_approve to be populated.
        loadDefaultPlugin();
    }

    /**
     * Hides the button that opens the module menu; ivnoselect shows it again.
     */
    public void ivselect() {
        iv_upload.setVisibility(View.GONE);
    }

    public void ivnoselect() {
        iv_upload.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            // 弹窗切换界面
            case R.id.iv_upload:
                re_menu.setVisibility(View.VISIBLE);
                break;

            case R.id.im_cancel:
                re_menu.setVisibility(View.GONE);
                break;
            //文书上传
            case R.id.note_icon_upload:
                // The cast matches the visible module because this button is made visible only
                // when currPlugin is PatientNote.
                PatientNote patientNote = (PatientNote) fragmentMap.get(currPlugin.getClassName());
                patientNote.onUpload();
                break;
            case R.id.exam_heart_web:
                // The button is visible only when the current module is PatientExam and the
                // hospital number matches, so the cast matches the visible fragment.
                PatientExam patientExam = (PatientExam) fragmentMap.get(currPlugin.getClassName());
                patientExam.loadHeartWeb();

                break;
            case R.id.save_group:
                // Both directions sync online, so nothing is attempted without a network. A
                // checked toggle means the patient is already a favourite, so a tap removes the
                // favourite; an unchecked toggle adds it.
                boolean availableNetwork = CommonUtils.isNetworkAvailable(this);
                if (availableNetwork) {
                    boolean checked = collectButton.isChecked();
                    if (checked) {
                        unCollectPatient(patient);
                    } else {
                        collectPatient(patient);
                    }
                } else {
                    CommonUtils.showToast("网络连接异常");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets result code 10001 before closing so the caller can tell this back-key exit from
        // others.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(10001);
            finish();
        }
        return false;
    }

    private void isShowApproveMoudel() {
        boolean is_show = isShowApprove();
        if (!is_show) {
            // Removal goes through the iterator so deleting during traversal does not throw
            // ConcurrentModificationException; each removed approval entry also ends the analytics
            // page "Approve".
            Iterator<Plugin> iterator = plugins.iterator();
            while (iterator.hasNext()) {
                Plugin plugin = iterator.next();
                if (plugin.getName().equals(PatientCenterService.BOLOON_APPROVE)) {
                    iterator.remove();
                    MobclickAgent.onPageEnd("Approve");
                }
            }
        }
    }

    /**
     * 加载默认模块菜单
     */
    private void loadDefaultPlugin() {
        Plugin plugin = null;
        // With no saved choice, the first non-null plugin whose isDefault is "1" is used;
        // otherwise the saved location is restored. If neither yields a plugin, no module is
        // shown.
        if (!SharedParametersService.isSelectedPlugin(this)) {
            for (Plugin pluginTemp : plugins) {
                if (pluginTemp != null && "1".equals(pluginTemp.getIsDefault())) {
                    plugin = pluginTemp;
                    break;
                }
            }
        } else {
            plugin = SharedParametersService.getPatientCenterLocation(this);
        }
        if (plugin != null) {
            onArticleSeleted(plugin);
        }
    }

    /**
     * 是否显示审批
     */
    public Boolean isShowApprove() {
        // Defaults to false when the extra is missing, and the result is cached in the field for
        // onArticleSeleted.
        is_show_approve = getIntent().getBooleanExtra("is_show_approve", false);
        return is_show_approve;
    }

    /**
     * 初始化病人信息、模块标题
     *
     * @param pluginName 模块标题
     */
    public void initPluginInfo(String pluginName) {
        moduleInfo.setText(pluginName);
        // For example, bed label 12 gives "12床", then a tab, the patient name and a trailing
        // slash.
        patientInfo.setText(patient.getBED_LABEL() + "床" + "\t" + patient.getNAME() + "/");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 点击列表， 切换页面
     *
     * @param plugin   点击的插件
     * @param v        点击的视图
     * @param position 当前点击项
     */
    public void moveMenuAnim(Plugin plugin, View v, int position) {
        // Compares the tapped position with the adapter's current index. Only a different position
        // saves the choice and refreshes the adapter; both branches still call onArticleSeleted,
        // which does nothing further when the class name equals currPlugin's.
        int currIndex = menuAdapter.getCurrIndex();
        //重复点击则不保存选中项
        if (position != currIndex) {
            onArticleSeleted(plugin);
            //保存选中的插件
            SharedParametersService.savePatientCenterLocation(this, plugin);
            menuAdapter.notifyDataSetChanged();
        } else {
            onArticleSeleted(plugin);
        }
        return;
    }

    @Override
    public void finish() {

        // Lets the visible module finish its own work before the activity closes.
        if (pluginModule != null) {
            pluginModule.finish();
        }
        super.finish();
    }

    /**
     * 切换fragment
     *
     * @param plugin
     */
    public void onArticleSeleted(Plugin plugin) {

        // Logs an action event with the plugin name and "1" on every selection with a non-empty
        // name, including reselection of the visible module.
        if (plugin != null){
            if( plugin.getName() != null && !"".equals(plugin.getName())){
                ActionService.getInstance(MainApplication.getContext()).addActionEvent(plugin.getName(),"1");
            }
        }

       // Fragment work happens only when the class name differs from the visible one, so
       // reselecting the current module leaves the screen as is.
       if (currPlugin == null || !currPlugin.getClassName().equals(plugin.getClassName())) {
            FragmentManager fm = getSupportFragmentManager();
            // 开启Fragment事务
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment cur = null;
            // An already created fragment is shown again and the previous one hidden, so its state
            // survives the switch.
            if (fragmentMap.containsKey(plugin.getClassName())) {// 检查Fragment是否已创建
                cur = fragmentMap.get(plugin.getClassName());// 取出保存的Fragment
                if (cur != null) {
                    pluginModule = (AbsModuleManager) cur;
                    transaction.hide(fragmentMap.get(currPlugin.getClassName()))
                            .show(cur);  // 显示当前的Fragment
                }
            } else {
                try {
                    // When approval is not allowed, an approval plugin is built as the PatientEmr
                    // module but stored under the approval class name, so later selections reuse
                    // that EMR fragment.
                    if (!is_show_approve && plugin.getClassName().equals("com.landatro.mobilecwr.patient.approve.Approve")) {
                        cur = PluginUtils.initModule("com.landatro.mobilecwr.patient.emr.PatientEmr", plugin);
                    } else if (is_show_approve && fragmentMap.containsKey(plugin.getClassName().equals(""))) {
                        cur = PluginUtils.initModule("com.landatro.mobilecwr.patient.approve.Approve", plugin);

                    } else {
                        // Otherwise the module is built from the plugin's own class name; an
                        // exception leaves cur null, and the method returns without committing or
                        // changing currPlugin.
                        cur = PluginUtils.initModule(plugin.getClassName(), plugin);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (cur != null) {
                    pluginModule = (AbsModuleManager) cur;
                    // The first fragment replaces the frame's contents. Later ones are added next
                    // to the hidden previous fragment, so every created module stays attached.
                    if (fragmentMap.isEmpty()) {
                        // 使用当前Fragment的布局替代id(main_content_frame)的控件
                        transaction.replace(R.id.main_content_frame, cur);
                    } else {
                        transaction
                                .hide(fragmentMap.get(currPlugin.getClassName()))
                                .add(R.id.main_content_frame, cur);
                    }
                    fragmentMap.put(plugin.getClassName(), cur);
                } else {
                    return;
                }
            }

            // 事务提交
            transaction.addToBackStack(null);
            transaction.commit();


            try {
                // An approval plugin shown as the EMR module gets the title "病历" (medical record);
                // all other plugins use their own name.
                if (!is_show_approve && plugin.getClassName().equals("com.landatro.mobilecwr.patient.approve.Approve")) {
                    initPluginInfo("病历");
                } else {
                    initPluginInfo(plugin.getName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Updated only after the commit, so the next switch hides this fragment.
            currPlugin = plugin;
            Log.d("noteclassname", currPlugin.getClassName());
            // The upload button appears only for PatientNote, which keeps the cast in onClick
            // consistent.
            if (currPlugin.getClassName().equals("com.landatro.mobilecwr.patient.note.PatientNote")) {
                note_icon_upload.setVisibility(View.VISIBLE);
            } else {
                note_icon_upload.setVisibility(View.GONE);
            }
            Log.d("emrclassname", currPlugin.getClassName());
            // The heart web button needs both the PatientExam module and hos_no equal to this one
            // value.
            if (currPlugin.getClassName().equals("com.landatro.mobilecwr.patient.exam.PatientExam") && hos_no.equals("400011489")) {
                exam_heart_web.setVisibility(View.VISIBLE);
            } else {
                exam_heart_web.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 取消收藏
     *
     * @param patient
     */
    private void unCollectPatient(Patient patient) {
        // The whole removal runs in the background task; see DetectTask.
        new DetectTask(FLAG.UNCOLLECTED).execute(patient);
    }

    /**
     * 收藏病人
     */
    private void collectPatient(Patient patient) {
        // Copies patient fields into a new Favorites record. A null discharge time becomes an
        // empty string, the flag, id and unfavourite time start empty, and the user id comes from
        // the login user.
        favorite = new Favorites();
        favorite.setADMISSION_TIME(patient.getADMISSION_DATE_TIME());
        favorite.setAGE(patient.getAGE());
        favorite.setCLINIC_NO(patient.getCLINIC_NO());
        if (patient.getDISCHARGE_DATE_TIME() != null) {
            favorite.setDISCHARGE_TIME(patient.getDISCHARGE_DATE_TIME());
        } else {
            favorite.setDISCHARGE_TIME("");
        }
        favorite.setHOSPITAL_NO(patient.getHOSPITAL_NO());
        favorite.setID_NO(patient.getID_NO());
        favorite.setINP_NO(patient.getINP_NO());
        favorite.setINPATIENT_ID(patient.getINPATIENT_ID());
        favorite.setNAME(patient.getNAME());
        favorite.setPATIENT_ID(patient.getPATIENT_ID());
        favorite.setSEX(patient.getSEX());
        favorite.setUSER_ID(user.getUSER_ID());
        favorite.setVISIT_ID(patient.getVISIT_ID());
        favorite.setFAVORITES_FLAG("");
        favorite.setFAVORITES_ID("");
        favorite.setBED_NO(patient.getBED_NO());
        // The pattern gives year-month-day and a 24-hour time with millisecond precision.
        String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")).format(System.currentTimeMillis());
        favorite.setFAVORITES_TIME(time);
        favorite.setUN_FAVORITES_TIME("");

        new DetectTask(FLAG.COLLECTED).execute(favorite);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void isPatientCollected(Patient patient) {
        new DetectTask(FLAG.DETECT).execute(patient);
    }

    /**
     * An AsyncTask runs only once, so each operation creates a new instance; each instance also
     * creates its own offline and online data logic bound to the activity.
     */
    class DetectTask extends AsyncTask<Object, Void, JHMessage> {
        private FLAG flag;
        OfflineDataLogic logic = new OfflineDataLogic(FrameNewPatientCenterActivity.this);
        OnLineDataLogic onLine = new OnLineDataLogic(FrameNewPatientCenterActivity.this);

        DetectTask(FLAG flag) {
            this.flag = flag;
        }

        @Override
        protected JHMessage doInBackground(Object... params) {
            JHMessage msg = null;
            switch (flag) {
                case DETECT:
                    // DETECT reads only the local store; "1" means the patient is already a
                    // favourite.
                    msg = logic.isPatientHasCollect((Patient) params[0], user);
                    break;
                case COLLECTED:
                    // COLLECTED syncs online first; the local insert happens later in
                    // onPostExecute.
                    msg = onLine.onSyncCollectPatient((Favorites) params[0]);
                    break;
                case UNCOLLECTED:
                    // Each step runs only if the previous one returned "1": find the local record,
                    // sync its removal online, then delete it locally. The returned message comes
                    // from the last step reached, so "1" means all three succeeded.
                    msg = logic.getUncollectedPatient(patient, user);
                    if ("1".equals(msg.getMsgId())) {
                        msg = onLine.onSyncUncollectPatient((Favorites) msg.getObj());
                        if ("1".equals(msg.getMsgId())) {
                            msg = logic.deleteCollectPatient(patient,
                                    user);
                        }
                    }
                    break;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(JHMessage msg) {
            switch (flag) {
                case DETECT:
                    if ("1".equals(msg.getMsgId())) {
                        // The toggle is set from the local result, which makes the next tap remove
                        // or add correctly.
                        collectButton.setChecked(true);
                    } else {
                        collectButton.setChecked(false);
                    }
                    break;
                case COLLECTED:
                    if (msg.getMsgId().equals("1")) {
                        // The local insert runs on the UI thread after online success. If it does
                        // not return "1", the toggle and toast are left unchanged.
                        JHMessage jhMessage = logic.addCollectPatient(favorite);
                        if ("1".equals(jhMessage.getMsgId())) {
                            collectButton.setChecked(true);
                            CommonUtils.showToast("收藏成功");
                        }
                    } else {
                        collectButton.setChecked(false);
                        CommonUtils.showToast("收藏失败");
                    }
                    break;
                case UNCOLLECTED:
                    if (msg.getMsgId().equals("1")) {
                        collectButton.setChecked(false);
                        CommonUtils.showToast("取消收藏成功");
                    } else {
                        // On failure the toggle is set back to checked because the patient remains
                        // a favourite.
                        collectButton.setChecked(true);
                        CommonUtils.showToast("取消收藏失败");
                    }
                    break;
            }
            super.onPostExecute(msg);
        }
    }

    /**
     * Builds a 300 ms fade-in combined with a slide up from one view height below. A delay of 0.5
     * makes each child start 150 ms (0.5 × 300) after the previous one, in adapter order.
     */
    protected LayoutAnimationController getAnimationController() {
        int duration = 300;
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(duration);
        set.addAnimation(animation);

        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }


}
