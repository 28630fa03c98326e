/*
 * Plain data holder for one vital-sign dictionary entry: its number, name, units, data type,
 * allowed range, time point and time cell, display order, parent sign, newborn flag, PAD display
 * flag, sync date and hospital number. Every field is a String, including the numeric-looking
 * range and display order, so comparing or sorting by value needs parsing first. Each accessor
 * only reads or writes its own field; nothing is validated, defaulted or derived.
 */
package com.landatro.mobilecwr.bean;

/**
 * @ClassName: VitalSignDict
 * @Description: 字典表
 * 
 */
public class VitalSignDict {

	/** 体征号 */
	private String VITAL_SIGNS_NO;
	/** 体征名称 */
	private String VITAL_SIGNS;
	/** 单位 */
	private String UNITS;
	/** 数据类型 */
	private String DATA_TYPE;
	/** 最大值 */
	private String MAX_VALUE;
	/** 最小值 */
	private String MIN_VALUE;
	/** 时间点 */
	private String TIME_POINT;
	/** 时间单元 */
	private String TIME_CELL;
	/** 显示次序 */
	private String DISPLAY_ORDER;
	/** 上级体征号 */
	private String PARENT_VITAL_SIGNS;
	/** 新生儿标志 0-非新生儿、1-新生儿 */
	private String BABY_FLAG;
	/** PAD是否显示 */
	private String SHOW_HOME;
	/** 同步时间 */
	private String SYNC_DATE;
	/** 所属医院编号(缺省登录的院区) */
	private String HOSPITAL_NO;

	public String getVITAL_SIGNS_NO() {
		return VITAL_SIGNS_NO;
	}

	public void setVITAL_SIGNS_NO(String vITAL_SIGNS_NO) {
		VITAL_SIGNS_NO = vITAL_SIGNS_NO;
	}

	public String getVITAL_SIGNS() {
		return VITAL_SIGNS;
	}

	public void setVITAL_SIGNS(String vITAL_SIGNS) {
		VITAL_SIGNS = vITAL_SIGNS;
	}

	public String getUNITS() {
		return UNITS;
	}

	public void setUNITS(String uNITS) {
		UNITS = uNITS;
	}

	public String getDATA_TYPE() {
		return DATA_TYPE;
	}

	public void setDATA_TYPE(String dATA_TYPE) {
		DATA_TYPE = dATA_TYPE;
	}

	/**
	 * The bound is kept as text, unlike the double MAX_VALUE in VitalsignRecList, and an empty or
	 * non-numeric string is stored unchanged.
	 */
	public String getMAX_VALUE() {
		return MAX_VALUE;
	}

	public void setMAX_VALUE(String mAX_VALUE) {
		MAX_VALUE = mAX_VALUE;
	}

	public String getMIN_VALUE() {
		return MIN_VALUE;
	}

	public void setMIN_VALUE(String mIN_VALUE) {
		MIN_VALUE = mIN_VALUE;
	}

	public String getTIME_POINT() {
		return TIME_POINT;
	}

	public void setTIME_POINT(String tIME_POINT) {
		TIME_POINT = tIME_POINT;
	}

	public String getTIME_CELL() {
		return TIME_CELL;
	}

	public void setTIME_CELL(String tIME_CELL) {
		TIME_CELL = tIME_CELL;
	}

	/**
	 * Display order is text, so sorting on it directly is lexical: "10" sorts before "9" unless
	 * the caller parses it first.
	 */
	public String getDISPLAY_ORDER() {
		return DISPLAY_ORDER;
	}

	public void setDISPLAY_ORDER(String dISPLAY_ORDER) {
		DISPLAY_ORDER = dISPLAY_ORDER;
	}

	public String getPARENT_VITAL_SIGNS() {
		return PARENT_VITAL_SIGNS;
	}

	public void setPARENT_VITAL_SIGNS(String pARENT_VITAL_SIGNS) {
		PARENT_VITAL_SIGNS = pARENT_VITAL_SIGNS;
	}

	/**
	 * The setter accepts any string, not only the "0" and "1" codes named in the field comment.
	 */
	public String getBABY_FLAG() {
		return BABY_FLAG;
	}

	public void setBABY_FLAG(String bABY_FLAG) {
		BABY_FLAG = bABY_FLAG;
	}

	public String getSHOW_HOME() {
		return SHOW_HOME;
	}

	public void setSHOW_HOME(String sHOW_HOME) {
		SHOW_HOME = sHOW_HOME;
	}

	public String getSYNC_DATE() {
		return SYNC_DATE;
	}

	public void setSYNC_DATE(String sYNC_DATE) {
		SYNC_DATE = sYNC_DATE;
	}

	public String getHOSPITAL_NO() {
		return HOSPITAL_NO;
	}

	public void setHOSPITAL_NO(String hOSPITAL_NO) {
		HOSPITAL_NO = hOSPITAL_NO;
	}

}
