/*
 * Application subclass that stores the application Context in a static field during onCreate, so
 * code with no Context of its own can reach it.
 */
package com.landatro.mobilecwr;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局Context，供MainApplication.getContext()调用
 */
public class MainApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context lives as long as the process, so keeping it static holds no
		// Activity; the field is null until this runs.
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
