/*
 * Holds app-wide constants and builds the app's file-system locations by appending a fixed folder
 * or file name to the base path from DBOpenHelper.getSysPath. Folder getters that end with
 * File.separator are ready for a file name to be appended. The exam, nurse-avatar and EMR-cache
 * getters return the folder without one. The web-service URL is read from PropertiesManager once,
 * when the class loads. The SOAP action prefix and namespace are fixed strings. activityList is a
 * shared static list for keeping Activity references.
 */
package com.landatro.mobilecwr.service;

import android.app.Activity;

import com.landatro.mobilecwr.db.DBOpenHelper;
import com.landatro.mobilecwr.utils.PropertiesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * APP全局配置 包括持久化加系统配置
 */
public class AppConstant {
	/**
	 * activityList用于保存所有Activity
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * 配置文件路径
	 */
	private static final String CONFIG_PATH = "config.properties";

	/**
	 * 数据库名称
	 */
	private static final String DB_NAME = "mobilecwr.db";

	/**
	 * Chosen by getDbName instead of DB_NAME when is_demo is true.
	 */
	private static final String DB_DEMO_NAME = "mobilecwr_demo.db";

	/**
	 * log文件路径
	 */
	private static final String LOG_PATH = "log";

	/**
	 * 心电文件缓存路径
	 */
	private static final String ECG_CACHE_PATH = "ecgTemp";

	/**
	 * 插件目录名
	 */
	private static final String PLUGIN_FILE_NAME = "plugin";

	/**
	 * 体温单缓存文件的存放路径
	 */
	private static final String VITALSIGNCHART_CACHE_PATH = "chartTemp";
	
	/**
	 * 病历缓存文件的存放路径
	 */
	private static final String EMR_CACHE_PATH = "emrTemp";

	/**
	 * 应用目录名
	 */
	public static final String APP_PATH = "MobileCWR";

	/**
	 * App缓存路径
	 */
	private static final String APP_CACHE_PATH = "appTemp";

	/**
	 * 病人详情缓存文件路径
	 */
	private static final String PATIENT_DETAIL_CACHE_FILE = "patient_detail.html";

	/**
	 * 录音文件和手写图片的存放路径
	 */
	private static final String NOTE_RECORD_PATH = "record";
	/**
	 * Subfolder for handwritten note images, used by getNotePicPath alongside the record folder
	 * under the same base path.
	 */
	private static final String NOTE_PIC_PATH = "pic";

	/**
	 * 手写体临时图片路径
	 */
	private static final String HANDWRITE_SCHEDULE_PATH = "schedule";

	private static final String OPER_PATH = "operTemp";

	/**
	 * 护士头像的存放路径
	 */
	private static final String NURSE_AVATAR = "doctor_avatar";

	/**
	 * 患者头像的存放路径
	 */
	private static final String PATIENT_ICO_PATH = "patientico";
	
	/**
	 * 影像报告文件的存放路径
	 */
	private static final String EXAM_PATH = "EXAM";

	/**
	 * SOAP action前缀及命名空间
	 */
	public static final String SOAP_ACTION = "http://tempuri.org/IMobileService/";
	/**
	 * SOAP_ACTION is this namespace followed by "IMobileService/", so the two must change
	 * together.
	 */
	public static final String NAME_SPACE = "http://tempuri.org/";

	/**
	 * web service访问路径
	 */
	public static String URL = PropertiesManager.getMobileServiceUrl();

	/**
	 * 是否测试版本
	 */
	public static final boolean is_demo = false;

	/**
	 * 医院编号
	 */
	public static final String BYSY_HOSPITAL_NO = "400011489";
	public static final String  TTYY_HOSPITAL_NO="400686320";
	/*
	 * 是否用于急救版的判断标识
	 */
	public static final boolean VITALSIGN_FOR_YIHUI = true;

	/**
	 * 获取系统默认路径
	 * 
	 * @return
	 */
	public static String getSysPath() {
		// Every location getter except getConfigPath goes through this, so changing the base path
		// here moves the database, logs and all cache folders together.
		return DBOpenHelper.getSysPath();
	}

	/**
	 * 获取插件存放路径
	 * 
	 * @return 插件存放路径
	 */
	public static String getPluginPath() {
		// No separator is inserted between the base path and the folder name, so the result
		// depends on getSysPath already ending with one. The trailing separator lets callers
		// append a file name directly.
		return getSysPath() + PLUGIN_FILE_NAME + File.separator;
	}

	public static String getOperPath() {
		return getSysPath() + OPER_PATH + File.separator;
	}

	/**
	 * 获取log文件路径
	 */
	public static String getLogPath() {
		return getSysPath() + LOG_PATH + File.separator;
	}

	/**
	 * 获取数据库名称
	 */
	public static String getDbName() {
		// is_demo is a compile-time false constant, so this returns DB_NAME. Setting it to true
		// switches getDbPath to the demo database file.
		if (is_demo) {
			return DB_DEMO_NAME;
		} else {
			return DB_NAME;
		}
	}

	/**
	 * 获取数据库路径
	 */
	public static String getDbPath() {
		// A file path rather than a folder, so it has no trailing separator.
		return getSysPath() + getDbName();
	}

	/**
	 * 获取手写体临图片路径
	 */
	public static String getHandWritePath() {
		return getSysPath() + HANDWRITE_SCHEDULE_PATH + File.separator;
	}

	/**
	 * 获取手写图片路径
	 */
	public static String getNotePicPath() {
		return getSysPath() + NOTE_PIC_PATH + File.separator;
	}

	public static String getNoteRecordPath() {
		return getSysPath() + NOTE_RECORD_PATH + File.separator;
	}
	
	/**
	 * 获取影像报告文件路径
	 */
	public static String getExamPath() {
		// Unlike most folder getters, this one has no trailing separator, so callers must add one
		// before a file name.
		return getSysPath() + EXAM_PATH;
	}

	/**
	 * 获取护士头像路径
	 */
	public static String getNurseAvatarPath() {
		// Also returned without a trailing separator.
		return getSysPath() + NURSE_AVATAR;
	}

	/**
	 * 获取App缓存文件路径
	 */
	public static String getAppCachePath() {
		return getSysPath() + APP_CACHE_PATH + File.separator;
	}

	/**
	 * 获取config文件路径
	 */
	public static String getConfigPath() {
		// Returned as a bare relative name, not under the system path, so where it resolves is
		// decided by whoever opens it.
		return CONFIG_PATH;
	}

	/**
	 * 获取病人详情缓存文件
	 */
	public static String getPatientDetailCacheFile() {
		return getSysPath() + PATIENT_DETAIL_CACHE_FILE;
	}
	
	/**
	 * 获取病历缓存路径
	 */
	public static String getEmrCachePath() {
		// Returned without a trailing separator, like the exam and avatar paths.
		return getSysPath() + EMR_CACHE_PATH;
	}

	/**
	 * 获取体温单缓存文件路径
	 */
	public static String getVitalsignchartCachePath() {
		return getSysPath() + VITALSIGNCHART_CACHE_PATH + File.separator;
	}

	/**
	 * 获取心电文件缓存路径
	 */
	public static String getEcgCachePath() {
		return getSysPath() + ECG_CACHE_PATH + File.separator;
	}

	/**
	 * 获取患者头像路径
	 */
	public static String getPatientIcoPath() {
		return getSysPath() + PATIENT_ICO_PATH + File.separator;
	}
}
