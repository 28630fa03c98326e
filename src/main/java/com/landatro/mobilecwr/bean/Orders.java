/*
 * Holds one order row as string fields: the patient and visit it belongs to, the order item's
 * details, its entry, start, stop and last-change times, and delete and previous-order markers.
 * Each field has a plain getter and setter that store and return values unchanged, with no checks
 * and no required call order. Only QUANTITY, QUANTITY_UNIT and ORDER_MEMO start as the empty
 * string; every other field starts as null. The class does not implement Serializable, unlike the
 * other beans here, so Java serialization cannot write it.
 */
package com.landatro.mobilecwr.bean;

public class Orders {
    /**
     * Besides the item fields it shares with OrderMember, this class also carries patient, visit,
     * staff, insurance and modification fields.
     */
    private String PATIENT_ID;
    private String VISIT_ID;
    private String ORDER_NO;
    private String ENTER_DATE_TIME;
    private String REPEAT_INDICATOR;
    private String ORDERING_DEPT;
    private String DOCTOR;
    private String NURSE;
    private String ORDER_STATUS;
    private String START_DATE_TIME;
    private String HOSPITAL_NO;
    private String STOP_DATE_TIME;
    private String STOP_DOCTOR;
    private String ORDER_INSURANCE_TYPE;
    private String ORDER_SUB_NO;
    private String ORDER_CLASS;
    private String ORDER_TEXT;
    private String ORDER_CODE;
    /**
     * DOSAGE and DOSAGE_UNITS have no initializer here, so they read null on a fresh instance,
     * while the same fields in OrderMember start as ""; code copying between the two must expect
     * both.
     */
    private String DOSAGE;
    private String DOSAGE_UNITS;
    private String ORDER_SPEC;
    private String ADMINISTRATION;
    private String DURATION;
    private String DURATION_UNITS;
    private String FREQUENCY;
    private String FREQ_DETAIL;
    /**
     * DELETE_FLAG is checked against IS_DELETE_FLAG at the bottom of the class; as a String it
     * needs equals rather than ==, and writing IS_DELETE_FLAG.equals(getDELETE_FLAG()) yields
     * false instead of throwing when the flag is null.
     */
    private String DELETE_FLAG;
    private String LAST_MODIFY_DATE_TIME;
    /**
     * OLD_ORDER_NO and OLD_ORDER_SUB_NO are separate from ORDER_NO and ORDER_SUB_NO; setting one
     * pair never changes the other.
     */
    private String OLD_ORDER_NO;
    private String OLD_ORDER_SUB_NO;

    /**
     * These three default to "", so a fresh instance reads empty text here but null in every other
     * field.
     */
    private String QUANTITY = "";
    private String QUANTITY_UNIT = "";
    private String ORDER_MEMO = "";

    /*
     * get和set方法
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

    public String getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(String oRDER_NO) {
        ORDER_NO = oRDER_NO;
    }

    public String getENTER_DATE_TIME() {
        return ENTER_DATE_TIME;
    }

    public void setENTER_DATE_TIME(String eNTER_DATE_TIME) {
        ENTER_DATE_TIME = eNTER_DATE_TIME;
    }

    public String getREPEAT_INDICATOR() {
        return REPEAT_INDICATOR;
    }

    public void setREPEAT_INDICATOR(String rEPEAT_INDICATOR) {
        REPEAT_INDICATOR = rEPEAT_INDICATOR;
    }

    public String getORDERING_DEPT() {
        return ORDERING_DEPT;
    }

    public void setORDERING_DEPT(String oRDERING_DEPT) {
        ORDERING_DEPT = oRDERING_DEPT;
    }

    public String getDOCTOR() {
        return DOCTOR;
    }

    public void setDOCTOR(String dOCTOR) {
        DOCTOR = dOCTOR;
    }

    public String getNURSE() {
        return NURSE;
    }

    public void setNURSE(String nURSE) {
        NURSE = nURSE;
    }

    public String getORDER_STATUS() {
        return ORDER_STATUS;
    }

    public void setORDER_STATUS(String oRDER_STATUS) {
        ORDER_STATUS = oRDER_STATUS;
    }

    public String getSTART_DATE_TIME() {
        return START_DATE_TIME;
    }

    public void setSTART_DATE_TIME(String sTART_DATE_TIME) {
        START_DATE_TIME = sTART_DATE_TIME;
    }

    public String getHOSPITAL_NO() {
        return HOSPITAL_NO;
    }

    public void setHOSPITAL_NO(String hOSPITAL_NO) {
        HOSPITAL_NO = hOSPITAL_NO;
    }

    public String getSTOP_DATE_TIME() {
        return STOP_DATE_TIME;
    }

    public void setSTOP_DATE_TIME(String sTOP_DATE_TIME) {
        STOP_DATE_TIME = sTOP_DATE_TIME;
    }

    public String getSTOP_DOCTOR() {
        return STOP_DOCTOR;
    }

    public void setSTOP_DOCTOR(String sTOP_DOCTOR) {
        STOP_DOCTOR = sTOP_DOCTOR;
    }

    public String getORDER_INSURANCE_TYPE() {
        return ORDER_INSURANCE_TYPE;
    }

    public void setORDER_INSURANCE_TYPE(String oRDER_INSURANCE_TYPE) {
        ORDER_INSURANCE_TYPE = oRDER_INSURANCE_TYPE;
    }

    public String getORDER_SUB_NO() {
        return ORDER_SUB_NO;
    }

    public void setORDER_SUB_NO(String oRDER_SUB_NO) {
        ORDER_SUB_NO = oRDER_SUB_NO;
    }

    public String getORDER_CLASS() {
        return ORDER_CLASS;
    }

    public void setORDER_CLASS(String oRDER_CLASS) {
        ORDER_CLASS = oRDER_CLASS;
    }

    public String getORDER_TEXT() {
        return ORDER_TEXT;
    }

    public void setORDER_TEXT(String oRDER_TEXT) {
        ORDER_TEXT = oRDER_TEXT;
    }

    public String getORDER_CODE() {
        return ORDER_CODE;
    }

    public void setORDER_CODE(String oRDER_CODE) {
        ORDER_CODE = oRDER_CODE;
    }

    public String getDOSAGE() {
        return DOSAGE;
    }

    public void setDOSAGE(String dOSAGE) {
        DOSAGE = dOSAGE;
    }

    public String getDOSAGE_UNITS() {
        return DOSAGE_UNITS;
    }

    public void setDOSAGE_UNITS(String dOSAGE_UNITS) {
        DOSAGE_UNITS = dOSAGE_UNITS;
    }

    public String getORDER_SPEC() {
        return ORDER_SPEC;
    }

    public void setORDER_SPEC(String oRDER_SPEC) {
        ORDER_SPEC = oRDER_SPEC;
    }

    public String getADMINISTRATION() {
        return ADMINISTRATION;
    }

    public void setADMINISTRATION(String aDMINISTRATION) {
        ADMINISTRATION = aDMINISTRATION;
    }

    public String getDURATION() {
        return DURATION;
    }

    public void setDURATION(String dURATION) {
        DURATION = dURATION;
    }

    public String getDURATION_UNITS() {
        return DURATION_UNITS;
    }

    public void setDURATION_UNITS(String dURATION_UNITS) {
        DURATION_UNITS = dURATION_UNITS;
    }

    public String getFREQUENCY() {
        return FREQUENCY;
    }

    public void setFREQUENCY(String fREQUENCY) {
        FREQUENCY = fREQUENCY;
    }

    public String getFREQ_DETAIL() {
        return FREQ_DETAIL;
    }

    public void setFREQ_DETAIL(String fREQ_DETAIL) {
        FREQ_DETAIL = fREQ_DETAIL;
    }

    /**
     * Returns null on a fresh instance, which matches neither "0" nor "1", so callers testing
     * validity must decide how to treat an unset flag.
     */
    public String getDELETE_FLAG() {
        return DELETE_FLAG;
    }

    public void setDELETE_FLAG(String dELETE_FLAG) {
        DELETE_FLAG = dELETE_FLAG;
    }

    /**
     * Times here are plain strings that the class never parses, so ordering or comparing them
     * depends on the format the caller supplies.
     */
    public String getLAST_MODIFY_DATE_TIME() {
        return LAST_MODIFY_DATE_TIME;
    }

    public void setLAST_MODIFY_DATE_TIME(String lAST_MODIFY_DATE_TIME) {
        LAST_MODIFY_DATE_TIME = lAST_MODIFY_DATE_TIME;
    }

    public String getOLD_ORDER_NO() {
        return OLD_ORDER_NO;
    }

    public void setOLD_ORDER_NO(String oLD_ORDER_NO) {
        OLD_ORDER_NO = oLD_ORDER_NO;
    }

    public String getOLD_ORDER_SUB_NO() {
        return OLD_ORDER_SUB_NO;
    }

    public void setOLD_ORDER_SUB_NO(String oLD_ORDER_SUB_NO) {
        OLD_ORDER_SUB_NO = oLD_ORDER_SUB_NO;
    }

    public String getQUANTITY() {
        return QUANTITY;
    }

    public void setQUANTITY(String qUANTITY) {
        QUANTITY = qUANTITY;
    }

    public String getQUANTITY_UNIT() {
        return QUANTITY_UNIT;
    }

    public void setQUANTITY_UNIT(String qUANTITY_UNIT) {
        QUANTITY_UNIT = qUANTITY_UNIT;
    }

    public String getORDER_MEMO() {
        return ORDER_MEMO;
    }

    public void setORDER_MEMO(String oRDER_MEMO) {
        ORDER_MEMO = oRDER_MEMO;
    }

    /**
     * A compile-time String constant like this is inlined into the classes that read it, so
     * changing its value requires recompiling them too.
     */
    public static final String IS_DELETE_FLAG = "1"; // 0代表有效，1代表失效

}
