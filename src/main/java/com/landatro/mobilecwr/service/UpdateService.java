/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the package to
 * external storage and opens the installer for it. getUpdateService hands out one shared instance,
 * rebuilt when the Context changes. checkUpdate or manualUpdate starts LoadTask, whose result on
 * the UI thread leads to showNoticeDialog, then showDownloadDialog, which starts a worker thread
 * that streams the file and posts progress and completion through mHandler. The handler runs on
 * the thread that created the instance, moves the progress bar and calls installApk. isShow marks
 * an open notice or download flow, so automatic checks do not stack dialogs.
 */
package com.landatro.mobilecwr.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.ClsVersion;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService {
	/**
	 * Static, so it is shared by every instance; getUpdateService compares against it to decide
	 * whether to rebuild the singleton.
	 */
	static Context mContext;
	public static UpdateService updateService;
	/**
	 * Starts as the bare directory path and becomes directory plus file name once a newer version
	 * is found; both the download and installApk use it.
	 */
	private String saveFileName = savePath;

	/**
	 * Root of external storage plus a trailing separator, so a file name can be appended directly.
	 */
	private static final String savePath = android.os.Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator;
	private String apkUrl;

	private Dialog downloadDialog, noticeDialog;
	private ProgressBar mProgress;
	
	private Thread downLoadThread;
	/**
	 * Set true by the cancel button; the download loop checks it after each chunk and stops
	 * without sending DOWN_OVER, so nothing is installed.
	 */
	private boolean interceptFlag = false;

	private static final int DOWN_UPDATE = 1;
	
	private static final int DOWN_OVER = 2;

	/**
	 * Percentage written by the download thread and read by mHandler when DOWN_UPDATE arrives.
	 */
	private int progress;

	/**
	 * Built at field init, so it is bound to the Looper of the thread that constructs
	 * UpdateService; progress updates and the install call run there instead of on the download
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			// End of stream: clear isShow so later checkUpdate calls can run again, then try to
			// install.
			case DOWN_OVER:
				setShow(false);
				installApk();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public UpdateService(Context context) {
		this.mContext = context;
	}
	
	public static UpdateService getUpdateService(Context context) {
		if (updateService == null || mContext!=context) {
			synchronized (UpdateService.class) {
				if (updateService == null || mContext!=context) {
					updateService = new UpdateService(context);
				}
			}
		}
		return updateService;
	}
	
	private boolean isShow = false;
	
	public boolean isShow() {
		return isShow;
	}
	
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	/**
	 * Skipped while isShow is set, so repeated automatic checks do not open a second notice;
	 * manualUpdate below runs regardless.
	 */
	public synchronized void checkUpdate() {
		if (isShow==false) {
			 new LoadTask().execute();
		}
	}
	
	public synchronized void manualUpdate() {
		 new LoadTask().execute();
	}

	private class LoadTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// Stays null when the request throws; onPostExecute then does nothing.
			JHMessage msg = null;
			OnLineDataLogic onLineDataLogic = new OnLineDataLogic(mContext);
			try {
				msg = onLineDataLogic.getVersionInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JHMessage msg = (JHMessage) result;
			if (null == msg) {
			} else if ("1".equals(msg.getMsgId())) {
				ClsVersion version = (ClsVersion) msg.getObj();
				// The server version counts as newer only if it compares after the installed
				// versionName, dot-separated numeric parts compared as numbers; if that lookup
				// failed, any non-empty server version counts as newer.
				if (compareVersions(version.getVERSION_NO().toString(),
						getVersionMsg(mContext)) > 0) {
					apkUrl = version.getURL();
					// Keeps the last URL segment as the file name: a URL ending in /pkg/app-2.apk
					// saves to savePath + "app-2.apk".
					saveFileName = savePath + apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
					String message = version.getUPDATE_MSG();
					showNoticeDialog(message);
				}
			}
		}
	}
	
	private boolean isAgreeDown() {
		return interceptFlag;
	}

	/**
	 * Compares parts pairwise, padding the shorter list with "0", so "1.2" equals "1.2.0". Parts
	 * that are both all digits compare as BigInteger, so "1.10" beats "1.9" and long parts cannot
	 * overflow; otherwise plain String order applies, so "2a" ranks after "2". The first non-zero
	 * part result is returned as is.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				c = new BigInteger(x).compareTo(new BigInteger(y));
			} else {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	public void setAgreeDown(boolean agreeDown) {
		this.interceptFlag = agreeDown;
	}

	/**
	 * Declining clears isShow; accepting dismisses this dialog and opens the download dialog with
	 * the same HTML text. isShow is set once the dialog is shown.
	 */
	private void showNoticeDialog(final String updateMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("版本更新");
		builder.setMessage(Html.fromHtml(updateMsg));
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				showDownloadDialog(updateMsg);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				setShow(false);
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
		setShow(true);
	}

	/**
	 * Touches outside do not close it; its cancel button sets interceptFlag but leaves isShow set,
	 * so checkUpdate stays idle until a later notice is declined or a download completes.
	 */
	protected void showDownloadDialog(String updateMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("版本更新");
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.dialog_update_layout, null);
		v.findViewById(R.id.scrollView1).setVisibility(View.GONE);
		mProgress = (ProgressBar) v.findViewById(R.id.pBar);
		TextView tvMsg = (TextView)v.findViewById(R.id.tvMsg);
		tvMsg.setText(Html.fromHtml(updateMsg));
		builder.setView(v);
		builder.setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
		// Reset before starting so a cancel from an earlier download does not stop this one at its
		// first chunk.
		interceptFlag = false;
		downloadApk();
	}

	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * Streams the response body in 1024-byte chunks into saveFileName, creating the storage
	 * directory if absent, and posts DOWN_UPDATE after every read.
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream ins = conn.getInputStream();
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdir();
				}
				String apkFile = saveFileName;
				File ApkFile = new File(apkFile);
				FileOutputStream outStream = new FileOutputStream(ApkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				while (true) {
					int numread = ins.read(buf);
					count += numread;
					// Percent of the declared content length: 512000 of 1024000 bytes gives 50.
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// read returns -1 at end of stream; only this path sends DOWN_OVER, so an
					// interrupted or failed download never reaches installApk.
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					outStream.write(buf, 0, numread);
					if (interceptFlag) {
						break;
					}
				}
				outStream.close();
				ins.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	protected void installApk() {
		File apkfile = new File(saveFileName);
		// The installer opens only when the downloaded file exists and passes the signature check;
		// otherwise nothing happens.
		if (apkfile.exists() && isSignedLikeInstalledApp(apkfile)) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);
		}
	}

	/**
	 * True only when the archive parses, names the same package as the running app and carries the
	 * same set of signatures as the installed copy; order is ignored because both sides become
	 * HashSets. Any exception yields false.
	 */
	private boolean isSignedLikeInstalledApp(File apkfile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Object>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Object>(Arrays.asList(archive.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns versionName despite the local's name, or "" if the lookup throws.
	 */
	public static String getVersionMsg(Context context) {
		String versionCode = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
