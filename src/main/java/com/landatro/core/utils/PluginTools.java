package com.landatro.core.utils;

import android.content.Context;

/**
 * 功能：应用信息
 */
public class PluginTools {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
