/*
 * Lets the user pick a hospital, which then sets which server the app talks to. On start it checks
 * the network: without a connection it shows a retry icon, and with one it shows a loading dialog
 * and fetches the hospital list. A successful fetch replaces hoList, binds it to the list view and
 * caches the raw JSON under Global.Hospital_data, which HospitalLoding reads later. Tapping a row
 * uses the same hoList index to store that hospital's URL, name, event name, icon and number. It
 * then removes the stored login user and opens LoginActivity.
 */
package com.zalneria.mobilecwr.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.LoginActivity;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.PropertiesManager;
import com.zalneria.mobilecwr.CatchUtil.BaseEntry;
import com.zalneria.mobilecwr.CatchUtil.CommonUtils;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.bean.Hospitals;
import com.zalneria.mobilecwr.hospital.adapter.HospitalAdapter;
import com.zalneria.mobilecwr.https.BaseEntryResponse;
import com.zalneria.mobilecwr.https.HttpHelper;
import com.zalneria.mobilecwr.https.UrlWrapper;
import com.zalneria.mobilecwr.view.Global;
import com.zalneria.mobilecwr.view.NetUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HospitalActivity extends BasicActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
    /**
     * List view showing hoList; each row position is also the index used in onItemClick.
     */
    private ListView lv_hos ;
    private ImageView btnBack;
    private List<Hospitals> hoList ;
    private HospitalAdapter adapter ;
    /**
     * Retry control: visible only when no network type is detected, and clicking it runs initView
     * again.
     */
    private ImageView im_hospital ;
    private TextView tvMrTitle ;
    private RelativeLayout re_hospital ;
    /**
     * Shown over re_hospital while the list is loading and hidden in both response callbacks.
     */
    private LoadingProgressDialog dialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);

        btnBack = (ImageView) findViewById(R.id.btnBack);
        im_hospital = (ImageView) findViewById(R.id.im_hospital);
        lv_hos = (ListView) findViewById(R.id.lv_hos);
        tvMrTitle = (TextView)findViewById(R.id.tvMrTitle) ;
        re_hospital = (RelativeLayout)findViewById(R.id.re_hospital) ;
        // Obtained before initView, because initView may call dialog.show right away.
        dialog = LoadingProgressDialog.getInstance(HospitalActivity.this);
        btnBack.setOnClickListener(this);
        im_hospital.setOnClickListener(this);
        // Starts empty so a tap before any response has nothing to index.
        hoList = new ArrayList<>();
        initView();
        tvMrTitle.setText("选择您所在医院");
        lv_hos.setOnItemClickListener(this);
    }

    private void initView() {
        // An empty result is treated as no connection.
        String networkType = NetUtils.GetNetworkType(MainApplication.getContext());
        // Read here but not used in this method.
        String s = (String) SPUtils.get(mContext, Global.Hospital_data, "");
        if(TextUtils.isEmpty(networkType)){
            im_hospital.setVisibility(View.VISIBLE);
        }else{
            im_hospital.setVisibility(View.GONE);
            dialog.show(re_hospital);
            taskHospital() ;
        }
    }
    public void taskHospital() {
        try {
            // The path and the version marker between the "##" signs are handed to UrlWrapper
            // unchanged, along with empty key and value arrays.
            StringBuilder url = new StringBuilder("/api/hospital_conf/all##1.0.0##");
            String requestUrl = UrlWrapper.getRequestUrl(url.toString(), new String[]{}, new String[]{});
            HttpHelper.get(requestUrl , new BaseEntryResponse("utf-8") {
                @Override
                public void success(BaseEntry baseEntry) {
                    // Replaces the field, so onItemClick indexes the same list the new adapter
                    // shows.
                    hoList = (JSON.parseArray(baseEntry.getData(), Hospitals.class));
                    if (hoList != null) {
                        HospitalAdapter adapter = new HospitalAdapter(mContext, hoList);
                        lv_hos.setAdapter(adapter);
                        // Caches the raw JSON rather than hoList, so later screens parse it again
                        // with the same index order.
                        SPUtils.put(mContext, Global.Hospital_data , baseEntry.getData());
                        adapter.notifyDataSetChanged();
                    }
                    // Runs even when parsing returned null, so the dialog never stays up after a
                    // response.
                    dialog.hide();
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
                    super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                    dialog.hide();
                   CommonUtils.showToast("服务器异常");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.im_hospital:
                initView();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the adapter built on hoList, so it is within range whenever a row
        // can be tapped.
        Hospitals hos = hoList.get(position);
        String currentUrl = hos.getHospital_address();
        String hospital_name = hos.getHospital_name();
        String event_name = hos.getEvent_name();
        // The service URL and hospital prefs change only when the address is non-empty; otherwise
        // the previous server stays in effect, but the icon, name and number below are still
        // overwritten.
        if (!com.landatro.mobilecwr.utils.CommonUtils.isStringEmpty(currentUrl)) {
            // Updates both the properties store and the static AppConstant.URL, so code reading
            // either one sees the new server.
            PropertiesManager.setMobileServiceUrl(currentUrl);
            AppConstant.URL = currentUrl;
            SharedParametersService.setCurrentHospitalName(mContext, hospital_name);
            SharedParametersService.setHospitalEventName(mContext , event_name);
            SharedParametersService.setCurrentHospitalUrl(mContext, currentUrl);
        }
        // Removes the saved login user from offline data, so the next login is made against the
        // newly chosen hospital.
        User user = SharedParametersService.getLoginUser(getApplicationContext());
        OfflineDataLogic offline = new OfflineDataLogic(this);
        offline.delUser(user);
        User loginedUser = new User();
        SPUtils.put(mContext,Global.Hospital_ico,hos.getHospital_ico());
        SPUtils.put(mContext,Global.Hospital_name,hospital_name);
        SPUtils.put(mContext,Global.Hopital_no,hos.getHospital_no());
        Intent intent = new Intent(HospitalActivity.this, LoginActivity.class);
        // Passes the row index so the next screen can look the hospital up again in the cached
        // list.
        intent.putExtra("position" , position);
        startActivity(intent);
    }
}
