/*
 * Describes one logged user action: its name, its start and end times, and the user and device it
 * came from, all as strings with getters and setters. The constants give fixed Chinese labels for
 * action names and the values "1" and "0" for start and end markers. The class does not check that
 * ACTION_NAME is one of those labels.
 */
package com.landatro.mobilecwr.bean;

/**
 * @desc 事件日志表
 */
public class MobileAction {
	/** 退出系统 */
	public final static String EXIT = "退出系统";
	/** 登录 */
	public final static String LOGIN = "登录";
	/** 注销 */
	public final static String LOG_OUT = "注销";
	/** 查看病历内容 */
	public final static String VIEW_EMR_DETAIL = "查看病历内容";
	/** 查看医嘱详情 */
	public final static String VIEW_ORDER_DETAIL = "查看医嘱详情";
	/** 查看检查报告 */
	public final static String VIEW_EXAM_DETAIL = "查看检查报告";
	/** 查看化验明细 */
	public final static String VIEW_LABREPORT_DETAIL = "查看化验明细";
	/** 查看化验明细趋势图 */
	public final static String VIEW_LABREPORT_CHART = "查看化验明细趋势图";
	/** 查看体征列表 */
	public final static String VIEW_VITALSIGN_LIST_DETAIL = "查看体征列表";
	/** 查看体征列表趋势图 */
	public final static String VIEW_VITALSIGN_LIST_CHART = "查看体征列表趋势图";
	/** 查看体温单 */
	public final static String VIEW_VITALSIGN_CHART = "查看体温单";
	
	/** 事件开始 */
	public static final String IS_START = "1";
	/** 事件结束 */
	public static final String IS_END = "0";
	/**
	 * Every field stays null until it is set; unlike the lab beans, the class is not Serializable,
	 * so it cannot go through Java serialization as it stands.
	 */
	private String ACTION_ID; // 事件识别号
	private String ACTION_NAME; // 事件名称
	/**
	 * The times are plain strings, so their format, and whether the start comes before the end, is
	 * left to the caller.
	 */
	private String ACTION_START_TIME; // 事件开始时间
	private String ACTION_END_TIME; // 事件结束时间
	private String ACTION_USER_ID; // 操作用户号
	private String ACTION_USER_DEPT; // 用户科室
	private String ACTION_USRE_NAME; // 用户姓名
	private String ACTION_APP_VERSION; // 客户端版本
	/**
	 * Device identifiers are stored exactly as given, with no format check.
	 */
	private String ACTION_MAC_ADDRESS; // 手机MAC地址
	private String ACTION_MOBILE_MODEL; // 设备型号
	private String ACTION_IP; // 当前手机IP
	
	public String getACTION_ID() {
		return ACTION_ID;
	}
	public void setACTION_ID(String aCTION_ID) {
		ACTION_ID = aCTION_ID;
	}
	public String getACTION_NAME() {
		return ACTION_NAME;
	}
	public void setACTION_NAME(String aCTION_NAME) {
		ACTION_NAME = aCTION_NAME;
	}
	public String getACTION_START_TIME() {
		return ACTION_START_TIME;
	}
	public void setACTION_START_TIME(String aCTION_START_TIME) {
		ACTION_START_TIME = aCTION_START_TIME;
	}
	public String getACTION_END_TIME() {
		return ACTION_END_TIME;
	}
	public void setACTION_END_TIME(String aCTION_END_TIME) {
		ACTION_END_TIME = aCTION_END_TIME;
	}
	public String getACTION_USER_ID() {
		return ACTION_USER_ID;
	}
	public void setACTION_USER_ID(String aCTION_USER_ID) {
		ACTION_USER_ID = aCTION_USER_ID;
	}
	public String getACTION_USER_DEPT() {
		return ACTION_USER_DEPT;
	}
	public void setACTION_USER_DEPT(String aCTION_USER_DEPT) {
		ACTION_USER_DEPT = aCTION_USER_DEPT;
	}
	public String getACTION_USRE_NAME() {
		return ACTION_USRE_NAME;
	}
	public void setACTION_USRE_NAME(String aCTION_USRE_NAME) {
		ACTION_USRE_NAME = aCTION_USRE_NAME;
	}
	public String getACTION_APP_VERSION() {
		return ACTION_APP_VERSION;
	}
	public void setACTION_APP_VERSION(String aCTION_APP_VERSION) {
		ACTION_APP_VERSION = aCTION_APP_VERSION;
	}
	public String getACTION_MAC_ADDRESS() {
		return ACTION_MAC_ADDRESS;
	}
	public void setACTION_MAC_ADDRESS(String aCTION_MAC_ADDRESS) {
		ACTION_MAC_ADDRESS = aCTION_MAC_ADDRESS;
	}
	public String getACTION_MOBILE_MODEL() {
		return ACTION_MOBILE_MODEL;
	}
	public void setACTION_MOBILE_MODEL(String aCTION_MOBILE_MODEL) {
		ACTION_MOBILE_MODEL = aCTION_MOBILE_MODEL;
	}
	public String getACTION_IP() {
		return ACTION_IP;
	}
	public void setACTION_IP(String ACTION_IP) {
		// The parameter has the same name as the field, so the this qualifier is what makes the
		// assignment reach the field; without it, the setter would only reassign its own
		// parameter.
		this.ACTION_IP = ACTION_IP;
	}

	
}
