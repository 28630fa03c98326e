/*
 * Holds one order item as a serializable set of string fields, each with a plain getter and setter
 * and no other logic. Setters store the argument as given, including null, and getters return it,
 * so no call order is needed. Six fields start as the empty string and the rest start as null, so
 * readers must handle both.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime computes one from the class shape, so adding or
 * renaming a field stops older serialized instances from being read.
 */
public class OrderMember implements Serializable {
    private String ORDER_NO;
    private String ORDER_SUB_NO;
    private String ORDER_CLASS;
    private String ORDER_TEXT;
    private String ORDER_CODE;
    /**
     * DOSAGE and DOSAGE_UNITS start as "" so a fresh instance can be concatenated or tested with
     * isEmpty() without a null check; the fields above them stay null until set.
     */
    private String DOSAGE = "";
    private String DOSAGE_UNITS = "";
    private String ORDER_SPEC;
    private String ADMINISTRATION;
    private String DURATION;
    private String DURATION_UNITS;
    private String FREQUENCY;
    private String FREQ_DETAIL;

    /**
     * QUANTITY, QUANTITY_UNIT, STOP_DATE_TIME and ORDER_MEMO likewise default to "", while
     * ORDER_STATUS among them defaults to null.
     */
    private String QUANTITY = "";
    private String QUANTITY_UNIT = "";
    private String ORDER_STATUS;
    private String STOP_DATE_TIME = "";
    private String ORDER_MEMO = "";


    /*
     * get和set方法
     */
    public String getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(String oRDER_NO) {
        ORDER_NO = oRDER_NO;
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

    /**
     * Returns "" on a new instance, but null after setDOSAGE(null), since the setter does not
     * restore the default.
     */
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

    public String getSTOP_DATE_TIME() {
        return STOP_DATE_TIME;
    }

    public void setSTOP_DATE_TIME(String sTOP_DATE_TIME) {
        STOP_DATE_TIME = sTOP_DATE_TIME;
    }

    public String getORDER_MEMO() {
        return ORDER_MEMO;
    }

    public void setORDER_MEMO(String oRDER_MEMO) {
        ORDER_MEMO = oRDER_MEMO;
    }

    /**
     * Unlike the memo and stop-time getters, this returns null on a fresh instance because
     * ORDER_STATUS has no initializer.
     */
    public String getORDER_STATUS() {
        return ORDER_STATUS;
    }

    public void setORDER_STATUS(String oRDER_STATUS) {
        ORDER_STATUS = oRDER_STATUS;
    }

}
