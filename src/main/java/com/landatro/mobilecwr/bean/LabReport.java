/*
 * Carries one lab test report as a plain mutable bean: patient and request identifiers, timing and
 * status text, and two child lists, one of LabReportItem result rows and one of LabReportMicrobe
 * rows. Every field is a string except the two int report numbers and the two lists, so no date,
 * flag or range is parsed or checked here. The two public constants give the values that mark a
 * report as microbiological or deleted.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc    化验明细报告
 */
public class LabReport implements Serializable {
	
	private String LAB_APPLY_NO;		//化验申请单号
	private String REPORT_DATE_TIME;	//化验报告日期时间
	private String IS_VALID;			//化验结果是否有效
	private String SPECIMEN;			//标本
	private String SPECIMEN_NO;			//标本编号
	private String PARITEMNO;
	private String PARITEMNAME;
	private String PATIENT_ID;			//病人号
	private String VISIT_ID;			//病人标识
	private String INP_NO;				//住院号
	private String ORDER_CODE;			//医嘱号
	private String ORDER_TEXT;			//医嘱信息
	private String HOSPITAL_NO;			//化验单号
	private String SYNC_DATE;			//同步日期
	/**
	 * These are primitive ints, so an unset report number reads as 0 rather than null.
	 */
	private int    L_NUM;  				//报告单编号
	private int    H_NUM;  				//报告单父编号
	
	private String REPORT_DATE;			//报告日期
	private String RISE;				//大于
	private String REDUCE;				//小于
	
	/**
	 * The setter stores the caller's list reference and the getter returns that same object, so
	 * changes made through either are shared; the field stays null until it is set.
	 */
	private List<LabReportItem> LABREPORTITEMS; //化验明细列表
	
	private String DELETE_FLAG;			//删除标识：1-已删除
	
	/**
	 * It starts as an empty string rather than null, so a new report does not match IS_MICRO_FLAG,
	 * and equals can be called on the value unless a setter has stored null.
	 */
	private String MICRO_FLAG = "";			//是否是微生物:1,是；
	/**
	 * MICRO_FLAG holds this value when the report is microbiological; any other value, including
	 * the empty default, does not match it.
	 */
	public static final String IS_MICRO_FLAG = "1";
	
	/**
	 * Java serialization of a report succeeds only when both child lists and their elements are
	 * serializable; the element classes are, and the list objects are whatever the caller set.
	 */
	private List<LabReportMicrobe> LABREPORTMICROBE;
	
	private String LAST_MODIFY_DATE_TIME;
	
	/**
	 * DELETE_FLAG starts null, so calling equals on this constant rather than on the field avoids
	 * a NullPointerException for reports whose flag was never set.
	 */
	public static final String IS_DELETE_FLAG = "1";

	
	public String getLAB_APPLY_NO() {
		return LAB_APPLY_NO;
	}
	public void setLAB_APPLY_NO(String lAB_APPLY_NO) {
		LAB_APPLY_NO = lAB_APPLY_NO;
	}
	public String getREPORT_DATE_TIME() {
		return REPORT_DATE_TIME;
	}
	public void setREPORT_DATE_TIME(String rEPORT_DATE_TIME) {
		REPORT_DATE_TIME = rEPORT_DATE_TIME;
	}
	public String getIS_VALID() {
		return IS_VALID;
	}
	public void setIS_VALID(String iS_VALID) {
		IS_VALID = iS_VALID;
	}
	public String getSPECIMEN() {
		return SPECIMEN;
	}
	public void setSPECIMEN(String sPECIMEN) {
		SPECIMEN = sPECIMEN;
	}
	public String getSPECIMEN_NO() {
		return SPECIMEN_NO;
	}
	public void setSPECIMEN_NO(String sPECIMEN_NO) {
		SPECIMEN_NO = sPECIMEN_NO;
	}
	public String getPARITEMNO() {
		return PARITEMNO;
	}
	public void setPARITEMNO(String pARITEMNO) {
		PARITEMNO = pARITEMNO;
	}
	public String getPARITEMNAME() {
		return PARITEMNAME;
	}
	public void setPARITEMNAME(String pARITEMNAME) {
		PARITEMNAME = pARITEMNAME;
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
	public String getINP_NO() {
		return INP_NO;
	}
	public void setINP_NO(String iNP_NO) {
		INP_NO = iNP_NO;
	}
	public String getORDER_CODE() {
		return ORDER_CODE;
	}
	public void setORDER_CODE(String oRDER_CODE) {
		ORDER_CODE = oRDER_CODE;
	}
	public String getORDER_TEXT() {
		return ORDER_TEXT;
	}
	public void setORDER_TEXT(String oRDER_TEXT) {
		ORDER_TEXT = oRDER_TEXT;
	}
	public String getHOSPITAL_NO() {
		return HOSPITAL_NO;
	}
	public void setHOSPITAL_NO(String hOSPITAL_NO) {
		HOSPITAL_NO = hOSPITAL_NO;
	}
	public String getSYNC_DATE() {
		return SYNC_DATE;
	}
	public void setSYNC_DATE(String sYNC_DATE) {
		SYNC_DATE = sYNC_DATE;
	}
	public String getREPORT_DATE() {
		return REPORT_DATE;
	}
	public void setREPORT_DATE(String rEPORT_DATE) {
		REPORT_DATE = rEPORT_DATE;
	}
	public String getRISE() {
		return RISE;
	}
	public void setRISE(String rISE) {
		RISE = rISE;
	}
	public String getREDUCE() {
		return REDUCE;
	}
	public void setREDUCE(String rEDUCE) {
		REDUCE = rEDUCE;
	}
	public List<LabReportItem> getLABREPORTITEMS() {
		return LABREPORTITEMS;
	}
	public void setLABREPORTITEMS(List<LabReportItem> lABREPORTITEMS) {
		LABREPORTITEMS = lABREPORTITEMS;
	}
	public String getDELETE_FLAG() {
		return DELETE_FLAG;
	}
	public void setDELETE_FLAG(String dELETE_FLAG) {
		DELETE_FLAG = dELETE_FLAG;
	}
	public int getL_NUM() {
		return L_NUM;
	}
	public void setL_NUM(int l_NUM) {
		L_NUM = l_NUM;
	}
	public int getH_NUM() {
		return H_NUM;
	}
	public void setH_NUM(int h_NUM) {
		H_NUM = h_NUM;
	}
	public String getMICRO_FLAG() {
		return MICRO_FLAG;
	}
	public void setMICRO_FLAG(String mICRO_FLAG) {
		MICRO_FLAG = mICRO_FLAG;
	}
	public List<LabReportMicrobe> getLABREPORTMICROBE() {
		return LABREPORTMICROBE;
	}
	public void setLABREPORTMICROBE(List<LabReportMicrobe> lABREPORTMICROBE) {
		LABREPORTMICROBE = lABREPORTMICROBE;
	}
	/**
	 * @return the lAST_MODIFY_DATE_TIME
	 */
	public String getLAST_MODIFY_DATE_TIME() {
		return LAST_MODIFY_DATE_TIME;
	}
	/**
	 * @param lAST_MODIFY_DATE_TIME the lAST_MODIFY_DATE_TIME to set
	 */
	public void setLAST_MODIFY_DATE_TIME(String lAST_MODIFY_DATE_TIME) {
		LAST_MODIFY_DATE_TIME = lAST_MODIFY_DATE_TIME;
	}
}
