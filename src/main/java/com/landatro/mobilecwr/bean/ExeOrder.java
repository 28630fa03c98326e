/*
 * Records one execution of an order: order and sub-order numbers, the executor and checker (an ID
 * and a name each), the execution time, the order text and an execution schedule, all as strings
 * with plain accessors.
 */
package com.landatro.mobilecwr.bean;

/**
 * 医嘱执行
 *
 */
public class ExeOrder {

	/**
	 * Order numbers are strings, so text comparison treats "2" and "02" as different values and
	 * sorts "10" before "9".
	 */
	private String ORDER_NO;
	private String ORDER_SUB_NO;
	/**
	 * Executor and checker are each stored as a separate ID and name that are not kept in step, so
	 * setting an ID leaves the name unchanged.
	 */
	private String EXE_USER_ID; // 执行人ID
	private String EXE_USER_NAME; // 执行人姓名
	private String EXE_DATE_TIME; // 执行时间
	private String CHECK_USER_ID; // 核对人ID
	private String CHECK_USER_NAME; // 核对人姓名
	private String SYNC_DATE; // 同步时间
	private String ORDER_TEXT; // 用药内容
	private String EXECUTE_ORDERS_SCHEDULE;

	public String getORDER_NO() {
		return ORDER_NO;
	}

	public void setORDER_NO(String oRDER_NO) {
		ORDER_NO = oRDER_NO;
	}

	public String getORDER_SUB_NO() {
		return ORDER_SUB_NO;
	}

	public void setORDER_SUB_NO(String oRDER_SUB_NO) {
		ORDER_SUB_NO = oRDER_SUB_NO;
	}

	public String getEXE_USER_ID() {
		return EXE_USER_ID;
	}

	public void setEXE_USER_ID(String eXE_USER_ID) {
		EXE_USER_ID = eXE_USER_ID;
	}

	public String getEXE_USER_NAME() {
		return EXE_USER_NAME;
	}

	public void setEXE_USER_NAME(String eXE_USER_NAME) {
		EXE_USER_NAME = eXE_USER_NAME;
	}

	public String getEXE_DATE_TIME() {
		return EXE_DATE_TIME;
	}

	public void setEXE_DATE_TIME(String eXE_DATE_TIME) {
		EXE_DATE_TIME = eXE_DATE_TIME;
	}

	public String getCHECK_USER_ID() {
		return CHECK_USER_ID;
	}

	public void setCHECK_USER_ID(String cHECK_USER_ID) {
		CHECK_USER_ID = cHECK_USER_ID;
	}

	public String getCHECK_USER_NAME() {
		return CHECK_USER_NAME;
	}

	public void setCHECK_USER_NAME(String cHECK_USER_NAME) {
		CHECK_USER_NAME = cHECK_USER_NAME;
	}

	public String getORDER_TEXT() {
		return ORDER_TEXT;
	}

	public void setORDER_TEXT(String oRDER_TEXT) {
		ORDER_TEXT = oRDER_TEXT;
	}
	
	public String getEXECUTE_ORDERS_SCHEDULE() {
		return EXECUTE_ORDERS_SCHEDULE;
	}

	public void setEXECUTE_ORDERS_SCHEDULE(String eXECUTE_ORDERS_SCHEDULE) {
		EXECUTE_ORDERS_SCHEDULE = eXECUTE_ORDERS_SCHEDULE;
	}

}
