/*
 * Screen that shows one hospital's name and logo, read back from the JSON list cached under
 * Global.Hospital_data. The hospital is chosen by the "position" intent extra, which indexes the
 * parsed list. The logo string is decoded from Base64 into a Bitmap. Back and modify both close
 * the screen, and the login button only shows a toast.
 */
package com.zalneria.mobilecwr.hospital;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.R;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.bean.Hospitals;
import com.zalneria.mobilecwr.view.Global;

import java.util.List;

public class HospitalLoding extends BasicActivity implements View.OnClickListener{
    private ImageView btnBack ;
    private TextView tvMrTitle ;
    private Button login_btn_login ;
    private TextView tv_login_hospital ;
    private TextView tv_modify ;
    /**
     * Defaults to 0, which becomes the fallback when the intent has no "position" extra.
     */
    private int position ;
    private List<Hospitals> list ;
    private ImageView hos_img ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginhospital);
         btnBack = (ImageView) findViewById(R.id.btnBack);
         tvMrTitle = (TextView)findViewById(R.id.tvMrTitle);
         tv_login_hospital = (TextView)findViewById(R.id.tv_login_hospital);
         hos_img = (ImageView)findViewById(R.id.hos_img);
         tv_modify = (TextView) findViewById(R.id.tv_modify);
         login_btn_login = (Button)findViewById(R.id.login_btn_login);
        Intent intent = getIntent();
        // Passing the field itself as the default keeps 0 when the extra is absent.
        position = intent.getIntExtra("position", position);
        btnBack.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        login_btn_login.setOnClickListener(this);
        initData() ;
    }
    private void initData() {
        tvMrTitle.setText(R.string.hospital_login);
        String data = (String)SPUtils.get(mContext, Global.Hospital_data, "");
        // Parses the cached list again, so position must index the list as it was saved; an index
        // outside it throws from list.get.
        list = JSON.parseArray(data, Hospitals.class);
        String img_url = list.get(position).getHospital_ico();
        // Concatenating with "" turns a null name into the text "null" rather than failing.
        tv_login_hospital.setText(""+ list.get(position).getHospital_name());
        Bitmap bit = stringtoBitmap(img_url);
        hos_img.setImageBitmap(bit);
    }
    /**
     * 解码Base64 返回Bitmap
     *
     * @param string
     * @return Bitmap
     */
    public Bitmap stringtoBitmap(String string) {
        // Any exception thrown while decoding is caught and logged, and the method returns null.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            // BitmapFactory also returns null when the bytes are not a supported image, so callers
            // may get null here too.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly; other keys fall through to the superclass.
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
            // Modify finishes this screen, the same as the back button.
            case R.id.tv_modify:
                finish();
                break;
            // Login shows a short toast message and does nothing else.
            case R.id.login_btn_login:
                Toast.makeText(HospitalLoding.this , "暂未开通" , Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
