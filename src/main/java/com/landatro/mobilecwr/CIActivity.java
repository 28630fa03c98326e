/*
 * Shows a CI web page for the logged-in user's department. onCreate shows a loading dialog over
 * rv_ci and starts LoadTask with MY_CI. The task's background step reads the cached user and ward
 * and asks the online data layer for the page address. onPostExecute hides the dialog. It then
 * either loads that address into the WebView, with JavaScript, file access and zoom turned on, or
 * shows a toast saying no department is selected. Links stay inside the WebView, and both Back and
 * the back image just finish the activity.
 */
package com.landatro.mobilecwr;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.service.SharedParametersService;

/**
 * 显示CI功能界面
 */
public class CIActivity extends BasicActivity implements View.OnClickListener{
	private WebView webview;
	/**
	 * This task id is shared by doInBackground and onPostExecute to pick their branch. It is the
	 * only id either one handles.
	 */
	private final int MY_CI=1001;
	private ImageView btnBack;
	private RelativeLayout rv_ci;
	private TextView tvMrTitle;
	/**
	 * Holds the address last returned by the task. It stays null when the lookup gives nothing.
	 */
	private String url=null; 	
	private LoadingProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ci);
		dialog = LoadingProgressDialog.getInstance(getApplicationContext());
		 webview=(WebView)findViewById(R.id.we_ci);
		 btnBack = (ImageView)findViewById(R.id.btnBack);
		 tvMrTitle = (TextView)findViewById(R.id.tvMrTitle);
		 rv_ci=(RelativeLayout)findViewById(R.id.rv_ci);
		 btnBack.setOnClickListener(this);
		 tvMrTitle.setText("我的CI");
		 initdata(MY_CI);

	}


	private void webviews(String url) {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
        webview.loadUrl(url);
		webview.setWebViewClient(new webViewClient());  
		//支持缩放
		 webview.getSettings().setSupportZoom(true); 
		 webview.getSettings().setUseWideViewPort(true); 
		 // A wide viewport with overview mode scales the page to fit the screen width, and
		 // SINGLE_COLUMN lays its content out in one column.
		 webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		 webview.getSettings().setLoadWithOverviewMode(true); 
	}	
	//初始化初始化操作
	private void initdata(int task_id){
		// The dialog is shown before the task starts. onPostExecute hides it on both outcomes.
		dialog.show(rv_ci);
		new LoadTask(task_id).execute();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// back
		case R.id.btnBack:
			finish();
			break;
				
		default:
			break;
		}		
		
	}
	
	class LoadTask extends AsyncTask<Object, Object, Object>{
		/**
		 * bz selects what to fetch. For any value other than MY_CI, doInBackground returns null
		 * and onPostExecute does nothing.
		 */
		private int bz;
		public LoadTask(int bz) {
			this.bz = bz;
		}
		@Override
		protected Object doInBackground(Object... params) {
			String my_msg = null;
			//当前登录用户
			User user = SharedParametersService.getLoginUser(getApplicationContext());
			UserDept userDept=SharedParametersService.getUserWard(getApplicationContext());
			//当前患者
			SharedParametersService.getCachePatient(getApplicationContext());
			//数据层获取接口
			OnLineDataLogic onLine = DataLogicFactory.getOnLineInstance(MainApplication.getContext());
			switch(this.bz){
			case MY_CI://返回CI页面地址
				// The CI address is built from the login user's id and the ward's department code.
				my_msg = onLine.getCI(user.getUSER_ID(),userDept.getUSER_DEPT_CODE());
				break;

			}
			return my_msg;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String my_m = (String)result;
			switch(this.bz){
			case MY_CI://加载CI页面
				// A null result is treated as "no department chosen" and produces the toast
				// instead of a page load.
				if(my_m!=null){
					url=(String)result;				
					webviews(url);
					System.out.println("===jhMessage===" +url+"===jhMessage===");
					dialog.hide();
				}else{
					dialog.hide();
					Toast.makeText(CIActivity.this, "未选择科室", Toast.LENGTH_LONG).show();
					System.out.println("===jhMessage===" +url+"===jhMessage===");
				}
				break;

			}
		}
	}

	private class webViewClient extends WebViewClient { 
        /**
         * The URL is loaded in the same view and true is returned, so link navigation stays inside
         * this WebView instead of opening an external browser.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) { 

            view.loadUrl(url); 
            return true; 
        } 
    } 


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back finishes this screen directly and returns false. This replaces the exit dialog that
		// BasicActivity shows for Back.
		switch(keyCode){//屏蔽物理键
		case KeyEvent.KEYCODE_BACK:
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
