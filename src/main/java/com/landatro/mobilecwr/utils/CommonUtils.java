/*
 * Static helpers built on the application Context from MainApplication: toasts, empty checks,
 * network and screen size, unit conversion, time text formatting, asset reading and GZIP
 * compression. Methods without a Context parameter need MainApplication.onCreate to have run
 * first.
 */
package com.landatro.mobilecwr.utils;

import android.content.Context;
import android.widget.Toast;

import com.landatro.core.utils.FileUtils;
import com.landatro.core.utils.NetUtils;
import com.landatro.core.utils.ScreenTools;
import com.landatro.mobilecwr.MainApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 功能：常用工具
 */
public class CommonUtils {

	public static void showToast(String msg) {
		// Uses the application context, so it can be called without an Activity; as with any
		// Toast, the calling thread needs a Looper.
		Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isStringEmpty(String s) {
		// Text made only of whitespace also counts as empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetUtils.isNetworkEnabled(context);
	}

	public static int getScreenWidth() {
		return MainApplication.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(float dp) {
		return ScreenTools.dip2px(MainApplication.getContext(), dp);
	}

	public static int sp2px(int sp) {
		// Uses scaledDensity, so the result follows the user's font size setting; 13 sp at 1.5
		// gives 19.5 + 0.5 = 20 px.
		return (int) (sp * MainApplication.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** 化验报告时间 yyyy-MM-dd HH:mm:ss 显示为 MM-dd HH:mm */
	public static String formatLabReportTime(String time) {
		try {
			return new SimpleDateFormat("MM-dd HH:mm").format(
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
		} catch (Exception e) {
			// Text that does not match the input pattern, or null, is returned unchanged instead
			// of failing.
			return time;
		}
	}

	/** 录音时长 mm:ss */
	public static String getFormatRecordTime(long ms) {
		// Example: 125000 ms is 125 s, which prints as 02:05; minutes are not wrapped into hours.
		long s = ms / 1000;
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	public static String getStringFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			return new String(readAll(in), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable asset gives an empty string, not an exception.
			return "";
		}
	}

	/** GZIP 压缩 */
	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		// The GZIP trailer is written on close, so the bytes are read only after closing the
		// stream.
		gzip.close();
		return out.toByteArray();
	}

	/** GZIP 解压 */
	public static byte[] uncompress(byte[] data) throws IOException {
		return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileUtils.copy(in, out);
		// Closes the input it was given, so callers must not reuse that stream.
		in.close();
		return out.toByteArray();
	}
}
