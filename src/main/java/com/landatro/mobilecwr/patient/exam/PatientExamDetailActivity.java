/*
 * Shows the details of one examination passed in the "exam" intent extra. onCreate shows a loading
 * dialog and runs LoadTask to fetch the stored record for that exam. When it finishes, initView
 * binds the widgets and sets button visibility, and showData fills them in, falling back to the
 * intent's exam if nothing was found. The report button opens a PDF viewer. The image button goes
 * through openDicom2D, which picks one of three ways to view images from the exam's IS_WEB value.
 */
package com.landatro.mobilecwr.patient.exam;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 描述：检查的详情 <br>
 */
public class PatientExamDetailActivity extends BasicActivity implements
        View.OnClickListener {

    private Exam exam;
    private Patient patient;
    private LinearLayout parent;
    private ScrollView scrollView;
    private LoadingProgressDialog dialog;
    private TextView examClass;
    private TextView childName;
    private TextView examItem;
    private TextView operateDoctor;
    private TextView applyDoctor;
    private TextView applyRoom;
    private TextView applyTime;
    private TextView examTime;
    private TextView reportDoctor;
    private TextView examineDoctor;
    private TextView reportTime;
    private TextView diagnoseLook;
    private TextView diagnoseImpress;
    private Button btnReport;
    private Button readImage;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_patient_exam_detail);
        exam = (Exam) getIntent().getSerializableExtra("exam");
        patient = SharedParametersService.getCachePatient(PatientExamDetailActivity.this);
        context = this;
        TextView title = (TextView)findViewById(R.id.tvMrTitle);
        // The title comes from the intent's exam, not the reloaded one, so it is set before
        // loading finishes.
        title.setText(exam.getEXAM_SUB_CLASS());
        parent = (LinearLayout) findViewById(R.id.ll_parent);
        scrollView = (ScrollView) findViewById(R.id.sv_scroll);
        dialog = LoadingProgressDialog.getInstance(this);
        initData(exam);
        // Records a "view exam report" action event with the application context.
        ActionService.getInstance(MainApplication.getContext()).addActionEvent("查看检查报告","1");
    }

    private void initData(Exam exam) {
        // The dialog stays up until LoadTask.onPostExecute hides it. The exam becomes params[0] in
        // doInBackground.
        dialog.show(parent);
        new LoadTask().execute(exam);
    }

    /**
     * Called only after loading finishes, so every widget field stays null until then. showData
     * must not run before this method.
     */
    private void initView() {
        LinearLayout ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        ImageView back = (ImageView) findViewById(R.id.btnBack);
        readImage = (Button) findViewById(R.id.read_img);
        back.setOnClickListener(this);
        readImage.setOnClickListener(this);
        btnReport = (Button) findViewById(R.id.btn_report);
        btnReport.setOnClickListener(this);
        // 如果REPORT_URL中有ftp路径则显示“报告”按钮
        if (!CommonUtils.isStringEmpty(exam.getREPORT_URL()) && exam.getREPORT_URL().contains("ftp")) {
            ll_btn.setVisibility(View.VISIBLE);
            btnReport.setVisibility(View.VISIBLE);
        } else {
            btnReport.setVisibility(View.GONE);
        }

        PatientCenterService service = new PatientCenterService();
        HashMap<String, Boolean> map = service.getMenuHashMap(this ,"病人中心");
        // 影像插件开启且检查有STUDY_ID时显示读取影像按钮
        if (map.get(PatientCenterService.EXAM_IMAGE_PLUGIN) != null && map.get(PatientCenterService.EXAM_IMAGE_PLUGIN)) {
            if (exam != null && exam.getSTUDY_ID() != null && !"".equals(exam.getSTUDY_ID())) {
                ll_btn.setVisibility(View.VISIBLE);
                readImage.setVisibility(View.VISIBLE);
            } else {
                readImage.setVisibility(View.GONE);
            }
        }

        examClass = (TextView) findViewById(R.id.exam_class_left);
        childName = (TextView) findViewById(R.id.child_name_left);
        examItem = (TextView) findViewById(R.id.exam_item_left);
        operateDoctor = (TextView) findViewById(R.id.operate_doctor_left);

        applyDoctor = (TextView) findViewById(R.id.apply_doctor_left);

        applyRoom = (TextView) findViewById(R.id.apply_room_left);
        applyTime = (TextView) findViewById(R.id.apply_time_left);

        examTime = (TextView) findViewById(R.id.exam_time_left);
        reportDoctor = (TextView) findViewById(R.id.report_doctor_left);
        examineDoctor = (TextView) findViewById(R.id.examine_doctor_left);
        reportTime = (TextView) findViewById(R.id.report_time_left);
        diagnoseLook = (TextView) findViewById(R.id.diagnose_look_left);
        diagnoseImpress = (TextView) findViewById(R.id.diagnose_impress_left);

    }

    public void showData(Exam exam) {
        examClass.setText(exam.getEXAM_CLASS());
        childName.setText(exam.getEXAM_SUB_CLASS());
        examItem.setText(exam.getEXAM_ITEM());
        operateDoctor.setText(exam.getPERFORMED_BY());
        applyDoctor.setText(exam.getREQ_PHYSICIAN());
        applyRoom.setText(exam.getREQ_DEPT());

        // Timestamps are parsed as "yyyy-MM-dd HH:mm:ss.SSS" and shown as "yyyy-MM-dd HH:mm",
        // dropping seconds and milliseconds. An empty value or a parse failure leaves the
        // TextView's existing text.
        String applytime = exam.getREQ_DATE_TIME();
        if (!CommonUtils.isStringEmpty(applytime)) {
            try {
                applyTime.setText(DateTimeTools.convertStrToSpecifiedDateTime(applytime,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String examtime = exam.getEXAM_DATE_TIME();
        if (!CommonUtils.isStringEmpty(examtime)) {
            try {
                examTime.setText(DateTimeTools.convertStrToSpecifiedDateTime(examtime,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm")));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        reportDoctor.setText(exam.getREPORT_PHYSICIAN());
        examineDoctor.setText(exam.getAUDIT_PHYSICIAN());
        String reporttime = exam.getREPORT_DATE_TIME();
        if (!CommonUtils.isStringEmpty(reporttime)) {
            try {
                reportTime.setText(DateTimeTools.convertStrToSpecifiedDateTime(reporttime,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        diagnoseLook.setText(exam.getREPORT_TEXT_1());
        diagnoseImpress.setText(exam.getREPORT_TEXT_2());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                this.finish();
                break;
            case R.id.btn_report:
                // Passes the whole Exam to StreamPDFActivity under the "exam" extra.
                Intent intent = new Intent(this, StreamPDFActivity.class);
                intent.putExtra("exam", exam);
                startActivity(intent);
                break;
            case R.id.read_img:
                openDicom2D(exam);
                break;
        }
    }

    public void openDicom2D(Exam image) {
        try {
            // IS_WEB "1" with a non-empty URL_TEXT opens InternetImageActivity. "1" with an empty
            // URL_TEXT falls through to the default viewer path, as does any value other than "2".
            if ("1".equals(image.getIS_WEB())
                    && !CommonUtils.isStringEmpty(image.getURL_TEXT())) { //外网调阅链接
                Intent netIntent = new Intent(this, InternetImageActivity.class);
                netIntent.putExtra("exam", image);
                startActivity(netIntent);
            } else if ("2".equals(image.getIS_WEB())) { //调阅URL
                // Launches by custom action with one parameter string that carries the login
                // user's name and the exam's EXAM_NO. The bridge entry names this app's
                // FlashActivity to bring the app back to the front.
                Intent intent = new Intent("android.intent.action.ACCURAD_IMAGES");
                intent.putExtra("application.parameters",
                        "accurad:///[OEM!DEFAULT][Version!DEFAULT][Customer!DEFAULT][SinglePort!true][Modality!DEFAULT][App!SSCAMatrix][Plugin!SSCPViewer][SSServerIP!203.0.113.10][SSServerPort!40000][InstitutionID!10000][UserName!10000:" + SharedParametersService.getLoginUser(this).getUSER_LOGIN_NAME() +
                                "][Password!PASSWORD_PLACEHOLDER][ShareDataMode!TRUE][StoreData!NULL][DB_ExtendString0!" + image.getEXAM_NO() +
                                "][BridgeScheme! am start -n com.landatro.mobilecwr/com.landatro.mobilecwr.FlashActivity --activity-brought-to-front]");
                startActivity(intent);
            } else { //正常调阅流程
                ComponentName componetName = new ComponentName(
                        "com.tallanor.viewer.activity",
                        "com.tallanor.viewer.activity.Viewer2DActivity");
                Intent intent = new Intent();
                Bundle bundleMap = new Bundle();
                // patientId is PATIENT_ID and VISIT_ID joined with +. studyId and accessionNum
                // come from the exam, and the external viewer is addressed by explicit component.
                bundleMap.putString("patientId", (patient.getPATIENT_ID() + patient.getVISIT_ID()));
                bundleMap.putString("studyId", image.getSTUDY_ID());
                bundleMap.putString("accessionNum", image.getExamAccessionID());
                Bundle bundle = new Bundle();
                bundle.putAll(bundleMap);
                intent.putExtras(bundle);
                intent.setComponent(componetName);
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, such as no app installed to handle the intent, is only printed, and the
            // screen stays as it is.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the activity and returns false instead of passing the key to the
                // superclass.
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class LoadTask extends AsyncTask<Object, Object, JHMessage> {

        @Override
        protected JHMessage doInBackground(Object... params) {
            OfflineDataLogic logic = DataLogicFactory.getOffLineDataLogic(context);
            User user = SharedParametersService.getLoginUser(context);
            Patient patient = SharedParametersService.getCachePatient(context);
            // The patient and user are read again from shared parameters on this thread. params[0]
            // is the exam passed by initData.
            return logic.getExam(user, patient, (Exam) params[0]);
        }

        @Override
        protected void onPostExecute(JHMessage msg) {
            dialog.hide();
            // msg.getObj() is read without a null check on msg. A null object means no stored
            // record was found, and the intent's exam is shown instead.
            Exam currentExam = (Exam) msg.getObj();
            initView();
            if (currentExam == null) {
                showData(exam);
            } else {
                showData(currentExam);
            }
            // The scroll view is revealed only after the widgets are filled, so partly bound
            // fields are never shown.
            scrollView.setVisibility(View.VISIBLE);
            super.onPostExecute(msg);
        }

    }

}
