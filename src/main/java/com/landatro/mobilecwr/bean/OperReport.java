/*
 * Serializable summary of one surgery record: patient and visit keys, the surgery id, name, type,
 * date, department, state and detail, all held as text. Two derived getters build an image file
 * location from these keys.
 */
package com.landatro.mobilecwr.bean;

import com.landatro.mobilecwr.service.AppConstant;

import java.io.Serializable;

public class OperReport implements Serializable {// 手术病历的基本信息

    /**
     * The fixed id keeps stored instances readable after compatible changes; changing it breaks
     * deserialization of old data.
     */
    private static final long serialVersionUID = 1l;
   
    private String PATIENT_ID;// 病人ID
    private String VISIT_ID;// 就诊号
    private String INP_NO;// 住院号
    private String HOSPITAL_NO;// 院区
    private String OPER_ID;// 手术单ID
    private String NAME;// 病人姓名
    private String OPER_TYPE;// 手术类别
    private String OPER_NAME;// 手术名称
    private String OPER_DATE;// 手术开始时间
    private String OPER_DEPT;// 手术科室
    private String OPER_STATE;// 手术状态
    private String OPER_DETAIL;// 手术部位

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

    public String getHOSPITAL_NO() {
        return HOSPITAL_NO;
    }

    public void setHOSPITAL_NO(String hOSPITAL_NO) {
        HOSPITAL_NO = hOSPITAL_NO;
    }

    public String getOPER_ID() {
        return OPER_ID;
    }

    public void setOPER_ID(String oPER_ID) {
        OPER_ID = oPER_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }

    public String getOPER_TYPE() {
        return OPER_TYPE;
    }

    public void setOPER_TYPE(String oPER_TYPE) {
        OPER_TYPE = oPER_TYPE;
    }

    public String getOPER_NAME() {
        return OPER_NAME;
    }

    public void setOPER_NAME(String oPER_NAME) {
        OPER_NAME = oPER_NAME;
    }

    public String getOPER_DATE() {
        return OPER_DATE;
    }

    public void setOPER_DATE(String oPER_DATE) {
        OPER_DATE = oPER_DATE;
    }

    public String getOPER_DEPT() {
        return OPER_DEPT;
    }

    public void setOPER_DEPT(String oPER_DEPT) {
        OPER_DEPT = oPER_DEPT;
    }

    public String getOPER_STATE() {
        return OPER_STATE;
    }

    public void setOPER_STATE(String oPER_STATE) {
        OPER_STATE = oPER_STATE;
    }

    public String getOPER_DETAIL() {
        return OPER_DETAIL;
    }

    public void setOPER_DETAIL(String oPER_DETAIL) {
        OPER_DETAIL = oPER_DETAIL;
    }

    public String getOperImagePath(){
        // Joins the base path from AppConstant with patient, visit and surgery ids. For example,
        // "P1", "2" and "9" append "P1_2_9.png". A null id becomes the text "null".
        return AppConstant.getOperPath() + getPATIENT_ID() + "_" + getVISIT_ID() + "_" + getOPER_ID() + ".png";
    }

    public String getOperImageName(){
        // Uses the surgery id alone. With the ids above this gives "9.png", which differs from the
        // final part of getOperImagePath.
        return getOPER_ID() + ".png";
    }
}
