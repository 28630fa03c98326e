/*
 * Shows the logged-in user's departments in a dropdown popup under an anchor view, loading the
 * list off the UI thread. getInstance builds or reuses the shared instance for a context and
 * refreshes the static loading dialog; show then creates the PopupWindow if needed and starts a
 * LoginAsycTast. The task fetches departments in doInBackground and packs either the list or the
 * exception into a Message. onPostExecute shows a toast on failure or binds the list and its
 * listeners on success, and in both cases shows the popup. Picking a row dismisses the popup and
 * passes the UserDept to the registered listener.
 */
package com.landatro.mobilecwr.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.landatro.core.utils.LogUtils;
import com.landatro.mobilecwr.ExamApprovalActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.adapter.NurseWardAdapter;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 病人列表头病区下拉
 *
 */
public class CommonDeptPopupwindow {

    private static final String TAG = "CommonDeptPopupwindow";

    private android.widget.FrameLayout container;
    /**
     * Created by the first show call, with its width taken from that call's anchor; later show
     * calls on the same instance reuse it.
     */
    private PopupWindow mPopupWindow = null;
    private Context context;
    private View patientPopupWindowView;
    private ListView patientListId;
    /**
     * Single shared popup; it keeps the context passed to the getInstance call that built it.
     */
    private static CommonDeptPopupwindow instance =null;
    private LinearLayout approvalLayout;


    /**
     * Receives the UserDept picked from the list, typed as Object, so the receiver must cast it.
     */
    private OnPopupWindowChangeListener onPopupWindowChangeListener;
    public interface OnPopupWindowChangeListener {
        public void onChange(Object info);
    }
    public OnPopupWindowChangeListener getOnPopupWindowChangeListener() {
        return onPopupWindowChangeListener;
    }

    public void setOnPopupWindowChangeListener(OnPopupWindowChangeListener onPopupWindowChangeListener) {
        this.onPopupWindowChangeListener = onPopupWindowChangeListener;
    }


    /**
     * Instances come only from getInstance.
     */
    private CommonDeptPopupwindow(){

    }

    /**
     *
     * 视图只在首次调用或 context 变化时创建
     *
     * @param context
     */
    public static CommonDeptPopupwindow getInstance(final Context context){

        // Double-checked locking: the view tree, list and approval entry are built once per context,
        // so later calls with the same context reuse them.
        if(instance == null || instance.context != context){
            synchronized (CommonDeptPopupwindow.class){
                if(instance == null || instance.context != context){
                    // A fresh instance starts with no popup window, listener or department list,
                    // so a listener set on the previous instance does not carry over.
                    instance = new CommonDeptPopupwindow();
                    instance.context = context;
                    LayoutInflater  inflater = LayoutInflater.from(context);
                    instance.patientPopupWindowView = inflater.inflate(R.layout.plugin_login_nurse_groupname_popupwindow_main_layout,null);
                    instance.patientListId = (ListView) instance.patientPopupWindowView.findViewById(R.id.lvGroupNameList);
                    instance.approvalLayout = (LinearLayout) instance.patientPopupWindowView.findViewById(R.id.shenp);

                    User user = SharedParametersService.getLoginUser(context);
                    // The approval entry is visible only when the logged-in user's HIS_ID is "1";
                    // this is decided when the view is built.
                    if(user.getHIS_ID()!=null&&user.getHIS_ID().equals("1")){
                        instance.approvalLayout.setVisibility(View.VISIBLE);
                    }else{
                        instance.approvalLayout.setVisibility(View.GONE);
                    }

                    instance.approvalLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Uses the context captured when this view was built, then dismisses
                            // the popup of whatever instance is shared at click time.
                            Intent intent = new Intent(context, ExamApprovalActivity.class);
                            context.startActivity(intent);
                            instance.close(view);

                        }
                    });

                }
            }

        }
        // Runs on every call, even when the instance is reused, so the static dialog follows the
        // latest context passed in.
        dialog = LoadingProgressDialog.getInstance(context);
        return instance;
    }



    /**
     * Assigned on the background thread in doInBackground.
     */
    private List<UserDept> depts;

    public void show(View anchorView, User clsUser){

        if(mPopupWindow==null) {
            mPopupWindow = new PopupWindow(patientPopupWindowView, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Each call starts a new load, and the popup appears only when that load finishes. The
        // clsUser argument reaches doInBackground as params, but the user for the query is read
        // from SharedParametersService.
        LoginAsycTast loginAsycTast = new LoginAsycTast(anchorView);
        loginAsycTast.execute(clsUser);

    }



    static private  LoadingProgressDialog dialog;

    /**
     * Raw AsyncTask: the parameter and result types are Object, so onPostExecute casts the result
     * back to Message.
     */
    class LoginAsycTast extends AsyncTask {

        private View anchorView ;

        public LoginAsycTast(View anchorView){
            this.anchorView = anchorView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(dialog != null){
            }

        }


        @Override
        protected Object doInBackground(Object... params) {

            // what=1 carries the department list in obj; what=0 carries the thrown exception.
            Message msg = new Message();

            try {
                IDataLogic datalogic = DataLogicFactory.getOffLineInstance(context);

                User user = SharedParametersService.getLoginUser(context);

                JHMessage jhMessage= datalogic.getUserDepts(user, "");
                // If getObj does not return an ArrayList, the ClassCastException is caught below
                // and reported like any other failure.
                depts = (ArrayList<UserDept>)jhMessage.getObj();
                msg.obj = depts;
                msg.what = 1;



            } catch (Exception e) {
                e.printStackTrace();
                msg.what = 0;
                msg.obj = e;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(Object result) {
            if(dialog != null){
                dialog.hide();
            }
            // The result is always the Message built in doInBackground, because both paths return
            // it.
            Message msg = (Message) result;

            switch(msg.what){
                case 0:
                    Exception e = (Exception) msg.obj;
                    // After the toast the switch ends and the popup is still shown below, with
                    // whatever adapter an earlier load set, or none on the first load.
                    LogUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                    break;
                case 1:

                    List<UserDept> clsUserDepts = ((List<UserDept>)msg.obj);

                    // Outside touches can dismiss the popup, and focus lets it receive key events
                    // such as back.
                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.setFocusable(true);

                    mPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returns false, so the touch is not consumed here.
                            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                close(anchorView);
                            }
                            return false;
                        }
                    });

                    // Set again on every successful load; the closure dismisses the popup before
                    // notifying the listener.
                    patientListId.setOnItemClickListener( new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            close(anchorView);
                            UserDept clsUserDept = (UserDept) parent.getAdapter().getItem(position);
                            if(getOnPopupWindowChangeListener()!=null) {
                                getOnPopupWindowChangeListener().onChange(clsUserDept);
                            }
                        }

                    });

                    // A new adapter is built for each load, so the list always shows the latest
                    // result.
                    BaseAdapter adapter = (BaseAdapter)new NurseWardAdapter( clsUserDepts, context, R.layout.activity_patientlist_ward_popupwindow_item_layout);
                    patientListId.setAdapter(adapter);
                    break;

            }


            // Offsets the popup 50 dp to the right, converted to pixels, with no vertical offset.
            mPopupWindow.showAsDropDown(anchorView,CommonUtils.dip2px(50),0);
            super.onPostExecute(result);
        }
    }

    /**
     * Does nothing before show has created the window; anchorView is not read.
     */
    public void close(View anchorView){
        if(mPopupWindow!=null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Call only after show, because mPopupWindow is created there.
     */
    public boolean isShowing(){
        return mPopupWindow.isShowing();
    }
}
