/*
 * Holds application-wide constants: SOAP method names and the namespace NetService uses to build
 * requests and actions, login result codes, login modes and operation name strings. loginMode,
 * activityList, DB_FILE_NAME and ALL_KINDS_OF_ADVICE are public static and mutable, so they act as
 * state shared by the whole process.
 */
package com.landatro.vitalsignchart.bean.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppConstant {

	// 登录获取参数
	public static final String MATHODENAME_LOGIN = "login";
	public static final String MATHODENAME_DOWNLOAD_DATA = "downloadData";
	/**
	 * NetService builds each SOAP action as NAMESPACE plus the method name, which is why the
	 * SOAPACTION values equal this prefix plus the method constants.
	 */
	public static final String NAMESPACE = "http://tempuri.org/";
	public static final String SOAPACTION_LOGIN = "http://tempuri.org/login";
	public static final String SOAPACTION_DOWNLOAD_DATA = "http://tempuri.org/downloadData";
	/**
	 * Not final, so any code can change which database file name is used afterwards.
	 */
	public static String DB_FILE_NAME = "emr_mobile.db";
	/**
	 * Login results are string codes, so they must be compared with equals rather than ==.
	 */
	public static final String LOGIN_SERVER_ERROR = "1";
	public static final String LOGIN_FAIL = "0";
	public static final String LOGIN_NO_USER = "2";
	/**
	 * Mode values are 0, 2 and 3 here, with CACHE_MODE = 1 further down; a new mode needs a value
	 * distinct from all four.
	 */
	public static final int ONLINE_MODE = 0;
	public static final int LOCAL_MODE = 2;
	public static final int OFFLINE_MODE = 3;
	
	/**
	 * Shared, unsynchronized list of Activity references that stay held until some code removes
	 * them.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static final int SHOW_DATA_COUNT = 30;
	public static final String SERVER_PATH = "FileRoot";
	public static final String UPLOAD_FILE = "UpLoadFile";


	public static final String INSERTMEDIAFILE = "InsertMediaFile";
	public static final String INSERTMEDIARECORD = "InsertMediaRecord";
	public static final String DELETEMEDIARECORD = "DeleteMediaRecord";
	public static final String ALL_SELECT = "⊙";

	public static String ALL_KINDS_OF_ADVICE = "";
	
	public static final String GET_EXAM_DETAIL = "GET_EXAM_DETAIL";

	public static final String GET_EXAM_ITEMS = "GET_EXAM_ITEMS";

	public static final String GET_MR_FILE = "GET_MR_FILE";

	public static final String GET_MR_FILE_DETAIL = "GET_MR_FILE_DETAIL";

	public static final String GET_PATIENT_ID = "GET_PATIENT_ID";

	public static final String GET_SHEET_DETAIL = "GET_SHEET_DETAIL";

	public static final String GET_SHEET_ITEMS = "GET_SHEET_ITEMS";

	public static final String GET_USER_INFO = "GET_USER_INFO";

	public static final int CACHE_MODE = 1;

	/**
	 * Starts in ONLINE_MODE, and any code may reassign it at runtime.
	 */
	public static int loginMode = ONLINE_MODE;
	
	public static final String GET_ORDERS = "GET_ORDERS";

	public static final String GET_PATIENT_INFO = "GET_PATIENT_INFO";

	public static final String GET_CATALOG_CONFIG = "GET_CATALOG_CONFIG";

	public static final String GET_CATALOG_DICT = "GET_CATALOG_DICT";

	public static final String GET_VITAL_SIGNS_DICT = "GET_VITAL_SIGNS_DICT";

	public static final String GET_VITAL_SIGNS = "GET_VITAL_SIGNS";

	/**
	 * The value sent is "GetDeptList", not the constant's name, unlike the neighbouring GET_
	 * constants.
	 */
	public static final String GET_DEPTNAMEBY_USER = "GetDeptList";

	public static final String GETSHEETTREND = "GetSheetTrend";

	public static final String GET_VERSION_INFO = "GET_VERSION_INFO";

}
