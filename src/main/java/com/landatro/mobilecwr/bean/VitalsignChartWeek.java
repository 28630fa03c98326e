/*
 * Serializable holder describing one week of a patient's temperature chart: title, week number,
 * patient and visit ids, hospital, date span, and where to open the chart. VITALSIGN_IS_WEB
 * selects between a local path and a web address using the IS_WEB and IS_NOT_WEB string codes. All
 * fields are plain strings with no validation.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

/**
 * 体温单Bean
 * 
 * 
 */
public class VitalsignChartWeek implements Serializable {

	/**
	 * Fixed serialVersionUID: changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2608150958872259266L;

	/**
	 * String codes for VITALSIGN_IS_WEB ("1" web, "0" local); since the flag is a String, compare
	 * it with equals against these constants, not with ==.
	 */
	public final static String IS_WEB = "1";
	public final static String IS_NOT_WEB = "0";
	/**
	 * 体温单名
	 */
	private String TITLE;
	/**
	 * 体温单的周数
	 */
	private String WEEK_NO;
	/**
	 * 患者id
	 */
	private String PATIENT_ID;
	/**
	 * 患者visit_id
	 */
	private String VISIT_ID;
	/**
	 * 医院编号
	 */
	private String HOSPITAL_NO;
	/**
	 * 体温单开始日期
	 */
	private String START_DATE;
	/**
	 * 体温单结束日期
	 */
	private String END_DATE;
	/**
	 * 跳转路径
	 */
	private String VITALSIGN_PATH;
	/**
	 * 是否Web页面 0-本地应用 1-Web页面
	 */
	private String VITALSIGN_IS_WEB;
	/**
	 * 体温单地址（是网络地址，启动浏览器进行加载）
	 */
	private String VITALSIGN_URL;

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getWEEK_NO() {
		return WEEK_NO;
	}

	public void setWEEK_NO(String wEEK_NO) {
		WEEK_NO = wEEK_NO;
	}

	public String getPATIENT_ID() {
		return PATIENT_ID;
	}

	public void setPATIENT_ID(String pATIENT_ID) {
		PATIENT_ID = pATIENT_ID;
	}

	public String getVISIT_ID() {
		return VISIT_ID;
	}

	public void setVISIT_ID(String vISIT_ID) {
		VISIT_ID = vISIT_ID;
	}

	public String getHOSPITAL_NO() {
		return HOSPITAL_NO;
	}

	public void setHOSPITAL_NO(String hOSPITAL_NO) {
		HOSPITAL_NO = hOSPITAL_NO;
	}

	public String getSTART_DATE() {
		return START_DATE;
	}

	public void setSTART_DATE(String sTART_DATE) {
		START_DATE = sTART_DATE;
	}

	public String getEND_DATE() {
		return END_DATE;
	}

	public void setEND_DATE(String eND_DATE) {
		END_DATE = eND_DATE;
	}

	public String getVITALSIGN_PATH() {
		return VITALSIGN_PATH;
	}

	public void setVITALSIGN_PATH(String vITALSIGN_PATH) {
		VITALSIGN_PATH = vITALSIGN_PATH;
	}

	/**
	 * Returns the raw flag, which may be null if it was never set; calling equals on the constant
	 * side avoids a NullPointerException.
	 */
	public String getVITALSIGN_IS_WEB() {
		return VITALSIGN_IS_WEB;
	}

	public void setVITALSIGN_IS_WEB(String vITALSIGN_IS_WEB) {
		VITALSIGN_IS_WEB = vITALSIGN_IS_WEB;
	}

	public String getVITALSIGN_URL() {
		return VITALSIGN_URL;
	}

	public void setVITALSIGN_URL(String vITALSIGN_URL) {
		VITALSIGN_URL = vITALSIGN_URL;
	}

}
