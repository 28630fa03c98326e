/*
 * Carries a record keyed by PATIENT_ID, VISIT_ID and TIMES_NO, together with a list of nested
 * EMR_BLOOD_REACTION_MASTERS rows, each holding its own ids, template and file fields and REFUSE_
 * fields. Both levels are Serializable holders with no logic: values go in through the setters and
 * come back unchanged. The list is stored by reference, so changes made through the returned list
 * are seen by this object.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;
import java.util.List;

public class ApproveDeail implements Serializable {

    /**
     * Changing this number makes streams written with the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8269749401976520171L;

    private String PATIENT_ID;
    private String VISIT_ID;
    private String TIMES_NO;
    private String TEMPLET_STATE_DESC;
    /**
     * Null until setEMR_BLOOD_REACTION_MASTERS is called, so callers must check for null before
     * iterating.
     */
    private List<EMR_BLOOD_REACTION_MASTERS> EMR_BLOOD_REACTION_MASTERS;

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

    public String getTIMES_NO() {
        return TIMES_NO;
    }

    public void setTIMES_NO(String TIMES_NO) {
        this.TIMES_NO = TIMES_NO;
    }

    public String getTEMPLET_STATE_DESC() {
        return TEMPLET_STATE_DESC;
    }

    public void setTEMPLET_STATE_DESC(String TEMPLET_STATE_DESC) {
        this.TEMPLET_STATE_DESC = TEMPLET_STATE_DESC;
    }

    public java.util.List<ApproveDeail.EMR_BLOOD_REACTION_MASTERS> getEMR_BLOOD_REACTION_MASTERS() {
        return EMR_BLOOD_REACTION_MASTERS;
    }

    public void setEMR_BLOOD_REACTION_MASTERS(
            java.util.List<ApproveDeail.EMR_BLOOD_REACTION_MASTERS> EMR_BLOOD_REACTION_MASTERS) {
        this.EMR_BLOOD_REACTION_MASTERS = EMR_BLOOD_REACTION_MASTERS;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * ApproveDeail: it can only be created from an outer instance (outer.new
     * EMR_BLOOD_REACTION_MASTERS()), and serializing it also writes that enclosing object, which
     * works only because the outer class is Serializable too.
     */
    public class EMR_BLOOD_REACTION_MASTERS implements Serializable {
        /**
         * Needed separately because serialization checks each class on its own; the outer class's
         * constant does not cover this one.
         */
        private static final long serialVersionUID = 8269749401976520171L;
        /**
         * Repeats PATIENT_ID, VISIT_ID and TIMES_NO from the outer record; nothing here keeps the
         * two sets equal, so a row can carry ids that differ from its parent's.
         */
        private String PATIENT_ID;
        private String VISIT_ID;
        private String TEMPLET_ID;
        private String TEMPLET_STATE;
        private String FILE_NAME;
        private String FILE_PATH;
        private String TIMES_NO;
        private String TEMPLET_NAME;
        private String REFUSE_PERSON;
        private String REFUSE_TIME;
        private String REFUSE_REASON;

        /**
         * Like every field here, kept as a String with no parsing, so any count or time text stays
         * exactly as given.
         */
        private String BADNESS_TIMES;
        private String TEMPLET_STATE_DESC;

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

        public String getTEMPLET_ID() {
            return TEMPLET_ID;
        }

        public void setTEMPLET_ID(String TEMPLET_ID) {
            this.TEMPLET_ID = TEMPLET_ID;
        }

        public String getTEMPLET_STATE() {
            return TEMPLET_STATE;
        }

        public void setTEMPLET_STATE(String TEMPLET_STATE) {
            this.TEMPLET_STATE = TEMPLET_STATE;
        }

        public String getFILE_NAME() {
            return FILE_NAME;
        }

        public void setFILE_NAME(String FILE_NAME) {
            this.FILE_NAME = FILE_NAME;
        }

        public String getFILE_PATH() {
            return FILE_PATH;
        }

        public void setFILE_PATH(String FILE_PATH) {
            this.FILE_PATH = FILE_PATH;
        }

        public String getTIMES_NO() {
            return TIMES_NO;
        }

        public void setTIMES_NO(String TIMES_NO) {
            this.TIMES_NO = TIMES_NO;
        }

        public String getTEMPLET_NAME() {
            return TEMPLET_NAME;
        }

        public void setTEMPLET_NAME(String TEMPLET_NAME) {
            this.TEMPLET_NAME = TEMPLET_NAME;
        }

        public String getREFUSE_PERSON() {
            return REFUSE_PERSON;
        }

        public void setREFUSE_PERSON(String REFUSE_PERSON) {
            this.REFUSE_PERSON = REFUSE_PERSON;
        }

        public String getREFUSE_TIME() {
            return REFUSE_TIME;
        }

        public void setREFUSE_TIME(String REFUSE_TIME) {
            this.REFUSE_TIME = REFUSE_TIME;
        }

        public String getREFUSE_REASON() {
            return REFUSE_REASON;
        }

        public void setREFUSE_REASON(String REFUSE_REASON) {
            this.REFUSE_REASON = REFUSE_REASON;
        }

        public String getBADNESS_TIMES() {
            return BADNESS_TIMES;
        }

        public void setBADNESS_TIMES(String BADNESS_TIMES) {
            this.BADNESS_TIMES = BADNESS_TIMES;
        }

        public String getTEMPLET_STATE_DESC() {
            return TEMPLET_STATE_DESC;
        }

        public void setTEMPLET_STATE_DESC(String TEMPLET_STATE_DESC) {
            this.TEMPLET_STATE_DESC = TEMPLET_STATE_DESC;
        }


    }
}
