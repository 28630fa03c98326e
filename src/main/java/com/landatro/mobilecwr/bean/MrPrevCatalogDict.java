/*
 * Groups one earlier visit, identified by patient id, visit id and hospital number, with that
 * visit's list of record catalog entries.
 */
package com.landatro.mobilecwr.bean;

import java.util.List;

/**
 * 既往就诊的病历目录，每次就诊一组
 */
public class MrPrevCatalogDict {
	private String PATIENT_ID;
	private String VISIT_ID;
	private String HOSPITAL_NO;
	/**
	 * Null until setCatalogDicts is called, so readers should allow for a missing list as well as
	 * an empty one.
	 */
	private List<MrCatalogList> catalogDicts;

	public String getPATIENT_ID() {
		return PATIENT_ID;
	}

	public void setPATIENT_ID(String PATIENT_ID) {
		this.PATIENT_ID = PATIENT_ID;
	}

	public String getVISIT_ID() {
		return VISIT_ID;
	}

	public void setVISIT_ID(String VISIT_ID) {
		this.VISIT_ID = VISIT_ID;
	}

	public String getHOSPITAL_NO() {
		return HOSPITAL_NO;
	}

	public void setHOSPITAL_NO(String HOSPITAL_NO) {
		this.HOSPITAL_NO = HOSPITAL_NO;
	}

	public List<MrCatalogList> getCatalogDicts() {
		return catalogDicts;
	}

	public void setCatalogDicts(List<MrCatalogList> catalogDicts) {
		this.catalogDicts = catalogDicts;
	}
}
