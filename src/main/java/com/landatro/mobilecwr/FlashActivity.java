/*
 * Splash screen that animates the logo while a background task prepares local storage, then routes
 * the user onward. CopyTask deletes the local database when its version is below 115 or cannot be
 * read. It then creates the app's directories, empties the EMR cache and, on first run, copies the
 * bundled properties file. When the task ends, a message is posted to the handler with a 500 ms
 * delay, and enterMain picks the next screen from the stored login state. onPause removes that
 * pending message.
 */
package com.landatro.mobilecwr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.landatro.core.utils.AssetsFileUtils;
import com.landatro.core.utils.FileUtils;
import com.landatro.core.utils.LogUtils;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.utils.PropertiesManager;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.NewLodingActivity;
import com.zalneria.mobilecwr.PatientNewListActivity;
import com.zalneria.mobilecwr.view.Global;
import com.zalneria.mobilecwr.view.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FlashActivity extends Activity {
	/**
	 * Milliseconds between the end of setup and leaving the splash screen.
	 */
	private static final int SPLASH_TIME = 500;

	private static final int MSG_ID_STARTMAIN = 1;
	private boolean isStartMain = true;

	public Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_layout);
		mContext = this;
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setDebugMode(true);
		ImageView imgView = (ImageView) findViewById(R.id.imageView1);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.flash_in);
		imgView.setAnimation(anim);

		CopyTask task = new CopyTask();
		task.execute();

	}

	/**
	 * The EMR cache directory is created before it is listed. listFiles returns null if the
	 * directory is missing or unreadable. Only its top-level entries are deleted, and a non-empty
	 * subdirectory will not delete.
	 */
	private void createSysDir() {
		FileUtils.createSDDir(AppConstant.getSysPath());
		FileUtils.createSDDir(AppConstant.getEmrCachePath());
		// clear cached EMR files left from the last run
		File file = new File(AppConstant.getEmrCachePath());
		File[] files = file.listFiles();
		if (files != null) {
			for (File ff : files) {
				ff.delete();
			}
		}
		FileUtils.createSDDir(AppConstant.getPluginPath());
		FileUtils.createSDDir(AppConstant.getHandWritePath());
		FileUtils.createSDDir(AppConstant.getExamPath());
		FileUtils.createSDDir(AppConstant.getNurseAvatarPath());
		FileUtils.createSDDir(AppConstant.getEmrCachePath());
		FileUtils.createSDDir(AppConstant.getVitalsignchartCachePath());
		FileUtils.createSDDir(AppConstant.getEcgCachePath());
		FileUtils.createSDDir(AppConstant.getPatientIcoPath());
		FileUtils.createSDDir(AppConstant.getAppCachePath());
		FileUtils.createSDDir(AppConstant.getOperPath());
	}
	
	/**
	 * Copies the EXAM assets only when the exam directory is empty; an IOException is only
	 * printed, so a partial copy can remain.
	 */
	private void copyExamFile(){
		File file = new File(AppConstant.getExamPath());
		if(file.list().length==0){
			try {
				AssetsFileUtils.copyFile(getApplicationContext(), "EXAM", AppConstant.getExamPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The return value of delete is ignored, so a missing or locked file is not reported.
	 */
	private void deleteDB(){
		File db = new File(AppConstant.getDbPath());
		db.delete();
		
	}

	/**
	 * Each asset under plugin is copied into the plugin directory, overwriting existing files.
	 * Each file has its own try and finally, so one failure skips only that file and both streams
	 * are closed every time.
	 */
	protected void copyPlugin() {
		InputStream in = null;
		OutputStream out = null;
		try {
			String[] files = getAssets().list("plugin");
			for (String filename : files) {
				try {
					in = getAssets().open("plugin/" + filename);
					out = new FileOutputStream(AppConstant.getPluginPath()
							+ File.separator + filename);
					FileUtils.copy(in, out);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					FileUtils.closeStream(in);
					FileUtils.closeStream(out);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The splash screen finishes before the next screen starts, so Back does not return to it.
	 * Login state "0" opens the patient list, while "1", an empty value or any other value opens
	 * the login screen.
	 */
	private synchronized void enterMain() {
		String number = (String) SPUtils.get(mContext, Global.Mobile, "");
		String password = (String) SPUtils.get(mContext, Global.Password, "");

		this.finish();
		long newTimer = System.currentTimeMillis() / 1000;
		long oldTimer = (Long) SPUtils.get(this, "timer", 0L);
		long timer = newTimer - oldTimer;
		// "0" means already logged in; anything else goes to the login screen
		String login_Sta = (String) SPUtils.get(mContext, Global.Login_State, "");
		if (login_Sta.equals("0")) {
			Intent i = new Intent(this, PatientNewListActivity.class);
			startActivity(i);
		} else if (login_Sta.equals("1")) {
			Intent i = new Intent(this, NewLodingActivity.class);
			startActivity(i);
		} else {
			Intent i = new Intent(this, NewLodingActivity.class);
			startActivity(i);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	class CopyTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			OfflineDataLogic logic = new OfflineDataLogic(FlashActivity.this);
			try{
				// A failure while reading the version is treated the same as an old version and
				// also deletes the database.
				if(logic.getDBVersion()<115){
					deleteDB();
				}
			}catch(Exception e){
				e.printStackTrace();
				deleteDB();
			}
			createSysDir();
			copyPropertiesFile();

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The delay starts only after all setup has finished, so the splash lasts the task
			// time plus 500 ms.
			handler.sendEmptyMessageDelayed(MSG_ID_STARTMAIN, SPLASH_TIME);
			super.onPostExecute(result);
		}
	}

	private void copyPropertiesFile() {
		// Copies only when the file is absent from internal storage, so an existing copy is never
		// overwritten. AppConstant.URL is set here only on that first copy.
		if (!FileUtils.isFileExist(this.getFilesDir() + "/"
				+ PropertiesManager.MobileCwrProperties)) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = this.getResources().openRawResource(R.raw.mobilecwr);
				out = this.openFileOutput(
						PropertiesManager.MobileCwrProperties, Context.MODE_PRIVATE);
				FileUtils.copy(in, out);
				AppConstant.URL = PropertiesManager.getMobileServiceUrl();
				System.out.println("当前URL是 ：" + AppConstant.URL);
			} catch (IOException e) {
				LogUtils.printLog("Log", "copyProperties err :" + e.getMessage());
			}finally{
				try {
					FileUtils.closeStream(in);
					FileUtils.closeStream(out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Drops the pending start message so enterMain does not run while the activity is paused.
		handler.removeMessages(MSG_ID_STARTMAIN);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Created on the main thread during construction, so handleMessage and enterMain run on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ID_STARTMAIN) {
				enterMain();
			}
		}
	};

	/**
	 * Shows the reported network type in a short toast and returns true when NetUtils returns a
	 * non-empty type; otherwise it returns false silently.
	 */
	private boolean checkNetStatus(){
		boolean flag = false;
		String s = NetUtils.GetNetworkType(this);
		if (!TextUtils.isEmpty(s)) {
			Toast.makeText(this, s, 0).show();
			flag = true;
		}
		return flag;
	}
}
