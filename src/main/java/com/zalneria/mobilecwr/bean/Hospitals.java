/*
 * Describes one hospital as delivered by the hospital-list service. HospitalActivity builds a list
 * of these with JSON.parseArray, so the snake_case field names must match the JSON keys. The
 * no-arg constructor and the setters are what that parsing fills. hospital_address is later used
 * as the mobile service base URL, and HospitalLoding decodes hospital_ico as Base64 image bytes.
 * The class inherits Serializable from BaseBean.
 */
package com.zalneria.mobilecwr.bean;

public class Hospitals extends BaseBean {
    /**
     * Every field is a String, so numeric ids or codes from the JSON are kept as text and compared
     * with string equality.
     */
    private String hospital_id;//医院ID    	
    private String	hospital_no;//"医院编号"	
    private String hospital_name;//: "医院名称"	
    /**
     * Holds a URL, not a street address: HospitalActivity passes it to
     * PropertiesManager.setMobileServiceUrl and AppConstant.URL when the hospital is picked.
     */
    private String hospital_address;//: "医院地址"
    /**
     * Holds Base64 text; HospitalLoding turns it into a Bitmap with Base64.decode and
     * BitmapFactory.
     */
    private String	hospital_ico;//医院LOGO  "	
    private String	hospital_big_ico;//医院大LOGO  	
    /**
     * Saved through SharedParametersService.setHospitalEventName when the user chooses this
     * hospital.
     */
    private String  event_name ;
    public Hospitals(){

    }
    /**
     * Takes the arguments in the same order as the fields and does no validation, so any of them
     * may be null.
     */
    public Hospitals(String hospital_id, String hospital_no, String hospital_name, String hospital_address, String hospital_ico, String hospital_big_ico,String event_name) {
        this.hospital_id = hospital_id;
        this.hospital_no = hospital_no;
        this.hospital_name = hospital_name;
        this.hospital_address = hospital_address;
        this.hospital_ico = hospital_ico;
        this.hospital_big_ico = hospital_big_ico;
        this.event_name = event_name ;
    }

    @Override
    public String toString() {
        // Prints every field, including the full icon strings, which can make log lines very long.
        return "Hospitals{" +
                "hospital_id='" + hospital_id + '\'' +
                ", hospital_no='" + hospital_no + '\'' +
                ", hospital_name='" + hospital_name + '\'' +
                ", hospital_address='" + hospital_address + '\'' +
                ", hospital_ico='" + hospital_ico + '\'' +
                ", hospital_big_ico='" + hospital_big_ico + '\'' +
                ", event_name='" + event_name + '\'' +
                '}';
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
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

    public String getHospital_address() {
        return hospital_address;
    }

    public void setHospital_address(String hospital_address) {
        this.hospital_address = hospital_address;
    }

    public String getHospital_ico() {
        return hospital_ico;
    }

    public void setHospital_ico(String hospital_ico) {
        this.hospital_ico = hospital_ico;
    }

    public String getHospital_big_ico() {
        return hospital_big_ico;
    }

    public void setHospital_big_ico(String hospital_big_ico) {
        this.hospital_big_ico = hospital_big_ico;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }
}
