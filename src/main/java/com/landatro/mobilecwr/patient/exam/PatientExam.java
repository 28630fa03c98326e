/*
 * Shows a patient's examinations as a pull-to-refresh list split into a hospital tab and a clinic
 * tab, reading stored data first and then syncing from the server. showData starts a LoadTask for
 * the current tab. Its result replaces the list and, once per tab, starts a sync. A successful
 * sync calls showData again to reload. Pull-to-refresh also syncs directly. Tapping a row opens
 * the detail screen. A separate LoadTask code fetches a heart-function URL and opens it in the
 * browser. All tasks share the fragment's exams list, list view and dialog fields.
 */
package com.landatro.mobilecwr.patient.exam;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.patient.exam.adapter.PatientExamAdapter;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.landatro.mobilecwr.views.CustomedDialog;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：检查 <br>
 */
public class PatientExam extends AbsModuleManager implements
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup group;
    private Context context;
    private List<Exam> exams;
    private PullRefreshListView catalogListView;

    /**
     * Task codes given to LoadTask. Each code picks both the background query in doInBackground
     * and the UI handling in onPostExecute, so the values must stay distinct.
     */
    private final int LOAD_CATALOGS = 4001;
    private final int SYNC_CLINIC_DATA = 1002;
    private final int CLINIC_CATALOGS = 1001;
    private final int SYNC_HOSPITAL_DATA = 1009;
    private final int LOAD_CCA = 1003;

    /**
     * Tab identifiers held in currentCheckedId. They decide which load code and which sync code
     * showData and the refresh listener use.
     */
    private final int HOSPITAL = 0;
    private final int CLINIC = 1;

    private CustomedDialog customeDialog;

    private int currentCheckedId = HOSPITAL;

    /**
     * Set once the automatic first sync for a tab has started. A successful sync calls showData,
     * and that load finishes by calling onFirstSync*, so without these flags each load would
     * trigger another sync without end.
     */
    private boolean is_sync_hospital = false;
    private boolean is_sync_clinic = false;

    @Override
    public void clearCacheData() {

    }

    @Override
    public void finish() {
    }

    @Override
    public OnDataChangeListener getOnDataChangeListern() {
        // No data-change listener is offered to the module manager.
        return null;
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {

    }

    /**
     * 描述：该方法用来进行一些初始化工作 <br>
     */
    @Override
    public void initPlugin() {
        PatientCenterService service = new PatientCenterService();
        HashMap<String, Boolean> map = service.getMenuHashMap(getActivity(), "病人中心");
        // A missing entry counts the same as false, so the clinic/hospital tab bar is shown only
        // when the menu map explicitly enables it.
        if (map.get("门诊检查") != null && map.get("门诊检查")) {
            group.setVisibility(View.VISIBLE);

        } else {
            group.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration arg0) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup arg1, Bundle arg2) {
        // context must be set before initView and showData, because the list adapter and LoadTask
        // use it.
        context = getActivity();
        MobclickAgent.onEvent(context, "Patient_exam");
        View view = inflater.inflate(R.layout.frame_patient_exam_main_layout,
                null);
        // initView has to run before showData, because the task's onPostExecute writes into
        // catalogListView.
        initView(view);
        showData();
        return view;
    }

    /**
     * 初始化界面
     */
    private void initView(View view) {
        group = (RadioGroup) view.findViewById(R.id.catalog_tab_group);
        group.setOnCheckedChangeListener(this);
        // The result is discarded; the task reads the cached patient again when it runs.
        SharedParametersService.getCachePatient(context);
        catalogListView = (PullRefreshListView) view.findViewById(R.id.header_listview);
        catalogListView.setOnItemClickListener(this);

        // Pulling down always syncs from the server for the current tab rather than only reloading
        // stored data.
        catalogListView.setonRefreshListener(new OnRefreshListener() {
            public void onRefresh() {
                if (currentCheckedId == HOSPITAL) {
                    onSyncData(SYNC_HOSPITAL_DATA);
                } else {
                    onSyncData(SYNC_CLINIC_DATA);
                }
            }
        });
        // initPlugin runs here because it needs group, which is only assigned earlier in this
        // method.
        initPlugin();
    }

    @Override
    public boolean onKeyDown(int arg0, KeyEvent arg1) {
        // Returning false leaves every key event unconsumed.
        return false;
    }

    @Override
    public void onScanner(Bundle arg0) {

    }

    @Override
    public void sendData(Map<String, Object> arg0) {

    }

    @Override
    public void showData() {
        // The hospital tab loads with LOAD_CATALOGS and the clinic tab with CLINIC_CATALOGS.
        // Either result then leads into that tab's one-time sync.
        if (currentCheckedId == HOSPITAL) {
            new LoadTask(LOAD_CATALOGS).execute();
        } else {
            new LoadTask(CLINIC_CATALOGS).execute();
        }
    }

    public void onSyncData(int taskCode) {
        // Puts the list header into its refreshing state before the sync task starts.
        catalogListView.clickToRefresh();
        new LoadTask(taskCode).execute();
    }

    public void onFirstSyncData() {
        // Runs at most once per instance. Later hospital loads skip it, which ends the
        // load-sync-reload chain.
        if (!is_sync_hospital) {
            is_sync_hospital = true;
            catalogListView.onShowRefresh();
            new LoadTask(SYNC_HOSPITAL_DATA).execute();
        }
    }

    public void onFirstSyncClinicData() {
        // The clinic counterpart of onFirstSyncData, with its own flag, so each tab gets one
        // automatic sync.
        if (!is_sync_clinic) {
            is_sync_clinic = true;
            catalogListView.onShowRefresh();
            new LoadTask(SYNC_CLINIC_DATA).execute();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one: row 1 maps to exams index 0, because the list's first
        // row is not an exam.
        Exam exam = exams.get(position - 1);
        Intent intent = new Intent(context, PatientExamDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("exam", exam);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android
     * .widget.RadioGroup, int)
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 点击切换选项，执行逻辑
        switch (checkedId) {
            // Only these two radio ids change the tab. Any other id leaves currentCheckedId as it
            // was, but showData still reloads.
            case R.id.emr_btn:
                currentCheckedId = HOSPITAL;
                MobclickAgent.onEvent(getActivity(), "Hospital_exam");
                break;
            case R.id.emr_prev_btn:
                currentCheckedId = CLINIC;
                MobclickAgent.onEvent(getActivity(), "Clinic_exam");
                break;
            default:
                break;
        }
        showData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PatientExam");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PatientExam");
    }

    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }

    public void loadHeartWeb() {
        // The network check comes first, so the loading dialog in LoadTask's constructor is never
        // shown when offline.
        boolean isOnline = CommonUtils.isNetworkAvailable(getActivity());
        if (isOnline) {
            new LoadTask(LOAD_CCA).execute();
        } else {
            CommonUtils.showToast("无网络连接,请检查网络状态");
        }
    }

    /**
     * 加载ccaurl
     *
     * @param url
     */
    private void loadCcaUrl(String url) {
        // Hands the URL to ExamCcaActivity under the extra key "url".
        Intent intent = new Intent(getActivity(), ExamCcaActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void openChrome(String url) {
        // Targets one browser by explicit component. Any exception, including no such activity, is
        // printed and otherwise ignored.
        try {
            ComponentName componetName = new ComponentName(
                    "com.android.chrome",
                    "com.google.android.apps.chrome.Main");
            Intent googleIntent = new Intent();
            googleIntent.setAction("android.intent.action.VIEW");
            googleIntent.setData(Uri.parse(url));
            googleIntent.setComponent(componetName);
            startActivity(googleIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openBrower(String url) {
        // An implicit VIEW intent, so the system picks whichever app handles the URL.
        Intent googleIntent = new Intent();
        googleIntent.setAction("android.intent.action.VIEW");
        googleIntent.setData(Uri.parse(url));
        startActivity(googleIntent);
    }

    /**
     * Runs one data operation chosen by taskCode off the main thread, then applies the result to
     * the fragment's list, dialog or navigation on the main thread.
     */
    public class LoadTask extends AsyncTask<Object, Object, JHMessage> {

        private int taskCode;

        public LoadTask(int taskCode) {
            this.taskCode = taskCode;
            // Runs on the caller's thread before execute. Only LOAD_CCA shows the shared
            // cancelable loading dialog, and its onPostExecute dismisses it.
            switch (taskCode) {
                case LOAD_CCA:
                    customeDialog = CustomedDialog.getInstance(getActivity(),
                            "正在加载...", new ProgressBar(getActivity()));
                    customeDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                    customeDialog.setCancelable(true);
                    customeDialog.show();
                    break;

                default:
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JHMessage doInBackground(Object... params) {
            JHMessage jhMessage = null;
            OfflineDataLogic logic = DataLogicFactory.getOffLineDataLogic(getActivity());
            User user = SharedParametersService.getLoginUser(getActivity());
            Patient patient = SharedParametersService.getCachePatient(getActivity());

            OnSyncDataLogic syncLogic = DataLogicFactory.getSyncDataLogic(context);
            OnLineDataLogic onLine = new OnLineDataLogic(getActivity());
            // An unmatched taskCode leaves jhMessage null.
            switch (taskCode) {
                case LOAD_CATALOGS:
                    // The boolean passed to getExamGroupList and onSyncPatientExam is false for
                    // hospital and true for clinic. The constants 5 and 12 passed to
                    // getPatientSyncTime likewise go with hospital and clinic.
                    jhMessage = logic.getExamGroupList(user, patient, false);
                    // Only when both the list query and the sync-time query return msgId "1" is
                    // the last sync time copied into the message shown by the list header.
                    if ("1".equals(jhMessage.getMsgId())) {
                        JHMessage tempMsg = syncLogic.getPatientSyncTime(patient, 5);
                        if ("1".equals(tempMsg.getMsgId())) {
                            jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
                        }
                    }
                    break;
                case CLINIC_CATALOGS:
                    jhMessage = logic.getExamGroupList(user, patient, true);
                    if ("1".equals(jhMessage.getMsgId())) {
                        JHMessage tempMsg = syncLogic.getPatientSyncTime(patient, 12);
                        if ("1".equals(tempMsg.getMsgId())) {
                            jhMessage.setMsgDateTime(tempMsg.getMsgDateTime());
                        }
                    }
                    break;
                case SYNC_CLINIC_DATA:
                    jhMessage = syncLogic.onSyncPatientExam(user, patient, true);
                    break;
                case SYNC_HOSPITAL_DATA:
                    jhMessage = syncLogic.onSyncPatientExam(user, patient, false);
                    break;
                case LOAD_CCA://心功能检测
                    jhMessage = onLine.getHeartBeatUrl(patient);
                    break;
            }

            return jhMessage;
        }

        @Override
        protected void onPostExecute(JHMessage msg) {
            switch (taskCode) {
                case LOAD_CATALOGS:
                    if (msg != null) {
                        // Empties the previous list before the field is pointed at the new one
                        // from msg.getObj(); a fresh adapter is then built around it.
                        if (exams != null) {
                            exams.clear();
                        }
                        exams = (List<Exam>) msg.getObj();
                        PatientExamAdapter adapter = new PatientExamAdapter(context, exams);
                        catalogListView.setAdapter(adapter);
                        catalogListView.onRefreshComplete(msg);
                    } else {
                        catalogListView.onRefreshErr(msg);
                    }
                    // Runs whether or not the load produced a message, so the first sync starts
                    // even after a failed local read.
                    onFirstSyncData();
                    break;
                case CLINIC_CATALOGS:
                    if (msg != null) {
                        if (exams != null) {
                            exams.clear();
                        }
                        exams = (List<Exam>) msg.getObj();
                        PatientExamAdapter adapter = new PatientExamAdapter(context, exams);
                        catalogListView.setAdapter(adapter);
                        catalogListView.onRefreshComplete(msg);
                    } else {
                        catalogListView.onRefreshErr(msg);
                    }
                    onFirstSyncClinicData();
                    break;
                case SYNC_CLINIC_DATA:
                    // On success, showData reloads the list for the tab that is current at that
                    // moment. On failure, the message only closes the refresh header.
                    if ("1".equals(msg.getMsgId())) {
                        showData();
                    } else {
                        catalogListView.onRefreshComplete(msg);
                    }
                    break;
                case LOAD_CCA:
                    // Closes the dialog that the constructor opened for this code before the
                    // browser is launched or the error is toasted.
                    customeDialog.dismiss();
                    if ("1".equals(msg.getMsgId())) {
                        //使用系统浏览器打开
                        openBrower(msg.getRetContent());
                    } else {
                        CommonUtils.showToast(msg.getMsgContent());
                    }
                    break;
                case SYNC_HOSPITAL_DATA:
                    if ("1".equals(msg.getMsgId())) {
                        showData();
                    } else {
                        catalogListView.onRefreshComplete(msg);
                    }
                    break;
            }
            super.onPostExecute(msg);
        }

    }

}
