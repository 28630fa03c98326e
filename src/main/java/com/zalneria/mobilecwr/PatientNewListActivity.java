/*
 * The main screen after login: it hosts a fragment in the content frame between two drawers, a
 * left one listing the user's wards and a right one with account details and navigation rows.
 * onCreate reads the login user and the binding values from SPUtils and decodes the hospital icon,
 * then initView builds the fragment and both drawers and initEvent attaches the drawer toggle.
 * Wards load through LoginAsycTast from the offline data logic; an empty result starts DepartTask
 * once to sync, and a successful sync loads them again. Tapping a ward stores it and passes its
 * name to the fragment. A new avatar chosen through TaCropImage comes back in onActivityResult, is
 * rounded and saved to external storage, and updates the stored user.
 */
package com.zalneria.mobilecwr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landatro.core.utils.LogUtils;
import com.landatro.core.utils.ScreenTools;
import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.CIActivity;
import com.landatro.mobilecwr.CollectionActivity;
import com.landatro.mobilecwr.ConsultationActivity;
import com.landatro.mobilecwr.ExamApprovalActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.SysConfigActivity;
import com.landatro.mobilecwr.adapter.NurseWardAdapter;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.ImageUtils;
import com.landatro.mobilecwr.utils.TaCropImage;
import com.landatro.mobilecwr.views.CustomedDialog;
import com.loopj.android.http.RequestParams;
import com.zalneria.mobilecwr.CatchUtil.BaseEntry;
import com.zalneria.mobilecwr.CatchUtil.CommonUtils;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.hospital.HospitalActivity;
import com.zalneria.mobilecwr.https.BaseEntryResponse;
import com.zalneria.mobilecwr.https.HttpHelper;
import com.zalneria.mobilecwr.https.UrlWrapper;
import com.zalneria.mobilecwr.view.Global;
import com.zalneria.mobilecwr.view.NetUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PatientNewListActivity extends BasicActivity implements View.OnClickListener{
	public DrawerLayout drawerLayout;
	/**向滑出菜单左侧**/
	private ListView left_view;
	private BaseAdapter adapter;
	
	//病区
	private List<UserDept> depts;
	/**
	 * Static, so it is shared by every instance of this activity; LoginAsycTast hides it when a
	 * load finishes.
	 */
	private static LoadingProgressDialog dialog;
	private ActionBarDrawerToggle drawerbar;
	private RelativeLayout left_menu_layout,right_xiaoxi_layout;
	private LinearLayout ll_exam_apprval,ll_remove_emr,ll_nohospital,ll_regiest,ll_modify,ll_collection,ll_my_ci,ll_exit_login,ll_set_up,ll_con_sult,ll_hospital;
	private TextView remove_acount,modify_pad,my_ci,con_sult,set_up,exit_login,colle_ction,exam_apprval;
	private ImageView mAvatar,iv_upload,iv_hosipal,iv_guide;
	private FragmentManager mFragmentManager;
	private TestFragment testFragment;
	/**
	 * Guards onFirstSyncDept so the department sync starts at most once per activity instance.
	 */
	private boolean is_sync=false;
	private TextView tv_hosnumbers;
	private Button left_bind,bt_regiest;
	private TextView tv_hospital,text_hos,text_name,textnumber;
	private String bindemr,real_name,mobilenumber,hospital,hospitalico,uid,hosNumber;
	private User user;
	private Button text_id;
	private Bitmap bitmap;
	/**
	 * Kept as a field because DepartTask starts LoginAsycTast again with the same inflated left
	 * menu.
	 */
	private View  view2;
	private TaCropImage mCropImageUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCropImageUtil = new TaCropImage(this);

		// The crop output is sized to 48dp converted to pixels for the current screen.
		mCropImageUtil.setImageSize(ScreenTools.dip2px(this,48));
		setContentView(R.layout.main_frame_activity);
		iv_guide=(ImageView)findViewById(R.id.iv_guide);
		dialog = LoadingProgressDialog.getInstance(mContext);
		
		  user = SharedParametersService.getLoginUser(mContext);
		
		// Each value is read with "" as the fallback; initLeftLayout and initNumber later call
		// bindemr.equals, so bindemr must be set before initView runs.
		bindemr=(String) SPUtils.get(mContext, Global.Bind_emr, "");
		real_name=(String) SPUtils.get(mContext, Global.REAL_NAME, "");
		hospital=(String) SPUtils.get(mContext, Global.Hospital_name, "");
		hosNumber=(String) SPUtils.get(mContext, Global.Hopital_no, "");
		hospitalico=(String) SPUtils.get(mContext, Global.Hospital_ico, "");
		mobilenumber=(String) SPUtils.get(mContext, Global.Mobile, "");
		uid=(String) SPUtils.get(mContext, Global.UID, "");
		iv_upload=(ImageView) findViewById(R.id.iv_upload);
		// Decoded here, before initRightLayout calls initNumber, which shows it when bindemr is
		// "1"; it is null if the Base64 text or the image data cannot be decoded.
		bitmap=stringtoBitmap(hospitalico);
		// depts has not been loaded yet at this point; the adapter actually set on left_view is
		// built in LoginAsycTast.onPostExecute.
		adapter = new NurseWardAdapter(depts, mContext,
				R.layout.activity_patientlist_ward_popupwindow_item_layout);

		
		// initView must come first because initEvent uses drawerLayout, which initLeftLayout
		// assigns.
		initView();
		initEvent();
	}
	/**
	 * Called when the local ward list is empty. If the sync succeeds, DepartTask runs
	 * LoginAsycTast again; if the list is still empty, this call does nothing because is_sync is
	 * already true, so the two tasks cannot loop.
	 */
	public void onFirstSyncDept(){
		if (!is_sync) {
			is_sync = true;
			new DepartTask().execute();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen with a new-task Home intent. setResult first
		// records 10001 for the activity that started this one. The method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(10001);
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}
    return false;
	}
	public void initView(){
		// The fragment is swapped in with commitAllowingStateLoss, so the call does not throw if
		// the state has already been saved.
		testFragment = new TestFragment();
		mFragmentManager = getSupportFragmentManager();
		// 选中后呈现的视图界面
		mFragmentManager.beginTransaction()
				.replace(R.id.main_content_frame, testFragment)
				.commitAllowingStateLoss();
		initLeftLayout();
		initRightLayout();
	}
	/**
	 * Inflates menu_layout into the left drawer container. Bind states "1" and "2" label the
	 * header and start LoginAsycTast to fill the ward list. State "0" only shows the unbound
	 * label, and the list is left without an adapter.
	 */
	public void initLeftLayout(){
		
		drawerLayout = (DrawerLayout)findViewById(R.id.main_drawer_layout);
		// This local user shadows the field of the same name for the rest of the method.
		User user = SharedParametersService.getLoginUser(getApplicationContext());
		//用户信息
		
		left_menu_layout = (RelativeLayout)findViewById(R.id.main_left_drawer_layout);
	    view2 = this.getLayoutInflater().inflate(R.layout.menu_layout, null);

	    text_hos=(TextView) view2.findViewById(R.id.text_hos);
	    exam_apprval=(TextView) view2.findViewById(R.id.exam_apprval);
	    ll_exam_apprval=(LinearLayout) view2.findViewById(R.id.ll_exam_apprval);
		left_view=(ListView) view2.findViewById(R.id.left_view);
	    text_id=(Button) view2.findViewById(R.id.text_id);
	
	    left_menu_layout.addView(view2);
	    
	    
	   
	    if(bindemr.equals("0")) {
	    	text_hos.setText("未绑定");
		
		}
	    else if(bindemr.equals("1")) {
	    	text_hos.setText("选择病区");
	    	LoginAsycTast loginAsycTast = new LoginAsycTast(view2);
			loginAsycTast.execute(user);
		
		}
	    else if(bindemr.equals("2")) {
	    	
	    	text_hos.setText("选择病区");
	    	LoginAsycTast loginAsycTast = new LoginAsycTast(view2);
			loginAsycTast.execute(user);
		}
	    // The exam approval row is hidden by default and is revealed only when HIS_ID is exactly
	    // "1"; the null check comes first so a missing HIS_ID leaves it hidden.
	    if (user.getHIS_ID()!=null&&user.getHIS_ID().equals("1")) {
			ll_exam_apprval.setVisibility(View.VISIBLE);
		}
	    
	    ll_exam_apprval.setOnClickListener(this);
		
		left_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The item comes from the adapter set in LoginAsycTast, so each row is a UserDept.
				UserDept userDept = (UserDept) adapter.getAdapter().getItem(position);
                SharedParametersService.saveUserWard(getApplicationContext(), userDept);
				// openLeftLayout toggles the drawer; the list lives in the open left drawer, so
				// the toggle here closes it after the ward is stored and passed to the fragment.
				testFragment.test(userDept.getUSER_DEPT_NAME());
				openLeftLayout();
			}
		});
	    
	}
	/**
	 * Builds the right drawer from xiaoxi_layout. Which rows appear depends on the permission list
	 * and on bindemr, through initNumber, and the avatar comes from a file on external storage.
	 */
	public void initRightLayout(){
		//右边小消息界面
		right_xiaoxi_layout=(RelativeLayout) findViewById(R.id.main_right_drawer_layout);
		View view = this.getLayoutInflater().inflate(R.layout.xiaoxi_layout, null);
		text_name=(TextView) view.findViewById(R.id.text_name);
		textnumber=(TextView)view.findViewById(R.id.text_number);
	    mAvatar=(ImageView) view.findViewById(R.id.head_img);
	    ll_hospital=(LinearLayout) view.findViewById(R.id.ll_hospital);
	    ll_nohospital=(LinearLayout) view.findViewById(R.id.ll_nohospital);
	    ll_con_sult=(LinearLayout) view.findViewById(R.id.ll_con_sult);
	    left_bind=(Button) view.findViewById(R.id.left_bind);//绑定
	    tv_hospital=(TextView) view.findViewById(R.id.tv_hospital);//已绑定医院
	    tv_hosnumbers=(TextView) view.findViewById(R.id.tv_hosnumbers);//显示医院账号
	    iv_hosipal=(ImageView) view.findViewById(R.id.iv_hosipal);
	    remove_acount=(TextView) view.findViewById(R.id.remove_acount);//解除绑定
	    ll_remove_emr=(LinearLayout)view.findViewById(R.id.ll_remove_emr);//解绑布局
	    ll_my_ci=(LinearLayout) view.findViewById(R.id.ll_my_ci);//ci布局
	    ll_regiest = (LinearLayout)view.findViewById(R.id.ll_regiest);
	    ll_modify=(LinearLayout) view.findViewById(R.id.ll_modify);//修改密码
	    modify_pad=(TextView) view.findViewById(R.id.modify_pad);//修改密码
	    con_sult=(TextView) view.findViewById(R.id.con_sult);//我的会诊
	    set_up=(TextView) view.findViewById(R.id.set_up);//设置
	    ll_set_up=(LinearLayout) view.findViewById(R.id.ll_set_up);//设置
	    my_ci=(TextView) view.findViewById(R.id.my_ci);//我的ci
	    exit_login=(TextView) view.findViewById(R.id.exit_login);//退出登录
	    ll_exit_login=(LinearLayout) view.findViewById(R.id.ll_exit_login);
	    colle_ction=(TextView) view.findViewById(R.id.colle_ction);
	    ll_collection=(LinearLayout) view.findViewById(R.id.ll_collection);
	    bt_regiest = (Button) view.findViewById(R.id.bt_regiest);
	    
	    String showScreen = user.getUSER_PERMISSION();
	    if(showScreen!=null){
        	
        	// USER_PERMISSION is a comma-separated list of page names; for example "会诊应答,CI数据"
        	// reveals both the consultation row and the CI row. Unmatched entries are ignored.
        	String[] pages = showScreen.split(",");
        	for(String string : pages){
				if (string.equals("会诊应答")) {
					
					ll_con_sult.setVisibility(View.VISIBLE);
				}
				else if(string.equals("CI数据"))
				{
					ll_my_ci.setVisibility(View.VISIBLE);
				}
				
        	}
        }
	    
	    right_xiaoxi_layout.addView(view);
	    ll_my_ci.setOnClickListener(this);
	    ll_modify.setOnClickListener(this);
	    mAvatar.setOnClickListener(this);
	    ll_con_sult.setOnClickListener(this);
	    ll_collection.setOnClickListener(this);
	    ll_exit_login.setOnClickListener(this);
	    ll_remove_emr.setOnClickListener(this);	
	    left_bind.setOnClickListener(this);
	    bt_regiest.setOnClickListener(this);
	    ll_set_up.setOnClickListener(this);
	    
      
        
        User user = SharedParametersService.getLoginUser(getApplicationContext());
        
        
		// This must run after the view lookups above, since initNumber writes into those views.
		initNumber();
        if(user != null){
            // An empty USER_HEAD means no custom avatar. Otherwise the image is read from a file
            // named by the user id in the avatar directory, which is the same path updateUserIcon
            // writes to. The default picture is used when storage is not mounted or the file does
            // not decode.
            if(user.getUSER_HEAD() == null || "".equals(user.getUSER_HEAD()))
                mAvatar.setImageResource(R.drawable.user_picture);
            else{
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    String path = AppConstant.getNurseAvatarPath() + File.separator + user.getUSER_ID();
					Bitmap newBitmap = BitmapFactory.decodeFile(path);
					if (newBitmap != null) {
						mAvatar.setImageBitmap(newBitmap);
					} else {
						mAvatar.setImageResource(R.drawable.user_picture);
					}
				} else
					mAvatar.setImageResource(R.drawable.user_picture);
			}
		}
	
	}
	/**
	 * Fills the right drawer for the three bind states. "1" shows the hospital icon, name,
	 * in-hospital account and the unbind row. "0" shows the unbound block. "2" hides password
	 * change and shows the register row. Any other value leaves these views untouched.
	 */
	private void initNumber(){
		if(bindemr.equals("1")) {
			iv_hosipal.setImageBitmap(bitmap);
        	text_name.setText(real_name);
        	// The phone number is masked only when it is longer than 6 characters. Indexes 3 to 6
        	// become '*', so "13812345678" is shown as "138****5678". Shorter numbers are not
        	// shown at all.
        	if(!TextUtils.isEmpty(mobilenumber)&&mobilenumber.length()>6){
        		
        		
        		StringBuilder sb = new StringBuilder();
        		for (int i = 0; i < mobilenumber.length(); i++) {  
        		    char c = mobilenumber.charAt(i);  
        		    if (i >=3&&i<=6) 
        		    	sb.append('*');  
        		    else 
        		    	sb.append(c);  
        		}
        		
        		
        		textnumber.setText(sb.toString());
			}
        	
        	tv_hospital.setText(hospital);
        	
        	// Uses the user field read in onCreate, not a value from SPUtils.
        	tv_hosnumbers.setText("院内账号："+user.getUSER_LOGIN_NAME());
        	ll_hospital.setVisibility(View.VISIBLE);
        	ll_remove_emr.setVisibility(View.VISIBLE);
		}
		else if(bindemr.equals("0")) {
			
        	text_name.setText(real_name);
        	if(!TextUtils.isEmpty(mobilenumber)&&mobilenumber.length()>6){
        		
        		StringBuilder sb = new StringBuilder();
        		for (int i = 0; i < mobilenumber.length(); i++) {  
        		    char c = mobilenumber.charAt(i);  
        		    if (i >=3&&i<=6) 
        		    	sb.append('*');  
        		    else 
        		    	sb.append(c);  
        		}
        		textnumber.setText(sb.toString());
			}
        	ll_nohospital.setVisibility(View.VISIBLE);
		}
		else if(bindemr.equals("2")) {
			ll_modify.setVisibility(View.GONE);//修改密码隐藏
			text_name.setText(real_name);
        	if(!TextUtils.isEmpty(mobilenumber)&&mobilenumber.length()>6){
        		
        		StringBuilder sb = new StringBuilder();
        		for (int i = 0; i < mobilenumber.length(); i++) {  
        		    char c = mobilenumber.charAt(i);  
        		    if (i >=3&&i<=6) 
        		    	sb.append('*');  
        		    else 
        		    	sb.append(c);  
        		}
        		textnumber.setText(sb.toString());
			}
        	ll_regiest.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The toggle is registered as the drawer listener; its open and close overrides only call
	 * super.
	 */
	private void  initEvent(){
		drawerbar = new ActionBarDrawerToggle(this, drawerLayout,R.drawable.ic_launcher,R.string.open, R.string.close){
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);//完全打开时候触发
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}
		};
		drawerLayout.setDrawerListener(drawerbar);
	}
	/**
	 * Toggles the left drawer: it opens when closed and closes when open.
	 */
	public void openLeftLayout() {
		// 隐藏且穿透打开，否则关闭且穿透
		if (!drawerLayout.isDrawerOpen(left_menu_layout)) {
			drawerLayout.openDrawer(left_menu_layout);
		} else {
			drawerLayout.closeDrawer(left_menu_layout);
		}
	}
	public void openRightLayout() {
		if (!drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
			drawerLayout.openDrawer(right_xiaoxi_layout);
		} else {
			drawerLayout.closeDrawer(right_xiaoxi_layout);
		}
	}

	/**
	 * Dispatches by view id for the rows and buttons registered in initLeftLayout and
	 * initRightLayout.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_exam_apprval:
			Intent intent = new Intent(this, ExamApprovalActivity.class);
			startActivity(intent);
			break;
		case R.id.head_img:
			getNewAvatar();
			break;
		case R.id.left_bind:
			Intent left_bind = new Intent(PatientNewListActivity.this, HospitalActivity.class);
			// The Immediately flag is stored before HospitalActivity is started, so the value is
			// in place when that screen starts.
			SPUtils.put(this, Global.Immediately, "gobindemr");
			startActivity(left_bind);
			break;
		case R.id.bt_regiest:
			Intent register = new Intent(PatientNewListActivity.this, HospitalRegistActivity.class);
			startActivity(register);
			break;
		case R.id.ll_collection:
			Intent CollectionActivity=new Intent(PatientNewListActivity.this,CollectionActivity.class);
			startActivity(CollectionActivity);
			break;
		case R.id.ll_con_sult:
			
			Intent ConsultationActivity=new Intent(PatientNewListActivity.this,ConsultationActivity.class);
			startActivity(ConsultationActivity);
			break;
		case R.id.ll_my_ci:
			Intent CIActivity=new Intent(PatientNewListActivity.this,CIActivity.class);
			startActivity(CIActivity);
			break;
		case R.id.ll_modify://修改密码
			Intent modifyActivity=new Intent(PatientNewListActivity.this,ModifyActivity.class);
			startActivity(modifyActivity);
			break;
		case R.id.ll_remove_emr://解绑
			// Unbinding needs the network, so an empty network type stops the action before the
			// confirmation dialog appears.
			if(TextUtils.isEmpty(NetUtils.GetNetworkType(mContext))){
				
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(PatientNewListActivity.this, "「当前网络不可用，请检查网络连接」", 0).show();
				return;
			}
			hosRemove();
			
			break;
		case R.id.ll_set_up://设置
			
			Intent intent2 = new Intent(PatientNewListActivity.this, SysConfigActivity.class);
			
			
			startActivity(intent2);
			break;
		case R.id.ll_exit_login://退出登录
			
			 Intent i = new Intent(PatientNewListActivity.this, NewLodingActivity.class);
			// Login_State is set to "1" before the login screen starts, and this activity
			// finishes.
			SPUtils.put(mContext, Global.Login_State, "1");
	     	startActivity(i);
            
	     	finish();
		default:
			break;
		}
	}
	//解绑问题
	public void hosRemove(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(PatientNewListActivity.this);
    	
    	builder.setMessage("解除绑定后将退出到登录界面!");
        builder.setTitle("确认解除绑定吗？");
       
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
        	
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.dismiss();
        		
        		removeCount();
        		
        	}
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
        return;
       
    }
	
	//解绑
	private void removeCount() {
    	
		
		
        // Sends uid and hospital_no as read in onCreate, so they reflect the stored values at the
        // time this activity was created.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("hospital_no", hosNumber);
        params.put("platform", "2");
      HttpHelper.post( UrlWrapper.getRequestUrl("/api/user/remove_emr_account##1.0.0##", new String[0], new String[0]), params ,new BaseEntryResponse() {
            
            @Override
            public void success(BaseEntry baseEntry) {
                super.success(baseEntry);
               
                // On success the right drawer switches to the unbound block, Bind_emr becomes "0"
                // and Login_State "1", and the login screen is started; this activity is not
                // finished here.
                ll_nohospital.setVisibility(View.VISIBLE);
                ll_hospital.setVisibility(View.GONE);
                SPUtils.put(mContext, Global.Bind_emr, "0");
                SPUtils.put(mContext, Global.Login_State, "1");
                ll_remove_emr.setVisibility(View.GONE);
                Intent intent=new Intent(PatientNewListActivity.this,NewLodingActivity.class);
				
      			startActivity(intent);
                		
                
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                // On failure the stored bind state and the drawer are left unchanged; only a toast
                // is shown.
                CommonUtils.showToast( "解绑失败");
            }
        });
    }
	/**自定义圆形头像*/
	private void getNewAvatar(){
		View contentView = View.inflate(this, R.layout.activity_login_define_pic, null);
		final CustomedDialog dialog = CustomedDialog.getInstance(this,null, null,contentView, null, null, false);
		// An empty BitmapDrawable draws nothing, so no default window background shows behind the
		// custom layout.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		contentView.findViewById(R.id.take_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCropImageUtil.getImageFromCamera();
				dialog.dismiss();
			}
		});

		contentView.findViewById(R.id.local_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCropImageUtil.getImageFromLocal();
				dialog.dismiss();
			}
		});

		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The dialog spans nine tenths of the screen width; on a 1080px screen that is 972px.
		layoutParams.width = com.landatro.mobilecwr.utils.CommonUtils.getScreenWidth() * 9 / 10;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only RESULT_OK results go to the crop helper; a cancelled pick or crop changes nothing.
		if (arg1 == RESULT_OK) {
			mCropImageUtil.onActivityResult(arg0, arg1, arg2);
			byte[] output = mCropImageUtil.getOutputData();
			if (output != null){
                updateUserIcon(output);
            }
		}
	}

	/**
	 * Decodes the cropped bytes, rounds them with a radius of 360 and shows the result, then
	 * recycles the source bitmap. USER_HEAD is set to the user id, which is the non-empty marker
	 * initRightLayout checks. The file, the stored login user and the offline record are updated
	 * only when a rounded bitmap was made.
	 */
	private void updateUserIcon(byte[] data) {
		Bitmap bm = null;
		Bitmap res = null;
        if (data != null && data.length != 0) {
			bm = ImageUtils.getPicFromBytes(data, null);
			res = ImageUtils.getRoundedCornerBitmap(bm, (float) (180.0 * 2));
			mAvatar.setImageBitmap(res);
			bm.recycle();
		}
		User user = SharedParametersService.getLoginUser(getApplicationContext());
		// Built with "/", which is the same separator File.separator gives on Android, so it
		// matches the path read in initRightLayout.
		String path = AppConstant.getNurseAvatarPath() + "/" + user.getUSER_ID();
		user.setUSER_HEAD(user.getUSER_ID());

		if (res != null) {
			ImageUtils.saveImage2SD(path, ImageUtils.bitmapToByte(res));
			SharedParametersService.saveLoginUser(getApplicationContext(), user);
			OfflineDataLogic offLogic = new OfflineDataLogic(getApplicationContext());
			offLogic.updateCurrentUser(user);
		}
	}
	/**
	 * Decodes Base64 text into image bytes and then into a Bitmap. Any exception is caught and
	 * yields null, and decodeByteArray also returns null for data it cannot decode.
	 */
	public Bitmap stringtoBitmap(String string){  
        //将字符串转换成Bitmap类型  
        Bitmap bitmap=null;  
       try {  
     byte[]bitmapArray;  
   bitmapArray=Base64.decode(string, Base64.DEFAULT);  
  bitmap=BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);  
  }catch (Exception e) {  
  e.printStackTrace();  
 }  
  return bitmap;  
 }  
	class LoginAsycTast extends AsyncTask{
        
        private  View v;
        public LoginAsycTast (View v){
            
            this.v =v; 
        }
        protected void onPreExecute() {
            super.onPreExecute();
            if(dialog!=null){
                
            }
            
        };
        @Override
        protected Object doInBackground(Object... arg0) {
            
            // The result is wrapped in a Message: what 1 carries the ward list and what 0 carries
            // the exception, which onPostExecute reads back.
            Message msg = new Message();
            try {
                IDataLogic datalogic = DataLogicFactory.getOffLineInstance(MainApplication.getContext());
                new OnLineDataLogic(MainApplication.getContext());
                User user = SharedParametersService.getLoginUser(MainApplication.getContext());
                JHMessage jhMessage=datalogic.getUserDepts(user, "");              
                // This also assigns the depts field from the background thread. Any exception
                // here, including a failed cast, is caught below and reported as what 0.
                depts =(ArrayList<UserDept>)jhMessage.getObj();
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
            super.onPostExecute(result);
            // Hides the shared static loading dialog, if one was created, whether the load worked
            // or failed.
            if(dialog!=null){
                
                dialog.hide();
            }
            Message msg = (Message) result;
            switch (msg.what) {
            case 0://失败
                Exception e = (Exception) msg.obj;
                LogUtils.showToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
                break;
            case 1://成功
                List<UserDept > clsUserDepts = (List<UserDept>) msg.obj;
                // An empty list triggers the one-time sync. A non-empty list gets a fresh adapter,
                // which replaces the one built in onCreate.
                if (clsUserDepts.size()==0) {
					onFirstSyncDept();
				}
                else {
                	adapter = new NurseWardAdapter(clsUserDepts, mContext,
        					R.layout.activity_patientlist_ward_popupwindow_item_layout);
        			
        			left_view.setAdapter(adapter);
				}
                break;

            default:
                break;
            }
        }
    }
	/**
	 * The constructor runs on the thread that creates the task and reads the user, the saved ward
	 * and the sync logic there. Only onSyncDept runs in the background.
	 */
	class DepartTask extends AsyncTask<Object,Object,Object>{

		User user;
		UserDept userDept;
		OnSyncDataLogic syncDataLogic;
		JHMessage jhMessage = null;
		DepartTask(){
			user = SharedParametersService.getLoginUser(getApplicationContext());
			userDept = SharedParametersService.getUserWard(getApplicationContext());
			syncDataLogic = DataLogicFactory.getSyncDataLogic(getApplicationContext());
		}

		@Override
		protected Object doInBackground(Object... params) {
			jhMessage = syncDataLogic.onSyncDept(user, userDept);
			return jhMessage;
		}
		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			if(jhMessage!=null){
				// Only message id "1" counts as success. It then repeats the bind-state branching
				// of initLeftLayout and reloads the ward list with view2. A null result or any
				// other id does nothing, and because is_sync stays true this activity will not try
				// the sync again.
				if("1".equals(jhMessage.getMsgId())){
					 if(bindemr.equals("0")) {
					    	text_hos.setText("未绑定");
						
						}
					    else if(bindemr.equals("1")) {
					    	text_hos.setText("选择病区");
					    	LoginAsycTast loginAsycTast = new LoginAsycTast(view2);
							loginAsycTast.execute(user);
						
						}
					    else if(bindemr.equals("2")) {
					    	
					    	text_hos.setText("选择病区");
					    	LoginAsycTast loginAsycTast = new LoginAsycTast(view2);
							loginAsycTast.execute(user);
							
							
						}
				}
			}
		}
	}
		
}
