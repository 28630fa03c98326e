/*
 * Every toast uses MainApplication's context and Toast.LENGTH_SHORT; the resource-id overloads
 * resolve the string first and then delegate to the String versions.
 */
package com.zalneria.mobilecwr.CatchUtil;

import android.view.Gravity;
import android.widget.Toast;

import com.landatro.mobilecwr.MainApplication;

/**
 * 云端页面的 Toast 提示。int 参数为字符串资源 id。
 */
public class CommonUtils {

	public static void showToast(String msg) {
		Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		showToast(MainApplication.getContext().getString(resId));
	}

	/** 屏幕底部居中显示 */
	public static void showBottomToast(String msg) {
		Toast toast = Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				(int) (64 * MainApplication.getContext().getResources().getDisplayMetrics().density));
		toast.show();
	}

	public static void showBottomToast(int resId) {
		showBottomToast(MainApplication.getContext().getString(resId));
	}
}
