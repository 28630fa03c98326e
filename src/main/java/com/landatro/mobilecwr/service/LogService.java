/*
 * Background service that first uploads every file already in the log folder, then streams this
 * process's logcat output into a file for the day. The upload and capture run on one thread, in
 * that order. Stopping the service kills the logcat process, which ends the capture loop.
 */
package com.landatro.mobilecwr.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志服务：登录时启动，退出时停止。
 * 先上传日志目录里以前留下的日志（成功则删除），再把本应用的日志写入当天的文件 yyyy-MM-dd.log。
 */
public class LogService extends Service {
	private static final String TAG = "LogService";
	/**
	 * The logcat process and the destroyed flag are shared between the worker thread and
	 * onDestroy, and every access to them locks this object.
	 */
	private Process process;
	private boolean destroyed;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A separate thread is needed because the uploads use the network and the capture loop
		// blocks until logcat ends.
		new Thread() {
			public void run() {
				File dir = new File(AppConstant.getLogPath());
				dir.mkdirs();
				File[] logs = dir.listFiles();
				if (logs != null) {
					for (File log : logs) {
						JHMessage msg = DataLogicFactory.getOnLineInstance(getApplicationContext())
								.uploadLog(log, getApplicationContext());
						// Only a message id of "1" deletes the file; any other result keeps it so
						// the next start retries the upload.
						if ("1".equals(msg.getMsgId()))
							log.delete();
					}
				}
				// The folder is listed before capture starts, so a file for the same day from an
				// earlier run is uploaded, deleted if the upload succeeds, and then written again.
				collect(new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log"));
			}
		}.start();
	}

	/** 读取本进程的 logcat 输出并追加到日志文件，直到服务停止 */
	private void collect(File file) {
		try {
			// The --pid filter limits output to this app's process, and -v time adds a timestamp
			// to each line.
			Process p = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time",
					"--pid=" + android.os.Process.myPid() });
			// Handles a stop that comes before the process is stored: if onDestroy already ran,
			// the new logcat is killed at once, so it never outlives the service.
			synchronized (this) {
				process = p;
				if (destroyed)
					p.destroy();
			}
			InputStream in = p.getInputStream();
			// Opened in append mode, so restarts on the same day add to the existing file.
			OutputStream out = new FileOutputStream(file, true);
			byte[] buf = new byte[4096];
			int n;
			// The loop ends when the killed logcat closes its output stream.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "日志收集失败", e);
		}
	}

	@Override
	public synchronized void onDestroy() {
		// Synchronized with collect, so either the stored process is destroyed here or collect
		// sees the flag and destroys it itself.
		destroyed = true;
		if (process != null)
			process.destroy();
		super.onDestroy();
	}
}
