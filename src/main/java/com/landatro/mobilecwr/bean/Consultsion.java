package com.landatro.mobilecwr.bean;

import java.io.Serializable;

/**
 * One consultation record. Columns the field comments mark as NUMERIC (DEPT_CODE, STATUS,
 * DOCTOR_ID, VISIT_ID) are kept as String, so values pass through unparsed and comparisons must be
 * string comparisons. All fields start null; no constructor sets defaults.
 */
public class Consultsion implements Serializable {

	/**
	 * Fixed so the serialized form stays readable across recompiles. Changing it makes instances
	 * serialized under the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4109090482209886936L;

	private String CONFIRM_REMARKS; // 会诊意见

	private String DEPT_CODE; // NUMERIC (22) 申请会诊科室ID

	private String STATUS; // NUMERIC (38) 会诊状态

	/**
	 * Separate from STATUS: each has its own getter and setter, and setting one leaves the other
	 * unchanged.
	 */
	private String CONSULT_STATUS; // 会诊记录状态

	private String DEPTGROUP; // VARCHAR2 (50) 部门名称

	private String DOCTOR_ID; // NUMERIC (22) 申请会诊医生

	private String INP_NO; // VARCHAR2 (60) 住院号

	private String NAME; // NVARCHAR2 (20) 姓名

	private String TREAT_USER_NAME; // VARCHAR2 (50) 被邀请会诊医生名称

	private String VISIT_ID; // NUMERIC (22) 就诊号

	private String BED_LABEL; // 床号
	private String CONFIRM_DATE_TIME;
	private String TREAT_DATE_TIME;
	private String AUDIT_LAST_ID;
	private String EVALUATE_CONTENT;// 评价内容
	private String APPLY_DETAIL_ID;// 会诊申请单号数字
	private String PATIENT_ID;
	private String APPLYID;
	private String FILE_UNIQUE_ID; // 会诊单唯一ID
	private String CONSULT_CLASS; // 会诊类别
	private String CONSULT_DEADLINE; // 届时操作
	/**
	 * Held as text, so the codes are compared as "0" and "1", not as integers.
	 */
	private String CONSULT_FLAG; // 0正常 1延迟
	private String CONSULT_INVITE_TIME; // 首次邀请时间
	private String CONSULT_REASON; // 会诊原因
	private String DEPT_NAME; // 申请科室
	private String DOCTOR_NAME; // 申请医生
	private String APPLICATION_DEPT_PHONE; // 会诊科室电话会诊申请单

	/**
	 * @return the cONSULT_INVITE_TIME
	 */
	public String getCONSULT_INVITE_TIME() {
		return CONSULT_INVITE_TIME;
	}

	/**
	 * @param cONSULT_INVITE_TIME
	 *            the cONSULT_INVITE_TIME to set
	 */
	public void setCONSULT_INVITE_TIME(String cONSULT_INVITE_TIME) {
		CONSULT_INVITE_TIME = cONSULT_INVITE_TIME;
	}

	/**
	 * @return the cONSULT_CLASS
	 */
	public String getCONSULT_CLASS() {
		return CONSULT_CLASS;
	}

	/**
	 * @param cONSULT_CLASS
	 *            the cONSULT_CLASS to set
	 */
	public void setCONSULT_CLASS(String cONSULT_CLASS) {
		CONSULT_CLASS = cONSULT_CLASS;
	}

	/**
	 * @return the cONSULT_REASON
	 */
	public String getCONSULT_REASON() {
		return CONSULT_REASON;
	}

	/**
	 * @param cONSULT_REASON
	 *            the cONSULT_REASON to set
	 */
	public void setCONSULT_REASON(String cONSULT_REASON) {
		CONSULT_REASON = cONSULT_REASON;
	}

	/**
	 * @return the cONSULT_DEADLINE
	 */
	public String getCONSULT_DEADLINE() {
		return CONSULT_DEADLINE;
	}

	/**
	 * @param cONSULT_DEADLINE
	 *            the cONSULT_DEADLINE to set
	 */
	public void setCONSULT_DEADLINE(String cONSULT_DEADLINE) {
		CONSULT_DEADLINE = cONSULT_DEADLINE;
	}

	/**
	 * @return the dEPT_NAME
	 */
	public String getDEPT_NAME() {
		return DEPT_NAME;
	}

	/**
	 * @param dEPT_NAME
	 *            the dEPT_NAME to set
	 */
	public void setDEPT_NAME(String dEPT_NAME) {
		DEPT_NAME = dEPT_NAME;
	}

	/**
	 * @return the DOCTOR_NAME
	 */
	public String getDOCTOR_NAME() {
		return DOCTOR_NAME;
	}

	/**
	 * @param dOCTOR_NAME
	 *            the DOCTOR_NAME to set
	 */
	public void setDOCTOR_NAME(String dOCTOR_NAME) {
		DOCTOR_NAME = dOCTOR_NAME;
	}

	/**
	 * @return the aPPLICATION_DEPT_PHONE
	 */
	public String getAPPLICATION_DEPT_PHONE() {
		return APPLICATION_DEPT_PHONE;
	}

	/**
	 * @param aPPLICATION_DEPT_PHONE
	 *            the aPPLICATION_DEPT_PHONE to set
	 */
	public void setAPPLICATION_DEPT_PHONE(String aPPLICATION_DEPT_PHONE) {
		APPLICATION_DEPT_PHONE = aPPLICATION_DEPT_PHONE;
	}

	/**
	 * @return the nAME
	 */
	public String getNAME() {
		return NAME;
	}

	/**
	 * @param nAME
	 *            the nAME to set
	 */
	public void setNAME(String nAME) {
		NAME = nAME;
	}

	/**
	 * @return the vISIT_ID
	 */
	public String getVISIT_ID() {
		return VISIT_ID;
	}

	/**
	 * @param vISIT_ID
	 *            the vISIT_ID to set
	 */
	public void setVISIT_ID(String vISIT_ID) {
		VISIT_ID = vISIT_ID;
	}

	/**
	 * @return the pATIENT_ID
	 */
	public String getPATIENT_ID() {
		return PATIENT_ID;
	}

	/**
	 * @param pATIENT_ID
	 *            the pATIENT_ID to set
	 */
	public void setPATIENT_ID(String pATIENT_ID) {
		PATIENT_ID = pATIENT_ID;
	}

	/**
	 * @return the bED_LABEL
	 */
	public String getBED_LABEL() {
		return BED_LABEL;
	}

	/**
	 * @param bED_LABEL
	 *            the bED_LABEL to set
	 */
	public void setBED_LABEL(String bED_LABEL) {
		BED_LABEL = bED_LABEL;
	}

	/**
	 * @return the sTATUS
	 */
	public String getSTATUS() {
		return STATUS;
	}

	/**
	 * @param sTATUS
	 *            the sTATUS to set
	 */
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	/**
	 * @return the cONFIRM_DATE_TIME
	 */
	public String getCONFIRM_DATE_TIME() {
		return CONFIRM_DATE_TIME;
	}

	/**
	 * @param cONFIRM_DATE_TIME
	 *            the cONFIRM_DATE_TIME to set
	 */
	public void setCONFIRM_DATE_TIME(String cONFIRM_DATE_TIME) {
		CONFIRM_DATE_TIME = cONFIRM_DATE_TIME;
	}

	public String getTREAT_DATE_TIME() {
		return TREAT_DATE_TIME;
	}

	public void setTREAT_DATE_TIME(String tREAT_DATE_TIME) {
		TREAT_DATE_TIME = tREAT_DATE_TIME;
	}

	public String getAUDIT_LAST_ID() {
		return AUDIT_LAST_ID;
	}

	public void setAUDIT_LAST_ID(String aUDIT_LAST_ID) {
		AUDIT_LAST_ID = aUDIT_LAST_ID;
	}

	public String getCONFIRM_REMARKS() {
		return CONFIRM_REMARKS;
	}

	public void setCONFIRM_REMARKS(String cONFIRM_REMARKS) {
		CONFIRM_REMARKS = cONFIRM_REMARKS;
	}

	/**
	 * @return the EVALUATE_CONTENT
	 */
	public String getEVALUATE_CONTENT() {
		return EVALUATE_CONTENT;
	}

	/**
	 * @param EVALUATE_CONTENT
	 *            the EVALUATE_CONTENT to set
	 */
	public void setEVALUATE_CONTENT(String EVALUATE_CONTENT) {
		// The parameter has the same name as the field, so "this." is required. Without it the
		// assignment would set the parameter to itself and leave the field null.
		this.EVALUATE_CONTENT = EVALUATE_CONTENT;
	}

	public String getAPPLY_DETAIL_ID() {
		return APPLY_DETAIL_ID;
	}

	public void setAPPLY_DETAIL_ID(String APPLY_DETAIL_ID) {
		// Same shadowing as setEVALUATE_CONTENT: dropping "this." would leave APPLY_DETAIL_ID
		// unchanged.
		this.APPLY_DETAIL_ID = APPLY_DETAIL_ID;
	}

	/**
	 * @return the aPPLYID
	 */
	public String getAPPLYID() {
		return APPLYID;
	}

	/**
	 * @param aPPLYID
	 *            the aPPLYID to set
	 */
	public void setAPPLYID(String aPPLYID) {
		APPLYID = aPPLYID;
	}

	/**
	 * @return the fILE_UNIQUE_ID
	 */
	public String getFILE_UNIQUE_ID() {
		return FILE_UNIQUE_ID;
	}

	/**
	 * @param fILE_UNIQUE_ID
	 *            the fILE_UNIQUE_ID to set
	 */
	public void setFILE_UNIQUE_ID(String fILE_UNIQUE_ID) {
		FILE_UNIQUE_ID = fILE_UNIQUE_ID;
	}

	/**
	 * @return the dEPT_CODE
	 */
	public String getDEPT_CODE() {
		return DEPT_CODE;
	}

	/**
	 * @param dEPT_CODE
	 *            the dEPT_CODE to set
	 */
	public void setDEPT_CODE(String dEPT_CODE) {
		DEPT_CODE = dEPT_CODE;
	}

	/**
	 * @return the cONSULT_STATUS
	 */
	public String getCONSULT_STATUS() {
		return CONSULT_STATUS;
	}

	/**
	 * @param cONSULT_STATUS
	 *            the cONSULT_STATUS to set
	 */
	public void setCONSULT_STATUS(String cONSULT_STATUS) {
		CONSULT_STATUS = cONSULT_STATUS;
	}

	/**
	 * @return the dEPTGROUP
	 */
	public String getDEPTGROUP() {
		return DEPTGROUP;
	}

	/**
	 * @param dEPTGROUP
	 *            the dEPTGROUP to set
	 */
	public void setDEPTGROUP(String dEPTGROUP) {
		DEPTGROUP = dEPTGROUP;
	}

	/**
	 * @return the DOCTOR_ID
	 */
	public String getDOCTOR_ID() {
		return DOCTOR_ID;
	}

	/**
	 * @param dOCTOR_ID
	 *            the DOCTOR_ID to set
	 */
	public void setDOCTOR_ID(String dOCTOR_ID) {
		DOCTOR_ID = dOCTOR_ID;
	}

	/**
	 * @return the CONSULT_FLAG
	 */
	public String getCONSULT_FLAG() {
		return CONSULT_FLAG;
	}

	/**
	 * @param CONSULT_FLAG
	 *            the CONSULT_FLAG to set
	 */
	public void setCONSULT_FLAG(String CONSULT_FLAG) {
		// Same shadowing; "this." is what stores the flag.
		this.CONSULT_FLAG = CONSULT_FLAG;
	}

	/**
	 * @return the INP_NO
	 */
	public String getINP_NO() {
		return INP_NO;
	}

	/**
	 * @param iNP_NO
	 *            the iNP_NO to set
	 */
	public void setINP_NO(String iNP_NO) {
		INP_NO = iNP_NO;
	}

	/**
	 * @return the TREAT_USER_NAME
	 */
	public String getTREAT_USER_NAME() {
		return TREAT_USER_NAME;
	}

	/**
	 * @param TREAT_USER_NAME
	 *            the TREAT_USER_NAME to set
	 */
	public void setTREAT_USER_NAME(String TREAT_USER_NAME) {
		// Same shadowing; without "this." TREAT_USER_NAME is never set.
		this.TREAT_USER_NAME = TREAT_USER_NAME;
	}

}
