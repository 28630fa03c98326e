/*
 * Serializable data holder for one record file. It carries identity keys (patient, visit,
 * hospital, file number, unique id), catalog and class codes, author, timestamps, body text, a
 * local file path, and deletion and download flags. Every value is a String that is stored and
 * returned unchanged. A caller tests the two flag fields against the matching public constants.
 * The creator name can be reached through two accessor pairs.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

public class MrFile implements Serializable {

    /**
     * A fixed id keeps stored serialized instances readable after compatible field changes;
     * changing it makes them fail to deserialize with InvalidClassException.
     */
    private static final long  serialVersionUID = -4109090482209886936L;
    // 病程记录
    public static final String BING_CHENG = "病程记录";
    /**
     * The value DELETE_FLAG holds when the deletion mark is set. Both are Strings, so compare them
     * with equals, not ==.
     */
    public static final String IS_DELETE_FLAG = "1";
    // 文件已下载
    public static final String IS_DOWNLOAD_FLAG = "1";

    /**
     * Dates, numbers and flags are all kept as raw text, so no format is checked and no parsing
     * happens here.
     */
    private String CATALOG_CODE;
    private String CREATOR_NAME;
    private String CREATE_DATE_TIME;
    private String CAPTION_DATE_TIME;
    private String TOPIC;
    private String FILE_UNIQUE_ID;
    private String MR_CONTENT;
    private String PATIENT_ID;
    private String VISIT_ID;
    private String FILE_NO;
    private String FILE_NAME;
    private String CREATOR_ID;
    private String LAST_MODIFY_DATE_TIME;
    private String MR_CLASS;
    private String HOSPITAL_NO;
    private String FILE_PATH;
    private String DELETE_FLAG;
    private String IS_DOWNLOAD;

    public String getCATALOG_CODE() {
        return CATALOG_CODE;
    }

    public void setCATALOG_CODE(String cATALOG_CODE) {
        CATALOG_CODE = cATALOG_CODE;
    }

    /**
     * Reads CREATOR_NAME, the same field that getCREATOR_NAME returns, so the two getters always
     * agree.
     */
    public String getCREATE_NAME() {
        return CREATOR_NAME;
    }

    /**
     * Writes the same field as setCREATOR_NAME, so whichever of the two setters runs last decides
     * the value both getters return.
     */
    public void setCREATE_NAME(String cREATE_NAME) {
        this.CREATOR_NAME = cREATE_NAME;
    }

    public String getCREATE_DATE_TIME() {
        return CREATE_DATE_TIME;
    }

    public void setCREATE_DATE_TIME(String cREATE_DATE_TIME) {
        CREATE_DATE_TIME = cREATE_DATE_TIME;
    }

    public String getCAPTION_DATE_TIME() {
        return CAPTION_DATE_TIME;
    }

    public void setCAPTION_DATE_TIME(String cAPTION_DATE_TIME) {
        CAPTION_DATE_TIME = cAPTION_DATE_TIME;
    }

    public String getTOPIC() {
        return TOPIC;
    }

    public void setTOPIC(String tOPIC) {
        TOPIC = tOPIC;
    }

    public String getFILE_UNIQUE_ID() {
        return FILE_UNIQUE_ID;
    }

    public void setFILE_UNIQUE_ID(String fILE_UNIQUE_ID) {
        FILE_UNIQUE_ID = fILE_UNIQUE_ID;
    }

    public String getMR_CONTENT() {
        return MR_CONTENT;
    }

    public void setMR_CONTENT(String mR_CONTENT) {
        MR_CONTENT = mR_CONTENT;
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

    public String getFILE_NO() {
        return FILE_NO;
    }

    public void setFILE_NO(String fILE_NO) {
        FILE_NO = fILE_NO;
    }

    public String getFILE_NAME() {
        return FILE_NAME;
    }

    public void setFILE_NAME(String fILE_NAME) {
        FILE_NAME = fILE_NAME;
    }

    /**
     * Second accessor pair for CREATOR_NAME. Its setter overwrites anything stored through
     * setCREATE_NAME.
     */
    public String getCREATOR_NAME() {
        return CREATOR_NAME;
    }

    public void setCREATOR_NAME(String cREATOR_NAME) {
        CREATOR_NAME = cREATOR_NAME;
    }

    public String getCREATOR_ID() {
        return CREATOR_ID;
    }

    public void setCREATOR_ID(String cREATOR_ID) {
        CREATOR_ID = cREATOR_ID;
    }

    public String getLAST_MODIFY_DATE_TIME() {
        return LAST_MODIFY_DATE_TIME;
    }

    public void setLAST_MODIFY_DATE_TIME(String lAST_MODIFY_DATE_TIME) {
        LAST_MODIFY_DATE_TIME = lAST_MODIFY_DATE_TIME;
    }

    public String getMR_CLASS() {
        return MR_CLASS;
    }

    public void setMR_CLASS(String mR_CLASS) {
        MR_CLASS = mR_CLASS;
    }

    public String getHOSPITAL_NO() {
        return HOSPITAL_NO;
    }

    public void setHOSPITAL_NO(String hOSPITAL_NO) {
        HOSPITAL_NO = hOSPITAL_NO;
    }

    public String getFILE_PATH() {
        return FILE_PATH;
    }

    public void setFILE_PATH(String fILE_PATH) {
        FILE_PATH = fILE_PATH;
    }

    public String getDELETE_FLAG() {
        return DELETE_FLAG;
    }

    public void setDELETE_FLAG(String dELETE_FLAG) {
        DELETE_FLAG = dELETE_FLAG;
    }

    /**
     * Matches IS_DOWNLOAD_FLAG when set. A null or any other text does not equal that constant.
     */
    public String getIS_DOWNLOAD() {
        return IS_DOWNLOAD;
    }

    public void setIS_DOWNLOAD(String iS_DOWNLOAD) {
        IS_DOWNLOAD = iS_DOWNLOAD;
    }
}
