/*
 * Holds the patient, study and accession-number strings that identify an exam's images. The
 * setters store their snake_case parameters into the camelCase fields without any checks.
 */
package com.landatro.mobilecwr.bean;

/**
 * 检查图片
 * 
 * 
 */

public class ExamImage {

	private String patientId; // 病人标识
	private String studyId; // 检查标识
	private String accessionNum;// 检查申请图像序号

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patient_id) {
		this.patientId = patient_id;
	}

	public String getStudyId() {
		return studyId;
	}

	public void setStudyId(String study_id) {
		this.studyId = study_id;
	}

	public String getAccessionNum() {
		return accessionNum;
	}

	public void setAccessionNum(String accessionNum) {
		this.accessionNum = accessionNum;
	}

}
