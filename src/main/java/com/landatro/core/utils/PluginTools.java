/*
 * Gets the app's version text by delegating to UpdateService.getVersionMsg.
 */
package com.landatro.core.utils;

import android.content.Context;

import com.landatro.mobilecwr.service.UpdateService;

/**
 * 功能：应用信息
 */
public class PluginTools {

	public static String getVersionName(Context context) {
		return UpdateService.getVersionMsg(context);
	}
}
