/*
 * Holds one message record as a flat set of String fields, each read and written through its own
 * getter and setter pair with no checks, parsing or derived values. Dates, flags and numbers all
 * stay as text, so any conversion or comparison happens in the code that reads them. A new
 * instance has every field null until its setter is called, and each setter keeps whatever
 * reference it is given, null included.
 */
package com.landatro.mobilecwr.bean;

public class WjzMsg {

    /**
     * String constants rather than booleans, so comparing a field with them needs equals, and null
     * or any other text matches neither of the two.
     */
    public static final String VIEW_TRUE = "1";
    public static final String VIEW_FALSE = "0";

    private String WJZ_NO;
    private String PATIENT_ID;
    private String VISIT_ID;
    private String USER_ID;
    private String HOSPITAL_NO;
    private String BED_LABEL;
    private String NAME;
    private String INP_NO;
    private String PARITEMNAME;
    /**
     * Kept as text, so sorting by it is lexical and follows time only if every value shares one
     * fixed-width format.
     */
    private String REPORT_DATE;
    private String SPECIMEN;
    private String RESULT;
    private String RESULT_RANGE;
    private String NOTE;
    /**
     * A text flag rather than a boolean; no set of allowed values is enforced on it here.
     */
    private String IS_DEAL;
    private String CLINICAL;
    private String DEAL_WITH;
    private String DEAL_USER_ID;
    private String DEAL_WITH_USERNAME;
    /**
     * Like the other time fields, no format is checked when it is set.
     */
    private String DEAL_WITH_DATETIME;
    /**
     * The setter accepts any text, so nothing here limits this field to VIEW_TRUE or VIEW_FALSE.
     */
    private String IS_VIEW;
    /**
     * A string, so ordering by it is lexical: "10" sorts before "9" unless the values are padded
     * to one width.
     */
    private String ORDER_NO;
    private String SHOW_DATETIME;

    public String getWJZ_NO() {
        return WJZ_NO;
    }

    /**
     * Like every setter here, stores the argument as given, without trimming or validating it.
     */
    public void setWJZ_NO(String WJZ_NO) {
        this.WJZ_NO = WJZ_NO;
    }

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

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getHOSPITAL_NO() {
        return HOSPITAL_NO;
    }

    public void setHOSPITAL_NO(String HOSPITAL_NO) {
        this.HOSPITAL_NO = HOSPITAL_NO;
    }

    public String getBED_LABEL() {
        return BED_LABEL;
    }

    public void setBED_LABEL(String BED_LABEL) {
        this.BED_LABEL = BED_LABEL;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getINP_NO() {
        return INP_NO;
    }

    public void setINP_NO(String INP_NO) {
        this.INP_NO = INP_NO;
    }

    public String getPARITEMNAME() {
        return PARITEMNAME;
    }

    public void setPARITEMNAME(String PARITEMNAME) {
        this.PARITEMNAME = PARITEMNAME;
    }

    public String getREPORT_DATE() {
        return REPORT_DATE;
    }

    public void setREPORT_DATE(String REPORT_DATE) {
        this.REPORT_DATE = REPORT_DATE;
    }

    public String getSPECIMEN() {
        return SPECIMEN;
    }

    public void setSPECIMEN(String SPECIMEN) {
        this.SPECIMEN = SPECIMEN;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public String getRESULT_RANGE() {
        return RESULT_RANGE;
    }

    public void setRESULT_RANGE(String RESULT_RANGE) {
        this.RESULT_RANGE = RESULT_RANGE;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getIS_DEAL() {
        return IS_DEAL;
    }

    public void setIS_DEAL(String IS_DEAL) {
        this.IS_DEAL = IS_DEAL;
    }

    public String getCLINICAL() {
        return CLINICAL;
    }

    public void setCLINICAL(String CLINICAL) {
        this.CLINICAL = CLINICAL;
    }

    public String getDEAL_WITH() {
        return DEAL_WITH;
    }

    public void setDEAL_WITH(String DEAL_WITH) {
        this.DEAL_WITH = DEAL_WITH;
    }

    public String getDEAL_USER_ID() {
        return DEAL_USER_ID;
    }

    public void setDEAL_USER_ID(String DEAL_USER_ID) {
        this.DEAL_USER_ID = DEAL_USER_ID;
    }

    public String getDEAL_WITH_USERNAME() {
        return DEAL_WITH_USERNAME;
    }

    public void setDEAL_WITH_USERNAME(String DEAL_WITH_USERNAME) {
        this.DEAL_WITH_USERNAME = DEAL_WITH_USERNAME;
    }

    public String getDEAL_WITH_DATETIME() {
        return DEAL_WITH_DATETIME;
    }

    public void setDEAL_WITH_DATETIME(String DEAL_WITH_DATETIME) {
        this.DEAL_WITH_DATETIME = DEAL_WITH_DATETIME;
    }

    /**
     * Returns the raw text; writing VIEW_TRUE.equals(getIS_VIEW()) gives false for a null field
     * instead of throwing a NullPointerException.
     */
    public String getIS_VIEW() {
        return IS_VIEW;
    }

    public void setIS_VIEW(String IS_VIEW) {
        this.IS_VIEW = IS_VIEW;
    }

    public String getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(String ORDER_NO) {
        this.ORDER_NO = ORDER_NO;
    }

    public String getSHOW_DATETIME() {
        return SHOW_DATETIME;
    }

    public void setSHOW_DATETIME(String SHOW_DATETIME) {
        this.SHOW_DATETIME = SHOW_DATETIME;
    }
}
