// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which Maven Central does not serve.
// Analytics is an outside service, so nothing is sent; with debug mode on, calls are logged via android.util.Log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static boolean debug;

	public static void setDebugMode(boolean on) { debug = on; }

	public static void openActivityDurationTrack(boolean on) { log("durationTrack", String.valueOf(on)); }

	public static void onResume(Context c) { log("resume", name(c)); }

	public static void onPause(Context c) { log("pause", name(c)); }

	public static void onEvent(Context c, String id) { log("event", id); }

	public static void onPageStart(String page) { log("pageStart", page); }

	public static void onPageEnd(String page) { log("pageEnd", page); }

	private static String name(Context c) { return c == null ? "null" : c.getClass().getSimpleName(); }

	private static void log(String what, String arg) {
		if (debug) Log.d("MobclickAgent", what + " " + arg);
	}
}
