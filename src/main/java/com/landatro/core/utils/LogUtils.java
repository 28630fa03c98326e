/*
 * Logs at error level through android.util.Log, shows centered custom toasts, and keeps a text log
 * file in the external storage root. writeTxtFile rewrites that file with its old content, the new
 * text and a timestamp banner, reading the old content back through readTxtFile. writeException
 * feeds a stack trace into the same path. The file location is fixed when the class loads.
 */
package com.landatro.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

/**
 * 
 * 功能： 文件打印日志
 */
public class LogUtils {
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * 功能： 日志路径
	 */
	private static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "mobilecwr.txt";
	private static File filename = new File(path);
	public static BufferedReader bufread;

	/**
	 * 
	 * 功能：以错误级别打印日志
	 * 
	 * @param TAG
	 * @param content
	 */
	public static void printLog(String TAG, String content) {

		Log.e(TAG, content);
	}

	/**
	 * 功能： Toast 方法封装
	 * 
	 * @param context
	 * @param str
	 * @param showTime
	 */
	public static void showToast(Context context, String str, int showTime) {
		if (null != context) {
			try {

				// The toast uses its own TextView with black background and white text. Any
				// exception while building or showing it is printed and swallowed.
				TextView view = new TextView(context);
				view.setText(str);
				view.setBackgroundColor(Color.BLACK);
				view.setTextColor(Color.WHITE);
				view.setPadding(10, 10, 10, 10);
				Toast toast = new Toast(context);
				toast.setView(view);
				toast.setDuration(showTime);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * 功能：读取日志文件
	 * 
	 * @return
	 * @throws IOException
	 */
	public static String readTxtFile() throws IOException {
		String read, fileread = "";
		FileReader filerd = new FileReader(filename);
		bufread = new BufferedReader(filerd);
		try {
			// Each line is re-ended with "\r\n", so any non-empty result ends with a line break.
			while ((read = bufread.readLine()) != null) {
				fileread = fileread + read + "\r\n";
			}
		} finally {
			bufread.close();
		}
		return fileread;
	}

	/**
	 * 
	 * 功能：写入日志
	 * 
	 * @param filein
	 */
	public static void writeTxtFile(String filein) {
		FileWriter fileWriter = null;
		String str = "###########---------" + sdf.format(System.currentTimeMillis())
				+ "------################";
		try {
			// The file is created first because readTxtFile opens it with a FileReader, which
			// fails on a missing file.
			if (!filename.exists()) {
				filename.createNewFile();
			}

			// The whole file is read and rewritten on each call, in this order: the old text, a
			// line break, the new text, a line break, then the banner with the current time.
			filein = readTxtFile() + "\r\n" + filein + "\r\n" + str;
			fileWriter = new FileWriter(filename);
			fileWriter.write(filein);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 
	 * 功能：打印程序动作开始时间
	 * 
	 * @param TAG
	 */
	public static void printStartTime(String TAG) {
		// A fresh formatter is made on each call, and the output goes to the error log, not to the
		// file.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		printLog(TAG, "开始时间:" + formatter.format(System.currentTimeMillis()));
	}

	/**
	 * 
	 * 功能：打印程序动作结束时间
	 * 
	 * @param TAG
	 */
	public static void printEndTime(String TAG) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		printLog(TAG, "结束时间:" + formatter.format(System.currentTimeMillis()));
	}

	/**
	 * 
	 * 功能：捕获Excption 错误日志，写入到文本中
	 * 
	 * @param exception
	 */
	public static void writeException(Throwable exception) {
		PrintWriter printWriter = null;
		try {
			if (!filename.exists()) {
				filename.createNewFile();
			}

			StringWriter writer = new StringWriter();
			printWriter = new PrintWriter(writer);
			// The trace is rendered into memory first, so it goes through writeTxtFile with the
			// same banner as other entries.
			exception.printStackTrace(printWriter);
			printWriter.flush();

			writeTxtFile(writer.getBuffer().toString());

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (printWriter != null) {
				try {
					printWriter.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
