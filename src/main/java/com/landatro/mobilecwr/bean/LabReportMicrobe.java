/*
 * Holds one microbiology result row for a lab report: the identifying fields it shares with
 * LabReportItem (LAB_APPLY_NO, LAB_ITEM_CODE, LAB_ITEM_NAME, HOSPITAL_NO) plus the MICRO_*,
 * ANTI_*, SUS* and range text. All thirteen fields are strings with plain getters and setters, so
 * no code is resolved and no value is checked here.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

/**
 * Like the other lab beans, this class implements Serializable, which allows Java
 * serialization of any LabReport holding a non-empty list of these.
 */
public class LabReportMicrobe implements Serializable {
	
	/**
	 * Lists of these rows are held by LabReport.LABREPORTMICROBE; this copy of the request number
	 * is not checked against the owning report.
	 */
	private String LAB_APPLY_NO;
	private String LAB_ITEM_CODE;
	private String LAB_ITEM_NAME;
	
	/**
	 * MICRO_NAME and ANTI_NAME each have a number field further down (MICRO_NO, ANTI_NO); they are
	 * set separately, and nothing here checks that a name and its number agree.
	 */
	private String MICRO_NAME;
	private String ANTI_NAME;
	private String SUSCEPT;
	private String SUSQUAN;
	private String REF_RANGE;
	private String DESC_NAME;
	private String HOSPITAL_NO;
	private String RESULTNO;

	private String MICRO_NO;
	private String ANTI_NO;
	
	
	public String getLAB_APPLY_NO() {
		return LAB_APPLY_NO;
	}
	public void setLAB_APPLY_NO(String lAB_APPLY_NO) {
		LAB_APPLY_NO = lAB_APPLY_NO;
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
	public String getMICRO_NAME() {
		return MICRO_NAME;
	}
	public void setMICRO_NAME(String mICRO_NAME) {
		MICRO_NAME = mICRO_NAME;
	}
	public String getANTI_NAME() {
		return ANTI_NAME;
	}
	public void setANTI_NAME(String aNTI_NAME) {
		ANTI_NAME = aNTI_NAME;
	}
	public String getSUSCEPT() {
		return SUSCEPT;
	}
	public void setSUSCEPT(String sUSCEPT) {
		SUSCEPT = sUSCEPT;
	}
	public String getSUSQUAN() {
		return SUSQUAN;
	}
	public void setSUSQUAN(String sUSQUAN) {
		SUSQUAN = sUSQUAN;
	}
	public String getREF_RANGE() {
		return REF_RANGE;
	}
	public void setREF_RANGE(String rEF_RANGE) {
		REF_RANGE = rEF_RANGE;
	}
	public String getDESC_NAME() {
		return DESC_NAME;
	}
	public void setDESC_NAME(String dESC_NAME) {
		DESC_NAME = dESC_NAME;
	}
	public String getHOSPITAL_NO() {
		return HOSPITAL_NO;
	}
	public void setHOSPITAL_NO(String hOSPITAL_NO) {
		HOSPITAL_NO = hOSPITAL_NO;
	}
	public String getRESULTNO() {
		return RESULTNO;
	}
	public void setRESULTNO(String rESULTNO) {
		RESULTNO = rESULTNO;
	}
	public String getMICRO_NO() {
		return MICRO_NO;
	}
	public void setMICRO_NO(String mICRO_NO) {
		MICRO_NO = mICRO_NO;
	}
	public String getANTI_NO() {
		return ANTI_NO;
	}
	public void setANTI_NO(String aNTI_NO) {
		ANTI_NO = aNTI_NO;
	}
	
}
