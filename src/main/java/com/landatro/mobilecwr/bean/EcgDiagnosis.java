/*
 * Carries one ECG diagnosis as strings: reservation number, test name, apply and audit times,
 * auditing doctor, diagnosis text and ECG category. It is Serializable with no declared
 * serialVersionUID, so the JVM derives one from the class shape, and adding or renaming a field
 * stops previously serialized instances from being read back.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

/**
 * 心电诊断
 * 
 */
public class EcgDiagnosis implements Serializable {

	private String ReservationNo; // 预约单号	
	private String TEST_TYPE_NAME; // 检查名称
	private String APPLY_TIME; // 检查申请时间
	private String AUDIT_TIME; // 审核报告时间
	private String AUDIT_DOCTOR; // 审核医生
	private String DIAG_EX; // 诊断结果
	private String ECG_TYPE; // 心电分类

	/**
	 * JavaBeans introspection names this property reservationNo, with a lowercase first letter,
	 * while the field is ReservationNo, so field-based and property-based mappers see different
	 * names.
	 */
	public String getReservationNo() {
		return ReservationNo;
	}

	public void setReservationNo(String reservationNo) {
		ReservationNo = reservationNo;
	}

	public String getTEST_TYPE_NAME() {
		return TEST_TYPE_NAME;
	}

	public void setTEST_TYPE_NAME(String tEST_TYPE_NAME) {
		TEST_TYPE_NAME = tEST_TYPE_NAME;
	}

	public String getAPPLY_TIME() {
		return APPLY_TIME;
	}

	public void setAPPLY_TIME(String aPPLY_TIME) {
		APPLY_TIME = aPPLY_TIME;
	}

	public String getAUDIT_TIME() {
		return AUDIT_TIME;
	}

	public void setAUDIT_TIME(String aUDIT_TIME) {
		AUDIT_TIME = aUDIT_TIME;
	}

	public String getAUDIT_DOCTOR() {
		return AUDIT_DOCTOR;
	}

	public void setAUDIT_DOCTOR(String aUDIT_DOCTOR) {
		AUDIT_DOCTOR = aUDIT_DOCTOR;
	}

	public String getDIAG_EX() {
		return DIAG_EX;
	}

	public void setDIAG_EX(String dIAG_EX) {
		DIAG_EX = dIAG_EX;
	}

	public String getECG_TYPE() {
		return ECG_TYPE;
	}

	public void setECG_TYPE(String eCG_TYPE) {
		ECG_TYPE = eCG_TYPE;
	}

}
