/*
 * Plain data holder for one recorded vital-sign reading: patient and visit, recording date and
 * time point, sign name, number, value and units, plus sync date, hospital, recorder and entry
 * time. Values and dates are stored as unparsed Strings, and each accessor only reads or writes
 * its field.
 */
package com.landatro.mobilecwr.bean;

/**
 * @ClassName: VitalsignRec
 * @Description: 查体表-单项
 * 
 */
public class VitalsignRec {

	/** 患者id */
	private String PATIENT_ID;
	/** 住院次数 */
	private String VISIT_ID;
	/** 记录时间 */
	private String RECORDING_DATE;
	/** 时间点 */
	private String TIME_POINT;
	/** 体征名称 */
	private String VITAL_SIGNS;
	/** 体征值 */
	private String VITAL_SIGNS_VALUES;
	/** 单位 */
	private String UNITS;
	/** 体征号 */
	private String VITAL_SIGNS_NO;
	/** 同步时间 */
	private String SYNC_DATE;
	/** 所属医院编号(缺省登录的院区) */
	private String HOSPITAL_NO;
	/** 录入人 */
	private String RECORDER;
	/** 录入时间 */
	private String RECORDER_DATE;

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

	public String getRECORDING_DATE() {
		return RECORDING_DATE;
	}

	public void setRECORDING_DATE(String rECORDING_DATE) {
		RECORDING_DATE = rECORDING_DATE;
	}

	public String getTIME_POINT() {
		return TIME_POINT;
	}

	public void setTIME_POINT(String tIME_POINT) {
		TIME_POINT = tIME_POINT;
	}

	public String getVITAL_SIGNS() {
		return VITAL_SIGNS;
	}

	public void setVITAL_SIGNS(String vITAL_SIGNS) {
		VITAL_SIGNS = vITAL_SIGNS;
	}

	/**
	 * The reading is kept as raw text; any numeric use must parse it, as getValidValue in
	 * VitalsignRecList does for its own slots.
	 */
	public String getVITAL_SIGNS_VALUES() {
		return VITAL_SIGNS_VALUES;
	}

	public void setVITAL_SIGNS_VALUES(String vITAL_SIGNS_VALUES) {
		VITAL_SIGNS_VALUES = vITAL_SIGNS_VALUES;
	}

	public String getUNITS() {
		return UNITS;
	}

	public void setUNITS(String uNITS) {
		UNITS = uNITS;
	}

	public String getVITAL_SIGNS_NO() {
		return VITAL_SIGNS_NO;
	}

	public void setVITAL_SIGNS_NO(String vITAL_SIGNS_NO) {
		VITAL_SIGNS_NO = vITAL_SIGNS_NO;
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

	public String getRECORDER() {
		return RECORDER;
	}

	public void setRECORDER(String rECORDER) {
		RECORDER = rECORDER;
	}

	/**
	 * RECORDER_DATE is a separate field from RECORDING_DATE; by their field comments one is when
	 * the entry was made and the other the recording time of the reading.
	 */
	public String getRECORDER_DATE() {
		return RECORDER_DATE;
	}

	public void setRECORDER_DATE(String rECORDER_DATE) {
		RECORDER_DATE = rECORDER_DATE;
	}

}
