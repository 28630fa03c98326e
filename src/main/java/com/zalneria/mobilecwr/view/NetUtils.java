/*
 * One static lookup through ConnectivityManager's active NetworkInfo.
 */
package com.zalneria.mobilecwr.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

	/** 当前连接的网络类型名（如 WIFI、MOBILE），无网络时返回 "" */
	public static String GetNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager, no active network, or a network not yet connected all
		// return the empty string.
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getTypeName();
	}
}
