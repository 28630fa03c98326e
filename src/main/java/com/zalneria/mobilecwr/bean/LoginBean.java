/*
 * Holds the logged-in user's profile and the electronic medical record accounts linked to it, one
 * per hospital, in the nested Eaccounts type. Fields use snake_case names, so JSON keys of the
 * same names can map onto them through the setters. Unlike the hospital bean, this class does not
 * extend BaseBean and is not Serializable.
 */
package com.zalneria.mobilecwr.bean;

import java.util.List;

public class LoginBean {

    /**
     * Per the field note, the system-wide unique id of the user.
     */
    private String uid;// UID,（系统唯一标识码）"
    private String real_name;//真实姓名
    private String mobile ;//大手机号
    /**
     * An int flag: 0 means not verified and 1 means verified.
     */
    private int certificate_status;//实名认证状态，0-未认证，1-已认证,
    /**
     * An int flag: 0 means access to records is not granted and 1 means granted.
     */
    private int open_status;//电子病历授权状态，0-未授权，1-已授权,
    /**
     * Unlike the two flags above, this is a String with three states ("0" none, "1" not bound, "2"
     * bound), so callers must compare it with equals rather than ==.
     */
    private String bind_emr_status;//0-无电子病历，1-未绑定，2-已绑定"
    /**
     * Stays null until setEmr_accounts is called; callers should check before iterating.
     */
    private List<Eaccounts> emr_accounts;

    /**
     * A non-static inner class, so creating one directly in Java needs an enclosing LoginBean
     * instance. Each entry pairs one hospital with the record account and password currently in
     * effect there.
     */
    public class Eaccounts{
        private String hospital_no ;//医院编号
        private String hospital_name ;//医院名称
        private String emr_account ;//当前生效的电子病历账号
        private String hospital_address ;//医院地址
        private String hospital_ico ; //医院LOGO
        /**
         * Stored as plain text in the bean, in the same way as the account name.
         */
        private String emr_password ; //当前生效的电子病历密码

        public String getEmr_account() {
            return emr_account;
        }

        public void setEmr_account(String emr_account) {
            this.emr_account = emr_account;
        }

        public String getEmr_password() {
            return emr_password;
        }

        public void setEmr_password(String emr_password) {
            this.emr_password = emr_password;
        }

        public String getHospital_address() {
            return hospital_address;
        }

        public void setHospital_address(String hospital_address) {
            this.hospital_address = hospital_address;
        }

        public String getHospital_no() {
            return hospital_no;
        }

        public void setHospital_no(String hospital_no) {
            this.hospital_no = hospital_no;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }


        public String getHospital_ico() {
            return hospital_ico;
        }

        public void setHospital_ico(String hospital_ico) {
            this.hospital_ico = hospital_ico;
        }
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCertificate_status() {
        return certificate_status;
    }

    public void setCertificate_status(int certificate_status) {
        this.certificate_status = certificate_status;
    }

    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    public String getBind_emr_status() {
        return bind_emr_status;
    }

    public void setBind_emr_status(String bind_emr_status) {
        this.bind_emr_status = bind_emr_status;
    }

    /**
     * Returns the stored list reference itself, so changes made through it also change this bean.
     */
    public List<Eaccounts> getEmr_accounts() {
        return emr_accounts;
    }

    public void setEmr_accounts(List<Eaccounts> emr_accounts) {
        this.emr_accounts = emr_accounts;
    }

}
