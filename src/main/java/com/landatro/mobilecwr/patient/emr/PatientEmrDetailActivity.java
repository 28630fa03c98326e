/*
 * Shows one medical record file in a WebView. onCreate reads the MrFile and an optional
 * MrCatalogDict from the intent extras, loads a bundled HTML asset and starts LoadDataTask. The
 * task fetches the record content through the offline data logic on a background thread. Back on
 * the UI thread, it builds a cache file path from the result and hands it to loadCaseRecordPage,
 * which reloads the asset and, one second later, calls the page's JavaScript refresh function with
 * the escaped path and title. currCataDict is shared by the intent extras, the background step
 * that fills it when absent and the result step that reads it.
 */
package com.landatro.mobilecwr.patient.emr;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.MrCatalogDict;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.SharedParametersService;

import java.io.File;

/**
 * 病历展示
 *
 */
public class PatientEmrDetailActivity extends BasicActivity {
    /**
     * Task id given to LoadDataTask; doInBackground and onPostExecute both switch on it, so any
     * other value makes the task return null and do nothing.
     */
    private static final int ITEMCLICK_EMR_FILE_INDEX = 5;

    private TextView tvMrTitle,tvInpNo;
    private RelativeLayout vitalsignChartContainer;

    private LoadingProgressDialog dialog;

    private WebView tvMrContent;
    private MrFile mrFile;
    private MrCatalogDict currCataDict;

    private String lastUrl = "";


    /**
     * 参数初始化及其他
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_patient_emr_detail_layout);

        // Shown over vitalsignChartContainer in loadEmr and hidden with the task result in
        // onPostExecute.
        dialog = LoadingProgressDialog.getInstance(getApplicationContext());
        this.tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
        this.vitalsignChartContainer = (RelativeLayout) findViewById(R.id.vitalsignChartContainer);
        this.tvMrContent = (WebView) findViewById(R.id.tvMrContent);
        this.tvInpNo=(TextView)findViewById(R.id.tvInpNo);
        this.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Settings and the client are applied before any content loads; this also loads the asset
        // page once, before the record path is known.
        webViewShowSet(tvMrContent);

        // Both extras are read before loadEmr, which needs mrFile for the title and the task; a
        // missing "dict" extra leaves currCataDict null, and the background task then looks it up.
        mrFile = (MrFile) getIntent().getSerializableExtra("file");
        currCataDict=(MrCatalogDict)getIntent().getSerializableExtra("dict");

        loadEmr();
        ActionService.getInstance(MainApplication.getContext()).addActionEvent("查看病历内容", "1");

    }


    /**
     * Fills the header from the cached patient and the file topic, covers the container with the
     * loading dialog and runs one fetch in the background.
     */
    public void loadEmr(){
        Patient patient= SharedParametersService.getCachePatient(getApplicationContext());
        this.tvInpNo.setText("病案号:"+patient.getINP_NO());
        tvMrTitle.setText(this.mrFile.getTOPIC());
        dialog.show(vitalsignChartContainer);
        LoadDataTask task = new LoadDataTask(ITEMCLICK_EMR_FILE_INDEX);
        task.execute(mrFile);
    }

    /*按返回键退出*/
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and reports false; every other key goes to the default handling
        // and its result is returned.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    private class MyWebViewClient extends WebViewClient {
        /**
         * Returning true after loading the URL in this same view keeps navigated links inside this
         * WebView.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //在当前WebView中打开链接
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView webView, String url)
        {
            super.onPageFinished(webView, url);
            if (webView.getContentHeight() == 0)
            {
            }
        }
    }


    /**
     * Enables zoom and JavaScript, which the asset page's refresh call needs. It sets a
     * single-column layout and GBK as the default text encoding, then loads the bundled page and
     * installs MyWebViewClient.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void webViewShowSet(WebView web){
        WebSettings wSet = web.getSettings();
        wSet.setSupportZoom(true);
        wSet.setBuiltInZoomControls(true);
        wSet.setJavaScriptEnabled(true);
        // 适在Android4.4的标配，在定义这个方法之后，WEB页面就适配好了手机屏幕。
        if(Build.VERSION.SDK.compareTo("19") >= 0){
            wSet.setUseWideViewPort(true);
            wSet.setLoadWithOverviewMode(true);
            wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }else {
            wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        wSet.setDefaultTextEncodingName("gbk");
        String rootURL = "file:///android_asset/emrFile.html";
        tvMrContent.loadUrl(rootURL);
        tvMrContent.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Builds a call refresh(path, title), where title is catalogName and fileNo joined with no
     * separator, each escaped by toJsStringContent. The asset is reloaded and the script runs
     * after 1000 ms on mHandler, giving the reloaded page time to load first. The page can also
     * call demo.clickOnAndroid() to run the same script. Empty arguments give refresh('','').
     */
    public void loadCaseRecordPage(final String url,final String catalogName,final String fileNo){
        String rootURL = "file:///android_asset/emrFile.html";
        final String refreshScript = "javascript:refresh('" + toJsStringContent(url) + "','"
                + toJsStringContent(catalogName + fileNo) + "')";

        //核心javascript想原生调用。
        tvMrContent.addJavascriptInterface(new Object(){
            public void clickOnAndroid(){
                //调用js的refresh方法
                tvMrContent.loadUrl(refreshScript);
            }
        },"demo");
                //加载rootURL
        tvMrContent.loadUrl(rootURL);


        //延迟调用js刷新页面
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //调用js的refresh方法
                tvMrContent.loadUrl(refreshScript);
            }
        }, 1000);
    };

    private static String toJsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }
    /**
     * Created during field initialisation on the UI thread, so the delayed refresh runnable runs
     * on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
    };

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs the fetch chosen by taskID: data access in doInBackground off the UI thread, and page
     * loading in onPostExecute on it.
     */
    class LoadDataTask extends AsyncTask<Object, Object, JHMessage> {
        private int taskID;

        public LoadDataTask(int taskID) {
            this.taskID = taskID;
        }

        @Override
        protected JHMessage doInBackground(Object... params) {
            OfflineDataLogic logic = DataLogicFactory.getOffLineDataLogic(getApplicationContext());
            User currUser = SharedParametersService.getLoginUser(getApplicationContext());
            Patient currPatient = SharedParametersService.getCachePatient(getApplicationContext());
            JHMessage msg = null;
            switch (taskID) {

                // Gets the content message for the file and, when no catalog dict came with the
                // intent, looks one up from the file; onPostExecute reads currCataDict only after
                // this step finishes.
                case ITEMCLICK_EMR_FILE_INDEX: {
                    MrFile mrFile=(MrFile)params[0];
                    msg = logic.getMrContext(currUser,  mrFile);
                    if(currCataDict == null){
                        currCataDict=logic.getMrCataLogDict(mrFile);
                    }
                }
                break;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(JHMessage result) {
            // The dialog is hidden, with the result passed in, before the page is loaded.
            dialog.hide(result);
            super.onPostExecute(result);
            switch (taskID) {
                case ITEMCLICK_EMR_FILE_INDEX: {
                    MrFile mrFile=null;
                    // A null message, or one with no object, shows the page with an empty path and
                    // title instead of failing.
                    if (result != null&&result.getObj()!=null) {
                        mrFile=(MrFile)result.getObj();
                    }
                    if(mrFile!=null){
                        // The record is read from the local EMR cache directory, in a file named
                        // by the file's unique id.
                        String url=AppConstant.getEmrCachePath()+ File.separator + mrFile.getFILE_UNIQUE_ID();
                        String catalogName= currCataDict==null?"":currCataDict.getCATALOG_NAME();
                        loadCaseRecordPage(url,catalogName,mrFile.getFILE_NO());
                    }else{
                        loadCaseRecordPage("","","");
                    }
                }
                break;
            }
        }

    }

}
