/*
 * Describes one examination record as strings. It holds the identifiers that link patient, visit,
 * hospital, application, study and accession, and the exam class, subclass and item. It also holds
 * the physicians and department involved, the request, exam, report, sync and last-modify times,
 * report texts and URLs, and image path and count. Because times, counts and flags are all
 * Strings, the class does no parsing or validation and callers own every format. It is
 * Serializable without a declared serialVersionUID, so changing the field set changes the computed
 * id.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

public class Exam implements Serializable {
	/**
	 * DELETE_FLAG value marking a deleted exam
	 */
	public static final String IS_DELETE_FLAG = "1";

	private String PATIENT_ID;
	private String VISIT_ID; // 就诊次数
	private String EXAM_APPLY_NO; // 申请单号
	private String EXAM_NO; // 检查号
	private String EXAM_CLASS; // 检查类别
	private String EXAM_SUB_CLASS; // 检查子类别
	private String EXAM_ITEM_NO; // 检查项目号
	private String EXAM_ITEM; // 检查项目
	private String REQ_PHYSICIAN; // 申请医生
	private String REPORT_PHYSICIAN; // 报告医生
	private String PERFORMED_BY; // 执行检查医生
	private String AUDIT_PHYSICIAN; // 审核医生
	/**
	 * All time fields here are plain strings, so comparing or sorting them as text is only correct
	 * when every writer uses one fixed-width format; for example, "09" sorts before "10" but "9"
	 * sorts after it.
	 */
	private String REQ_DATE_TIME; // 申请时间
	private String REQ_DEPT; // 申请科室
	private String RESULT_STATUS; // 报告状态
	private String EXAM_DATE_TIME; // 检查时间
	private String REPORT_DATE_TIME; // 报告时间
	private String REPORT_TEXT; // 报告内容
	private String NOTE; // 备注信息
	private String URL_TEXT; // 图片显示地址
	/**
	 * REPORT_TEXT_1 and REPORT_TEXT_2 are independent of REPORT_TEXT, and setting one never
	 * changes the others.
	 */
	private String REPORT_TEXT_1;
	private String REPORT_TEXT_2;
	private String EXAM_EMIT_ID;
	private String EXAM_TYPE; // 检查类型
	private String EXAM_METHOD; // 检查方式
	/**
	 * This is a String flag rather than a boolean, so it can be null, and callers must decide how
	 * a missing value counts.
	 */
	private String IS_ABNORMAL; // 报告是否异常
	private String HOSPITAL_NO;
	private String SYNC_DATE; // 最后一次同步时间
	private String LAST_MODIFY_DATE_TIME; // 最后一次修改时间
	private String IS_WEB;
	/**
	 * Test deletion with IS_DELETE_FLAG.equals(getDELETE_FLAG()), not ==, which also yields false
	 * rather than throwing when the flag is null.
	 */
	private String DELETE_FLAG;

	/**
	 * IMAGE_PATH, URL_TEXT and REPORT_URL are separate fields, and this class keeps no link
	 * between them.
	 */
	private String IMAGE_PATH;

	private String STUDY_ID;

	private String REPORT_URL;//报告地址

	/**
	 * Integer.parseInt on this value throws NumberFormatException for null or non-numeric text, so
	 * callers need a fallback.
	 */
	private String IMAGE_COUNT; // 图像数量 String类型

	/**
	 * Starts as the empty string while every other instance field starts null, so a fresh Exam
	 * returns "" here, though setExamAccessionID can still store null.
	 */
	private String ExamAccessionID = "";


	public String getIMAGE_PATH() {
		return IMAGE_PATH;
	}

	public void setIMAGE_PATH(String iMAGE_PATH) {
		IMAGE_PATH = iMAGE_PATH;
	}

	public String getREPORT_URL() {
		return REPORT_URL;
	}

	public void setREPORT_URL(String rEPORT_URL) {
		REPORT_URL = rEPORT_URL;
	}

	public String getIS_WEB() {
		return IS_WEB;
	}

	public void setIS_WEB(String iS_WEB) {
		IS_WEB = iS_WEB;
	}

	public String getEXAM_APPLY_NO() {
		return EXAM_APPLY_NO;
	}

	public void setEXAM_APPLY_NO(String eXAM_APPLY_NO) {
		EXAM_APPLY_NO = eXAM_APPLY_NO;
	}

	public String getEXAM_NO() {
		return EXAM_NO;
	}

	public void setEXAM_NO(String eXAM_NO) {
		EXAM_NO = eXAM_NO;
	}

	public String getEXAM_CLASS() {
		return EXAM_CLASS;
	}

	public void setEXAM_CLASS(String eXAM_CLASS) {
		EXAM_CLASS = eXAM_CLASS;
	}

	public String getEXAM_SUB_CLASS() {
		return EXAM_SUB_CLASS;
	}

	public void setEXAM_SUB_CLASS(String eXAM_SUB_CLASS) {
		EXAM_SUB_CLASS = eXAM_SUB_CLASS;
	}

	public String getEXAM_ITEM_NO() {
		return EXAM_ITEM_NO;
	}

	public void setEXAM_ITEM_NO(String eXAM_ITEM_NO) {
		EXAM_ITEM_NO = eXAM_ITEM_NO;
	}

	public String getEXAM_ITEM() {
		return EXAM_ITEM;
	}

	public void setEXAM_ITEM(String eXAM_ITEM) {
		EXAM_ITEM = eXAM_ITEM;
	}

	public String getREQ_PHYSICIAN() {
		return REQ_PHYSICIAN;
	}

	public void setREQ_PHYSICIAN(String rEQ_PHYSICIAN) {
		REQ_PHYSICIAN = rEQ_PHYSICIAN;
	}

	public String getREPORT_PHYSICIAN() {
		return REPORT_PHYSICIAN;
	}

	public void setREPORT_PHYSICIAN(String rEPORT_PHYSICIAN) {
		REPORT_PHYSICIAN = rEPORT_PHYSICIAN;
	}

	public String getPERFORMED_BY() {
		return PERFORMED_BY;
	}

	public void setPERFORMED_BY(String pERFORMED_BY) {
		PERFORMED_BY = pERFORMED_BY;
	}

	public String getAUDIT_PHYSICIAN() {
		return AUDIT_PHYSICIAN;
	}

	public void setAUDIT_PHYSICIAN(String aUDIT_PHYSICIAN) {
		AUDIT_PHYSICIAN = aUDIT_PHYSICIAN;
	}

	public String getREQ_DATE_TIME() {
		return REQ_DATE_TIME;
	}

	public void setREQ_DATE_TIME(String rEQ_DATE_TIME) {
		REQ_DATE_TIME = rEQ_DATE_TIME;
	}

	public String getREQ_DEPT() {
		return REQ_DEPT;
	}

	public void setREQ_DEPT(String rEQ_DEPT) {
		REQ_DEPT = rEQ_DEPT;
	}

	public String getRESULT_STATUS() {
		return RESULT_STATUS;
	}

	public void setRESULT_STATUS(String rESULT_STATUS) {
		RESULT_STATUS = rESULT_STATUS;
	}

	public String getEXAM_DATE_TIME() {
		return EXAM_DATE_TIME;
	}

	public void setEXAM_DATE_TIME(String eXAM_DATE_TIME) {
		EXAM_DATE_TIME = eXAM_DATE_TIME;
	}

	public String getREPORT_DATE_TIME() {
		return REPORT_DATE_TIME;
	}

	public void setREPORT_DATE_TIME(String rEPORT_DATE_TIME) {
		REPORT_DATE_TIME = rEPORT_DATE_TIME;
	}

	public String getREPORT_TEXT() {
		return REPORT_TEXT;
	}

	public void setREPORT_TEXT(String rEPORT_TEXT) {
		REPORT_TEXT = rEPORT_TEXT;
	}

	public String getNOTE() {
		return NOTE;
	}

	public void setNOTE(String nOTE) {
		NOTE = nOTE;
	}

	public String getURL_TEXT() {
		return URL_TEXT;
	}

	public void setURL_TEXT(String uRL_TEXT) {
		URL_TEXT = uRL_TEXT;
	}

	public String getREPORT_TEXT_1() {
		return REPORT_TEXT_1;
	}

	public void setREPORT_TEXT_1(String rEPORT_TEXT_1) {
		REPORT_TEXT_1 = rEPORT_TEXT_1;
	}

	public String getREPORT_TEXT_2() {
		return REPORT_TEXT_2;
	}

	public void setREPORT_TEXT_2(String rEPORT_TEXT_2) {
		REPORT_TEXT_2 = rEPORT_TEXT_2;
	}

	public String getEXAM_EMIT_ID() {
		return EXAM_EMIT_ID;
	}

	public void setEXAM_EMIT_ID(String eXAM_EMIT_ID) {
		EXAM_EMIT_ID = eXAM_EMIT_ID;
	}

	public String getEXAM_TYPE() {
		return EXAM_TYPE;
	}

	public void setEXAM_TYPE(String eXAM_TYPE) {
		EXAM_TYPE = eXAM_TYPE;
	}

	public String getEXAM_METHOD() {
		return EXAM_METHOD;
	}

	public void setEXAM_METHOD(String eXAM_METHOD) {
		EXAM_METHOD = eXAM_METHOD;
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

	public String getIS_ABNORMAL() {
		return IS_ABNORMAL;
	}

	public void setIS_ABNORMAL(String iS_ABNORMAL) {
		IS_ABNORMAL = iS_ABNORMAL;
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

	public String getIMAGE_COUNT() {
		return IMAGE_COUNT;
	}

	public void setIMAGE_COUNT(String iMAGE_COUNT) {
		IMAGE_COUNT = iMAGE_COUNT;
	}

	public String getDELETE_FLAG() {
		return DELETE_FLAG;
	}

	public void setDELETE_FLAG(String dELETE_FLAG) {
		DELETE_FLAG = dELETE_FLAG;
	}

	public String getLAST_MODIFY_DATE_TIME() {
		return LAST_MODIFY_DATE_TIME;
	}

	public void setLAST_MODIFY_DATE_TIME(String lAST_MODIFY_DATE_TIME) {
		LAST_MODIFY_DATE_TIME = lAST_MODIFY_DATE_TIME;
	}


	public String getSTUDY_ID() {
		return STUDY_ID;
	}

	public void setSTUDY_ID(String sTUDY_ID) {
		STUDY_ID = sTUDY_ID;
	}

	/**
	 * JavaBeans introspection exposes this pair as the property examAccessionID, while the field
	 * is named ExamAccessionID.
	 */
	public String getExamAccessionID() {
		return ExamAccessionID;
	}

	public void setExamAccessionID(String examAccessionID) {
		ExamAccessionID = examAccessionID;
	}

}
