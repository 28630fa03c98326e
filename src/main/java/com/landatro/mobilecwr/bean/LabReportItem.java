/*
 * Holds one result row of a lab report as plain string fields with getters and setters, including
 * the numeric-looking RESULT, RESULT_RANGE and PRINT_ORDER, so no value is parsed or checked here.
 * It repeats LAB_APPLY_NO, SPECIMEN_NO, REPORT_DATE_TIME, SYNC_DATE, HOSPITAL_NO and PARITEMNO
 * under the same names that LabReport uses, but nothing here keeps the two copies in step.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

/**
 * @desc    化验明细项目
 */
public class LabReportItem implements Serializable {

	private String LAB_APPLY_NO;		//化验申请单号
	/**
	 * The result is kept as text, unlike the double RESULT in LabReportTrendItem, so any
	 * conversion to a number, and any handling of non-numeric results, happens outside this class.
	 */
	private String RESULT;              //结果
	private String UNITS;				//单位
	/**
	 * The range stays raw text; LabReportTrend holds separate float START_RANGE and END_RANGE, and
	 * nothing here splits one into the other.
	 */
	private String RESULT_RANGE;
	private String STATUS;
	private String NOTE;
	private String LAB_ITEM_CODE;
	private String LAB_ITEM_NAME;
	/**
	 * This is stored as a string, so sorting rows by it compares text: "10" sorts before "2"
	 * unless the value is parsed first.
	 */
	private String PRINT_ORDER;
	private String ITEM_NO;
	private String PARITEMNO;
	private String LAB_ITEM_SNAME;
	private String SPECIMEN_NO;
	private String REPORT_DATE_TIME;
	private String SYNC_DATE;
	private String HOSPITAL_NO;       //化验单号
	
	public String getLAB_APPLY_NO() {
		return LAB_APPLY_NO;
	}
	public void setLAB_APPLY_NO(String lAB_APPLY_NO) {
		LAB_APPLY_NO = lAB_APPLY_NO;
	}
	public String getRESULT() {
		return RESULT;
	}
	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}
	public String getUNITS() {
		return UNITS;
	}
	public void setUNITS(String uNITS) {
		UNITS = uNITS;
	}
	public String getRESULT_RANGE() {
		return RESULT_RANGE;
	}
	public void setRESULT_RANGE(String rESULT_RANGE) {
		RESULT_RANGE = rESULT_RANGE;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getNOTE() {
		return NOTE;
	}
	public void setNOTE(String nOTE) {
		NOTE = nOTE;
	}
	public String getLAB_ITEM_CODE() {
		return LAB_ITEM_CODE;
	}
	public void setLAB_ITEM_CODE(String lAB_ITEM_CODE) {
		LAB_ITEM_CODE = lAB_ITEM_CODE;
	}
	public String getLAB_ITEM_NAME() {
		return LAB_ITEM_NAME;
	}
	public void setLAB_ITEM_NAME(String lAB_ITEM_NAME) {
		LAB_ITEM_NAME = lAB_ITEM_NAME;
	}
	public String getPRINT_ORDER() {
		return PRINT_ORDER;
	}
	public void setPRINT_ORDER(String pRINT_ORDER) {
		PRINT_ORDER = pRINT_ORDER;
	}
	public String getITEM_NO() {
		return ITEM_NO;
	}
	public void setITEM_NO(String iTEM_NO) {
		ITEM_NO = iTEM_NO;
	}
	public String getPARITEMNO() {
		return PARITEMNO;
	}
	public void setPARITEMNO(String pARITEMNO) {
		PARITEMNO = pARITEMNO;
	}
	public String getLAB_ITEM_SNAME() {
		return LAB_ITEM_SNAME;
	}
	public void setLAB_ITEM_SNAME(String lAB_ITEM_SNAME) {
		LAB_ITEM_SNAME = lAB_ITEM_SNAME;
	}
	public String getSPECIMEN_NO() {
		return SPECIMEN_NO;
	}
	public void setSPECIMEN_NO(String sPECIMEN_NO) {
		SPECIMEN_NO = sPECIMEN_NO;
	}
	public String getREPORT_DATE_TIME() {
		return REPORT_DATE_TIME;
	}
	public void setREPORT_DATE_TIME(String rEPORT_DATE_TIME) {
		REPORT_DATE_TIME = rEPORT_DATE_TIME;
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
