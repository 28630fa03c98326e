/*
 * Holds one patient favorite entry: the hospital and user it belongs to, the bed, the favorite ID
 * and flag, and the times it was saved and removed. It also holds patient and visit details: name,
 * sex, age, ID card number, admission and discharge times, and the clinic and inpatient numbers.
 * It is Serializable, and every field is a string with plain accessors.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

/**
 * 患者收藏
 */
public class Favorites implements Serializable {
	private String HOSPITAL_NO;
	private String USER_ID;
	private String BED_NO;
	private String FAVORITES_ID;
	/**
	 * FAVORITES_TIME, UN_FAVORITES_TIME and FAVORITES_FLAG are set independently: changing the
	 * flag fills in neither time, so a caller toggling a favorite must update the matching time
	 * itself.
	 */
	private String FAVORITES_TIME; // 收藏时间
	private String UN_FAVORITES_TIME; // 取消收藏时间
	private String FAVORITES_FLAG;
	private String VISIT_ID; // 就诊ID
	private String PATIENT_ID;
	private String NAME; // 姓名
	private String SEX; // 性别
	private String ID_NO; // 身份证
	/**
	 * INP_NO and INPATIENT_ID carry the same comment but are distinct fields; writing one leaves
	 * the other untouched, so a reader must know which one its data source fills.
	 */
	private String INP_NO; // 住院号
	private String ADMISSION_TIME; // 入院时间
	private String DISCHARGE_TIME; // 离院时间
	private String CLINIC_NO; // 门诊号
	/**
	 * AGE is a String, so Integer.parseInt on it throws NumberFormatException for null or
	 * non-numeric text.
	 */
	private String AGE;
	private String INPATIENT_ID; // 住院号

	public String getBED_NO() {
		return BED_NO;
	}

	public void setBED_NO(String bED_NO) {
		BED_NO = bED_NO;
	}

	public String getFAVORITES_ID() {
		return FAVORITES_ID;
	}

	public void setFAVORITES_ID(String fAVORITES_ID) {
		FAVORITES_ID = fAVORITES_ID;
	}

	public String getFAVORITES_FLAG() {
		return FAVORITES_FLAG;
	}

	public void setFAVORITES_FLAG(String fAVORITES_FLAG) {
		FAVORITES_FLAG = fAVORITES_FLAG;
	}

	public String getFAVORITES_TIME() {
		return FAVORITES_TIME;
	}

	public void setFAVORITES_TIME(String fAVORITES_TIME) {
		FAVORITES_TIME = fAVORITES_TIME;
	}

	public String getUN_FAVORITES_TIME() {
		return UN_FAVORITES_TIME;
	}

	public void setUN_FAVORITES_TIME(String uN_FAVORITES_TIME) {
		UN_FAVORITES_TIME = uN_FAVORITES_TIME;
	}

	public String getDISCHARGE_TIME() {
		return DISCHARGE_TIME;
	}

	public void setDISCHARGE_TIME(String dISCHARGE_TIME) {
		DISCHARGE_TIME = dISCHARGE_TIME;
	}

	public String getADMISSION_TIME() {
		return ADMISSION_TIME;
	}

	public void setADMISSION_TIME(String aDMISSION_TIME) {
		ADMISSION_TIME = aDMISSION_TIME;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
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

	public String getAGE() {
		return AGE;
	}

	public void setAGE(String aGE) {
		AGE = aGE;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public String getINPATIENT_ID() {
		return INPATIENT_ID;
	}

	public void setINPATIENT_ID(String iNPATIENT_ID) {
		INPATIENT_ID = iNPATIENT_ID;
	}

	public String getCLINIC_NO() {
		return CLINIC_NO;
	}

	public void setCLINIC_NO(String cLINIC_NO) {
		CLINIC_NO = cLINIC_NO;
	}

	public String getID_NO() {
		return ID_NO;
	}

	public void setID_NO(String iD_NO) {
		ID_NO = iD_NO;
	}

	public String getINP_NO() {
		return INP_NO;
	}

	public void setINP_NO(String iNP_NO) {
		INP_NO = iNP_NO;
	}

	public String getHOSPITAL_NO() {
		return HOSPITAL_NO;
	}

	public void setHOSPITAL_NO(String hOSPITAL_NO) {
		HOSPITAL_NO = hOSPITAL_NO;
	}

}
