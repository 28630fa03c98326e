/*
 * Shows one medical record file in a WebView and lets the user approve or refuse it. onCreate
 * reads the file, catalog entry, title and approval record from the launching intent. It then
 * starts a LoadDataTask that fetches the record content in the background, and onPostExecute
 * passes the cached file path to loadCaseRecordPage, which loads a bundled HTML page and calls its
 * JavaScript refresh function. The approve and refuse buttons open confirmation dialogs whose
 * positive actions run more LoadDataTask instances against the online service. The same task class
 * handles each job, told apart by a task ID.
 */
package com.landatro.mobilecwr.patient.approve;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landatro.mobilecwr.BasicActivity;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.ApproveDeail;
import com.landatro.mobilecwr.bean.BloodApprove;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.MrCatalogDict;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.dialog.CustomDialog;
import com.landatro.mobilecwr.dialog.CustomThreDialog;
import com.landatro.mobilecwr.dialog.CustomThrouhDialog;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.SharedParametersService;

import java.io.File;

public class PatientApproveDetailActivity  extends BasicActivity implements OnClickListener{
	/**
	 * Task IDs select the branch in both doInBackground and onPostExecute, so the three values
	 * must stay distinct.
	 */
	private static final int ITEMCLICK_EMR_FILE_INDEX = 5;//查看电子病历

	private static final int APPROVE_REFUED = 6;//审批拒绝
	private static final int APPROVE_THROUGH = 8;//审批通过
	private ImageView btnBack;
	private RelativeLayout vitalsignChartContainer;
	private WebView tvMrContent;
	private LoadingProgressDialog dialog;
	private MrFile mrFile;
	private String te_name;
	private MrCatalogDict  currCataDict;
	private ImageButton approve_through;
	private ImageButton approve_refused;
	private TextView tvMrTitle;
	private CustomThrouhDialog throudialogs;
	private CustomDialog dialogs;
	/**
	 * Approval record from the intent; its patient, visit, times and template fields are sent with
	 * every approve or refuse request, and its state decides whether the buttons are shown.
	 */
	private ApproveDeail.EMR_BLOOD_REACTION_MASTERS files;
	private BloodApprove deil;
	private CustomThreDialog customThreDialog;
	/**
	 * Refusal reason, written on the UI thread by the dialog's positive button and read later by
	 * the background refusal task.
	 */
	private String edit;
	private String lastUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_patient_approve_detail_layout);
		
		
		dialog = LoadingProgressDialog.getInstance(getApplicationContext());
		tvMrTitle = (TextView) findViewById(R.id.tvMrTitle);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		vitalsignChartContainer = (RelativeLayout) findViewById(R.id.vitalsignChartContainer);
		approve_through = (ImageButton) findViewById(R.id.approve_through);
		approve_refused = (ImageButton)findViewById(R.id.approve_refused);
		tvMrContent = (WebView) findViewById(R.id.tvMrContent);
		
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		webViewShowSet(tvMrContent);
		
		mrFile = (MrFile) getIntent().getSerializableExtra("file");
		currCataDict = (MrCatalogDict) getIntent().getSerializableExtra("dict");
		te_name=getIntent().getStringExtra("te_name");
		files = (ApproveDeail.EMR_BLOOD_REACTION_MASTERS) getIntent().getSerializableExtra("files");
		// Cached approval data; its patient name appears in the confirmation text.
		deil = SharedParametersService.getCacheBloodApprove(this);
		// webViewShowSet has already run, so the WebView settings and client are in place before
		// loadEmr's task delivers content.
		loadEmr();
		showView();
		
		ActionService.getInstance(MainApplication.getContext()).addActionEvent(
				"查看病历内容", "1");
		btnBack.setOnClickListener(this);
	}
	
	private void showView() {
		// The buttons are made visible only for state "9"; for any other state they keep their
		// layout visibility, although click listeners are attached in every case.
		if(files.getTEMPLET_STATE().equals("9")){
			approve_through.setVisibility(View.VISIBLE);
			approve_refused.setVisibility(View.VISIBLE);
		} 
		approve_through.setOnClickListener(this);
		approve_refused.setOnClickListener(this);
		
	}

	public void loadEmr() {
		SharedParametersService.getCachePatient(getApplicationContext());
		tvMrTitle.setText(te_name);
		// The loading dialog covers the container until onPostExecute hides it with the task
		// result.
		dialog.show(vitalsignChartContainer);
		LoadDataTask  task = new LoadDataTask(ITEMCLICK_EMR_FILE_INDEX);
		// The file becomes params[0] for the ITEMCLICK_EMR_FILE_INDEX branch.
		task.execute(mrFile);
	}
	
	//审批通过的dialog
		private void throughDialog() {
			throudialogs = new CustomThrouhDialog(this);
			TextView approve_through = throudialogs.getApprove();
			approve_through.setText(deil.getPATIENT_NAME()+"的"+files.getTEMPLET_NAME()+"是否审批通过");
			
			throudialogs.setOnPositiveListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Runs with no parameters because the approval request takes its values from
					// files and the cached approval data.
					new LoadDataTask(APPROVE_THROUGH).execute();
					throudialogs.dismiss();
				}

			});
			
			throudialogs.setOnNegativeListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					throudialogs.dismiss();
				}
			});
			throudialogs.show();
		}

		
		
		private void dialoges() {
			dialogs = new CustomDialog(this);
			final EditText editText = dialogs.getEditText();
			dialogs.setOnPositiveListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					edit = editText.getText().toString();
					// An empty reason shows a centered toast and leaves the dialog open. A reason
					// made only of spaces is not empty and is sent as typed.
					if(edit.equals("")){
						Toast toast = Toast.makeText(PatientApproveDetailActivity.this,"请填写拒绝原因",1);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						new LoadDataTask(APPROVE_REFUED).execute();
						}
					}
			});
			
			dialogs.setOnNegativeListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					dialogs.dismiss();
				}
			});
			dialogs.show();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key finishes the activity directly, without passing the event to the
			// superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				this.finish();
				break;
			case R.id.approve_refused:
				dialoges();
				break;
			case R.id.approve_through:
				throughDialog();
				break;
			default:
				break;
			}
		}
		
	private void webViewShowSet(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        //设置此属性，可任意比例缩放
        webSettings.setSupportZoom(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // On this branch the page gets a wide viewport and is zoomed out to fit; both branches use
        // single-column layout.
        if (android.os.Build.VERSION.SDK.compareTo("19") >= 0) {
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }else{
        	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			
        }
		// GBK is the fallback charset for pages that declare none.
		webSettings.setDefaultTextEncodingName("gbk");
		String rootURL = "file:///android_asset/emrFile.html";
		tvMrContent.loadUrl(rootURL);
		tvMrContent.setWebViewClient(new MyWebViewClient()); // 不调用第三方浏览器
	}
	
	private class MyWebViewClient extends WebViewClient {
        @Override 
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        	view.loadUrl(url); 
        	return true;  
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	   super.onPageFinished(view, url);
        	   if(view.getContentHeight() == 0){
        	   }
           }
    }
	
	private Handler mHandler = new Handler(){};
	/**
	 * Registers a "demo" object so the page's script can call clickOnAndroid to repeat the
	 * refresh, then reloads the asset page. After a 1000 ms delay, meant to let the page define
	 * refresh, it calls refresh with the escaped path and name. The name joins catalogName and
	 * fileNo, so "Admission" and "3" give "Admission3".
	 */
	public void loadCaseRecordPage(final String url, final String catalogName, final String fileNo) {
		String rootURL= "file:///android_asset/emrFile.html";
		// String.valueOf turns a null url into the text "null" before escaping.
		final String jsUrl = escapeJsString(String.valueOf(url));
		final String jsName = escapeJsString(catalogName + fileNo);
		tvMrContent.addJavascriptInterface(new Object()
		{
			@SuppressWarnings("unused")
			public void clickOnAndroid() {
				tvMrContent.loadUrl("javascript:refresh('" + jsUrl
						+ "','" + jsName + "')");
			}
		}, "demo");
		
		tvMrContent.loadUrl(rootURL);
		// 页面加载后延时调用 refresh 显示病历文件
		mHandler.postDelayed(new Runnable() {
			public void run() {
				tvMrContent.loadUrl("javascript:refresh('" + jsUrl
						+ "','" + jsName + "')");
			}
		}, 1000);
	}

	private static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	class LoadDataTask extends AsyncTask<Object, Object, JHMessage> {
		private int taskID;
		
		public LoadDataTask(int taskID) {
			this.taskID = taskID;
		}
		
		@Override
		protected JHMessage doInBackground(Object... params) {
			// The data logic objects, the user and the cached approval data are fetched on every
			// run, whichever task ID is set.
			OfflineDataLogic  logic = DataLogicFactory.getOffLineDataLogic(getApplicationContext());
			User user = SharedParametersService.getLoginUser(getApplicationContext());
			SharedParametersService.getCachePatient(getApplicationContext());
			OnLineDataLogic online = DataLogicFactory.getOnLineInstance(getApplicationContext());
			// This local copy hides the field and is read fresh from the cache for the approval
			// branch.
			BloodApprove deil = SharedParametersService.getCacheBloodApprove(getApplicationContext());
			JHMessage jhMessage=null;
			switch (taskID) {
			case ITEMCLICK_EMR_FILE_INDEX:
				MrFile file = (MrFile) params[0];
				jhMessage = logic.getMrContext(user, file);
				// The catalog entry is looked up only when the intent gave none. It is set here on
				// the background thread and read in onPostExecute.
				if(currCataDict == null){
					currCataDict = logic.getMrCataLogDict(file);
				}
				break;
			case APPROVE_REFUED:
				// A refusal sends the typed reason with flag "1" and empty strings for user ID,
				// sex, name and inpatient number. An approval sends an empty reason with flag "0"
				// and fills those fields.
				jhMessage = online.onApprove(files.getPATIENT_ID(),files.getVISIT_ID(),files.getTIMES_NO(),
						user.getUSER_NAME(),edit,files.getTEMPLET_ID(),files.getTEMPLET_STATE(),"1","","","","");
				break;
			case APPROVE_THROUGH:
				jhMessage = online.onApprove(files.getPATIENT_ID(),files.getVISIT_ID(),files.getTIMES_NO(),
						user.getUSER_NAME(),"",files.getTEMPLET_ID(),files.getTEMPLET_STATE(),"0",user.getUSER_ID(),deil.getSEX(),deil.getPATIENT_NAME(),deil.getINP_NO());
				break;
			default:
				break;
			}
			return jhMessage;
		}
		
		@Override
		protected void onPostExecute(JHMessage result) {
			// The loading dialog is hidden before any branch runs, for every task ID.
			dialog.hide(result);
			super.onPostExecute(result);
			switch (taskID) {
			case ITEMCLICK_EMR_FILE_INDEX:
				MrFile file = null;
				if(result!= null && result.getObj()!=null){
					file = (MrFile) result.getObj();
				}
				if(file!=null){
					// The path is the EMR cache directory, the platform separator, then the file's
					// unique ID. A missing catalog entry gives an empty catalog name, so only the
					// file number forms the name.
					loadCaseRecordPage(AppConstant.getEmrCachePath() + File.separator + file.getFILE_UNIQUE_ID(), currCataDict == null ? "" : currCataDict.getCATALOG_NAME(), file.getFILE_NO());
						
				}else{
					// With no file in the result, the page is still refreshed with empty path and
					// name.
					loadCaseRecordPage("","","");
				}
				break;
			case APPROVE_REFUED:
				// Message ID "1" means success: the server text is toasted and the activity
				// closes. Any other ID shows the server text in a dialog and keeps the activity
				// open so the user can retry.
				if("1".equals(result.getMsgId())){
					Toast toast = Toast.makeText(getApplicationContext(), "" + result.getMsgContent(), 1);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					dialogs.dismiss();
					finish();
				}else{
					// The refusal dialog is dismissed on both outcomes, since its positive button
					// left it open while the request ran.
					dialogs.dismiss();
					customThreDialog = new CustomThreDialog(PatientApproveDetailActivity.this);
					TextView des = customThreDialog.getApprove();
					des.setText(result.getMsgContent());
					customThreDialog.show();
					customThreDialog.setOnPositiveListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							customThreDialog.dismiss();
						}
					});
				}
				break;
			case APPROVE_THROUGH:
				// No dialog to dismiss here, because the approval confirmation closed itself when
				// clicked.
				if("1".equals(result.getMsgId())){				
					Toast toast = Toast.makeText(getApplicationContext(), "" + result.getMsgContent(), 1);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					finish();
				}else{
					customThreDialog = new CustomThreDialog(PatientApproveDetailActivity.this);
					TextView des = customThreDialog.getApprove();
					des.setText(result.getMsgContent());
					customThreDialog.show();
					customThreDialog.setOnPositiveListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							customThreDialog.dismiss();
						}
					});
				}		
				break;
			default:
				break;
			}
			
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
}
