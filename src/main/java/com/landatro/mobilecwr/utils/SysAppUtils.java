/*
 * Reads system and app facts through Android services: whether a service is running, the app
 * version via UpdateService, the Wi-Fi MAC string, and a download block size scaled from the app's
 * memory class. Every method is stateless and needs only a Context.
 */
package com.landatro.mobilecwr.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.landatro.mobilecwr.service.UpdateService;

import java.util.List;

/**
 * 功能：系统及应用信息
 */
public class SysAppUtils {

	/** 按类的简单名判断服务是否在运行 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 200 running services are examined.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(200);
		if (list != null) {
			for (ActivityManager.RunningServiceInfo info : list) {
				String cls = info.service.getClassName();
				// Matches either a full class name or a simple name at a package boundary.
				// "UpdateService" matches "a.b.UpdateService" but not "a.b.MyUpdateService".
				if (cls.equals(serviceName) || cls.endsWith("." + serviceName)) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getApkVersion(Context context) {
		return UpdateService.getVersionMsg(context);
	}

	public static String getDeviceMacAdd(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			// A null MAC and any exception both become an empty string, so callers never get null.
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** 分块下载的块大小（字节），按应用可用内存定 */
	public static int getMemoryLength(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is in megabytes, so a class of 64 gives 64 * 8 * 1024 = 524288 bytes.
		return am.getMemoryClass() * 8 * 1024;
	}
}
