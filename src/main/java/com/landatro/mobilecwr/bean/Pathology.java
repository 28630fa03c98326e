/*
 * Holds one pathology report as a serializable set of string fields, each with a plain getter and
 * setter and no other logic; every field starts as null.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, any field change alters the computed one and stops older
 * serialized instances from being read.
 */
public class Pathology implements Serializable {
    private String REPORT_NO; //病理号
    private String REPORT_TYPE; // 病理类型
    private String REPORT_TIME;//报告时间
    private String REPORT_RESULT;//病理结果
    private String AUDIT_STATE;//审核状态
    private String CHECK_TIME;//检查时间
    private String REPORT_APPLY_DEPT;//申请科室
    private String REPORT_DOCTOR;	//报告医生

    /*
     * get和set方法
     */
    public String getREPORT_DOCTOR() {
        return REPORT_DOCTOR;
    }

    /**
     * Each setter needs this. because its parameter has the same name as the field; without it the
     * parameter is assigned to itself and the field stays null.
     */
    public void setREPORT_DOCTOR(String REPORT_DOCTOR) {
        this.REPORT_DOCTOR = REPORT_DOCTOR;
    }


    public String getREPORT_TYPE() {
        return REPORT_TYPE;
    }

    public void setREPORT_TYPE(String REPORT_TYPE) {
        this.REPORT_TYPE = REPORT_TYPE;
    }

    public String getREPORT_NO() {
        return REPORT_NO;
    }

    public void setREPORT_NO(String REPORT_NO) {
        this.REPORT_NO = REPORT_NO;
    }

    public String getREPORT_RESULT() {
        return REPORT_RESULT;
    }

    public void setREPORT_RESULT(String REPORT_RESULT) {
        this.REPORT_RESULT = REPORT_RESULT;
    }

    public String getCHECK_TIME() {
        return CHECK_TIME;
    }

    public void setCHECK_TIME(String CHECK_TIME) {
        this.CHECK_TIME = CHECK_TIME;
    }

    /**
     * Report and check times are stored as text without parsing, so their format is whatever the
     * caller sets.
     */
    public String getREPORT_TIME() {
        return REPORT_TIME;
    }

    public void setREPORT_TIME(String REPORT_TIME) {
        this.REPORT_TIME = REPORT_TIME;
    }

    public String getREPORT_APPLY_DEPT() {
        return REPORT_APPLY_DEPT;
    }

    public void setREPORT_APPLY_DEPT(String REPORT_APPLY_DEPT) {
        this.REPORT_APPLY_DEPT = REPORT_APPLY_DEPT;
    }

    public String getAUDIT_STATE() {
        return AUDIT_STATE;
    }

    public void setAUDIT_STATE(String AUDIT_STATE) {
        this.AUDIT_STATE = AUDIT_STATE;
    }

}
