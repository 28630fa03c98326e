/*
 * Cloneable, serializable note attached to a patient visit. NOTE_TYPE takes one of the four type
 * constants. UPLOAD_FLAG moves through the upload constants and starts at the not-uploaded value.
 * The current time is formatted by initCreateTime and must be stored by the caller through
 * setCREATE_TIME. clone gives an independent copy for editing.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class Note implements Cloneable,Serializable {// 挂靠病人的笔记模型
    private static final long serialVersionUID = 7790139696689004962L;

    private String NOTE_ID;             // 笔记ID
    private String PATIENT_ID;          // 病人ID
    private String VISIT_ID;            // 就诊号
    private String NOTE_TYPE;           // 笔记类型
    private String NOTE_CONTENT;        // 笔记内容
    /**
     * Starts equal to UPLOAD_FALSE, so a newly built note counts as not uploaded until a setter
     * changes it.
     */
    private String UPLOAD_FLAG = "0";   // 上传标志
    private String USER_ID;
    private String DOCTOR_NAME;         // 医生姓名
    private String CREATE_TIME;
    private String HOSPITAL_NO;

    public static final String HANDWRITE_TYPE = "1";
    public static final String TEXT_TYPE      = "2";
    public static final String PHOTO_TYPE     = "3";
    public static final String SOUND_TYPE     = "4";
    public static final String UPLOAD_TRUE    = "1";
    public static final String UPLOAD_FALSE   = "0";
    /**
     * A third upload state, distinct from UPLOAD_TRUE ("1"). A check that only looks for "1" will
     * not match a note in this state.
     */
    public static final String UPLOAD_SUCCESS_TRUE = "2";

    public String getNOTE_ID() {
        return NOTE_ID;
    }

    public void setNOTE_ID(String nOTE_ID) {
        NOTE_ID = nOTE_ID;
    }

    public String getPATIENT_ID() {
        return PATIENT_ID;
    }

    /**
     * Returns the current time as text in the default time zone, with a 24-hour clock. It does not
     * assign CREATE_TIME, so the result must be passed to setCREATE_TIME.
     */
    public String initCreateTime(){
        SimpleDateFormat   sdfDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The long millis value is boxed to a Long, which DateFormat.format(Object) accepts
        // because it is a Number.
        String str = sdfDateFormat.format(System.currentTimeMillis());
        return str;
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

    public String getNOTE_TYPE() {
        return NOTE_TYPE;
    }

    public void setNOTE_TYPE(String nOTE_TYPE) {
        NOTE_TYPE = nOTE_TYPE;
    }

    public String getNOTE_CONTENT() {
        return NOTE_CONTENT;
    }

    public void setNOTE_CONTENT(String nOTE_CONTENT) {
        NOTE_CONTENT = nOTE_CONTENT;
    }

    public String getUPLOAD_FLAG() {
        return UPLOAD_FLAG;
    }

    public void setUPLOAD_FLAG(String uPLOAD_FLAG) {
        UPLOAD_FLAG = uPLOAD_FLAG;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String uSER_ID) {
        USER_ID = uSER_ID;
    }

    public String getDOCTOR_NAME() {
        return DOCTOR_NAME;
    }

    public void setDOCTOR_NAME(String dOCTOR_NAME) {
        DOCTOR_NAME = dOCTOR_NAME;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String cREATE_TIME) {
        CREATE_TIME = cREATE_TIME;
    }

    public String getHOSPITAL_NO() {
        return HOSPITAL_NO;
    }

    public void setHOSPITAL_NO(String hOSPITAL_NO) {
        HOSPITAL_NO = hOSPITAL_NO;
    }

    @Override
    public Note clone() {
        Note o = null;
        try {
            o = (Note) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

}
