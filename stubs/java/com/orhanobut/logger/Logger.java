// Stand-in for orhanobut Logger (com.orhanobut.logger.Logger), served only as an AAR.
// Hands each message on to android.util.Log under a fixed tag.
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {
	private static final String TAG = "Logger";

	public static void i(String message, Object... args) { Log.i(TAG, format(message, args)); }

	public static void e(String message, Object... args) { Log.e(TAG, format(message, args)); }

	private static String format(String message, Object... args) {
		return args == null || args.length == 0 ? message : String.format(message, args);
	}
}
