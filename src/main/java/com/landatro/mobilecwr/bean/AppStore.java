/*
 * Holds one app entry in two independent shapes: upper-case string fields filled only through
 * their setters, and public fields for an installed package, plus an install state that starts as
 * not installed. The icon helpers derive a cache file location from APP_NAME, and two sets of int
 * constants give the values a state may take.
 */
package com.landatro.mobilecwr.bean;

import android.graphics.drawable.Drawable;

import com.landatro.mobilecwr.service.AppConstant;

/**
 * 应用商店的实体类
 * */
public class AppStore {
	private String APP_ID;
	private String APP_NAME;
	private String APP_TYPE;
	private String APP_INTRO;
	private String APP_ICO;
	private String APP_URL;
	private String APP_SIZE;
	private String APP_PUBLISH_DATE;
	private String APP_VERSION;
	private String APP_MIN_SDK;
	private String APP_SOURCE;
	private String APP_DESCRIBE;
	private String APP_FUNCTION_INTRO;
	private String APP_ROSE;
	private String APP_IMAGE;
	private String APP_IMAGE_DATE;

	public static final String ALL_APP = "全部应用";

	/**
	 * INSTALL, OPEN and UPDATE (0 to 2) form one scale and INSTALL_APP and NO_INSTALL_APP (1000,
	 * 1001) another; appState starts on the second, and setAppState accepts any int without
	 * checking either range.
	 */
	public static final int INSTALL = 0;// 未安装
	public static final int OPEN = 1;// 已安装，已安装最新版
	public static final int UPDATE = 2;// 已安装，但不是最新的--更新

	public static final int INSTALL_APP = 1000;// 已经安装
	public static final int NO_INSTALL_APP = 1001;// 未安装


	/**
	 * These public fields do not feed the upper-case fields above: getIcoName reads APP_NAME,
	 * never appName.
	 */
	public String appName = ""; // 应用程序名称
	public String packageName = ""; // 包名
	public String versionName = ""; // 版本号
	public int versionCode = 0; // 版本Code
	public Drawable appIcon = null; // 图标

	/**
	 * Starts as NO_INSTALL_APP, so a new entry reads as not installed until setAppState is called.
	 */
	private int appState = NO_INSTALL_APP; // 安装状态


	public String getAPP_ID() {
		return APP_ID;
	}

	public void setAPP_ID(String aPP_ID) {
		APP_ID = aPP_ID;
	}

	public String getAPP_NAME() {
		return APP_NAME;
	}

	public void setAPP_NAME(String aPP_NAME) {
		APP_NAME = aPP_NAME;
	}

	public String getAPP_TYPE() {
		return APP_TYPE;
	}

	public void setAPP_TYPE(String aPP_TYPE) {
		APP_TYPE = aPP_TYPE;
	}

	public String getAPP_INTRO() {
		return APP_INTRO;
	}

	public void setAPP_INTRO(String aPP_INTRO) {
		APP_INTRO = aPP_INTRO;
	}

	public String getAPP_ICO() {
		return APP_ICO;
	}

	public void setAPP_ICO(String aPP_ICO) {
		APP_ICO = aPP_ICO;
	}

	public String getAPP_URL() {
		return APP_URL;
	}

	public void setAPP_URL(String aPP_URL) {
		APP_URL = aPP_URL;
	}

	public String getAPP_SIZE() {
		return APP_SIZE;
	}

	public void setAPP_SIZE(String aPP_SIZE) {
		APP_SIZE = aPP_SIZE;
	}

	public String getAPP_PUBLISH_DATE() {
		return APP_PUBLISH_DATE;
	}

	public void setAPP_PUBLISH_DATE(String aPP_PUBLISH_DATE) {
		APP_PUBLISH_DATE = aPP_PUBLISH_DATE;
	}

	public String getAPP_VERSION() {
		return APP_VERSION;
	}

	public void setAPP_VERSION(String aPP_VERSION) {
		APP_VERSION = aPP_VERSION;
	}

	public String getAPP_MIN_SDK() {
		return APP_MIN_SDK;
	}

	public void setAPP_MIN_SDK(String aPP_MIN_SDK) {
		APP_MIN_SDK = aPP_MIN_SDK;
	}

	public String getAPP_SOURCE() {
		return APP_SOURCE;
	}

	public void setAPP_SOURCE(String aPP_SOURCE) {
		APP_SOURCE = aPP_SOURCE;
	}

	public String getAPP_DESCRIBE() {
		return APP_DESCRIBE;
	}

	public void setAPP_DESCRIBE(String aPP_DESCRIBE) {
		APP_DESCRIBE = aPP_DESCRIBE;
	}

	public String getAPP_FUNCTION_INTRO() {
		return APP_FUNCTION_INTRO;
	}

	public void setAPP_FUNCTION_INTRO(String aPP_FUNCTION_INTRO) {
		APP_FUNCTION_INTRO = aPP_FUNCTION_INTRO;
	}

	public String getAPP_ROSE() {
		return APP_ROSE;
	}

	public void setAPP_ROSE(String aPP_ROSE) {
		APP_ROSE = aPP_ROSE;
	}

	public String getAPP_IMAGE() {
		return APP_IMAGE;
	}

	public void setAPP_IMAGE(String aPP_IMAGE) {
		APP_IMAGE = aPP_IMAGE;
	}

	public String getAPP_IMAGE_DATE() {
		return APP_IMAGE_DATE;
	}

	public void setAPP_IMAGE_DATE(String aPP_IMAGE_DATE) {
		APP_IMAGE_DATE = aPP_IMAGE_DATE;
	}

	/**
	 * Joins the cache directory and the icon name with no separator added, so the string from
	 * AppConstant.getAppCachePath() must already end with one; for APP_NAME "Mail" the result is
	 * that path followed by Mail.png.
	 */
	public String getIcoPath() {
		return AppConstant.getAppCachePath() + getIcoName();
	}

	/**
	 * If APP_NAME was never set, Java string concatenation yields "null.png", and two entries with
	 * the same name share one file.
	 */
	public String getIcoName() {
		return getAPP_NAME() + ".png";
	}

	public int getAppState() {
		return appState;
	}

	public void setAppState(int appState) {
		this.appState = appState;
	}
}
