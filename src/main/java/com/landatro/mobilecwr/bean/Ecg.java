/*
 * Holds one ECG record as plain strings: patient, visit and hospital identifiers, the test item
 * name, operate and audit times, an image path, and FTP host, port, user name and password.
 * Accessors only store and return values, with no parsing, trimming or null checks.
 */
package com.landatro.mobilecwr.bean;

public class Ecg {

	private String PATIENT_ID;
	private String VISIT_ID; // 就诊次数
	private String HOSPITAL_NO;
	private String TEST_ITEM_NAME;
	private String OPERATE_TIME;
	private String AUDIT_TIME;
	private String IMGPATH;

	/**
	 * Each record carries its own FTP settings, and the port is a String, so a caller that opens a
	 * connection must parse it and handle a null or non-numeric value.
	 */
	private String FTP_IP;
	private String FTP_PORT;
	private String FTP_USERNAME;
	private String FTP_PWD;

	/**
	 * Because the first two letters are uppercase, JavaBeans introspection names this property
	 * PATIENT_ID, so property names match the field names.
	 */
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

	public String getTEST_ITEM_NAME() {
		return TEST_ITEM_NAME;
	}

	public void setTEST_ITEM_NAME(String tEST_ITEM_NAME) {
		TEST_ITEM_NAME = tEST_ITEM_NAME;
	}

	public String getOPERATE_TIME() {
		return OPERATE_TIME;
	}

	public void setOPERATE_TIME(String oPERATE_TIME) {
		OPERATE_TIME = oPERATE_TIME;
	}

	public String getAUDIT_TIME() {
		return AUDIT_TIME;
	}

	public void setAUDIT_TIME(String aUDIT_TIME) {
		AUDIT_TIME = aUDIT_TIME;
	}

	public String getIMGPATH() {
		return IMGPATH;
	}

	public void setIMGPATH(String iMGPATH) {
		IMGPATH = iMGPATH;
	}

	public String getFTP_IP() {
		return FTP_IP;
	}

	public void setFTP_IP(String fTP_IP) {
		FTP_IP = fTP_IP;
	}

	public String getFTP_PORT() {
		return FTP_PORT;
	}

	public void setFTP_PORT(String fTP_PORT) {
		FTP_PORT = fTP_PORT;
	}

	public String getFTP_USERNAME() {
		return FTP_USERNAME;
	}

	public void setFTP_USERNAME(String fTP_USERNAME) {
		FTP_USERNAME = fTP_USERNAME;
	}

	public String getFTP_PWD() {
		return FTP_PWD;
	}

	public void setFTP_PWD(String fTP_PWD) {
		FTP_PWD = fTP_PWD;
	}


}
