/*
 * Patient record held as String fields with plain accessors, plus shared constants that other code
 * uses as condition-level codes, sort-key labels, patient-list scopes and sync-category numbers.
 * Two getters, getAGE and getOPERATING_DATE, turn null into an empty string, while every other
 * getter returns its field as stored. getPatientIcoName and getPatientIcoPath build an avatar file
 * name from the patient and visit ids, and clone gives a field-by-field copy. getXStream is a
 * static factory for an XStream set up either to write or to read a PATIENT document whose
 * repeated rows are named PATIENT_ROW, with a type whitelist applied in both cases.
 */
package com.landatro.mobilecwr.bean;

import com.landatro.mobilecwr.service.AppConstant;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.Serializable;

/**
 * <p>
 * Description: 患者信息实体类
 * </p>
 */
public class Patient implements Cloneable, Serializable{

	
	/**
	 * Labels to compare against SEX; equality checks must use these exact characters, not a
	 * translated or romanised form.
	 */
	public static final String SEX_MAN = "男";
	public static final String SEX_WOMAN = "女";
	/**病情级别 危***/
	public static final String LEVEL_WEI_NUM  = "2";
	/**病情级别 重***/
	public static final String LEVEL_ZHONG_NUM = "1";
	/**病情级别 一般***/
	public static final String LEVEL_YIBAN_NUM = "0";

	/**排序类型***/
	public static final String BED_ORDER_TYPE = "床号";
	/**
	 * Sort-key labels that go with BED_ORDER_TYPE; they are display strings, so code that picks an
	 * order by equality must pass the exact text.
	 */
	public static final String ADM_ORDER_TYPE = "入院日期";
	public static final String LEVEL_ORDER_TYPE = "病情";
	/**
	 * Single-character condition labels, the text forms of LEVEL_WEI_NUM and LEVEL_ZHONG_NUM; no
	 * label constant is declared for level "0".
	 */
	public static final String LEVEL_WEI = "危";
	public static final String LEVEL_ZHONG = "重";

	/**同步基本信息***/
	public final static int USER_PATIENT = 1001;
	/**
	 * Patient-list scope codes that continue from USER_PATIENT (1001, 1002, 1003); their values do
	 * not overlap the SYNC_* values, which run from 2 to 16.
	 */
	public final static int USER_GROUP_PATIENT = 1002;
	public final static int USER_WARD_PATIENT = 1003;

	/**同步患者详情***/
	public final static int SYNC_PATIENT_DETIAL = 4;
	/** 同步患者体征 **/
	public final static int SYNC_VITALSIGN = 3;
	/** 同步患者病历 **/
	public final static int SYNC_EMR = 2;
	/**
	 * The SYNC_* codes cover 2 to 16 with no gaps or repeats, so each sync category has a distinct
	 * int; SYNC_PREV_EMR (9) sits among them out of declaration order.
	 */
	public final static int SYNC_PREV_EMR = 9;
	/** 同步患者医嘱 **/
	public final static int SYNC_ORDER = 7;
	/** 同步医嘱执行 **/
	public final static int SYNC_ORDER_EXE = 10;
	/** 同步患者检验结果 **/
	public final static int SYNC_LABORATORY = 6;
	/** 同步患者检查结果 **/
	public final static int SYNC_EXAM = 5;
	/** 同步护理小结 **/
	public final static int SYNC_SUMMARY = 8;

	/**
	 * Clinic-side result categories 11 and 12, kept separate from the inpatient SYNC_LABORATORY
	 * (6) and SYNC_EXAM (5).
	 */
	public final static int SYNC_CLINIC_LABORATORY = 11;
	public final static int SYNC_CLINIC_EXAM = 12;

	/**
	 * Categories 13 to 16; SYNC_ECGDISGON takes 16 although it is declared before 14 and 15, so a
	 * new code has to start from 17 to stay distinct.
	 */
	public final static int SYNC_ECG = 13;
	public final static int SYNC_ECGDISGON = 16;
	public final static int SYNC_OPERATE = 14;
	public final static int SYNC_PATHOLOGY = 15;
	
	/**
	 * Fixed so that serialized Patient objects stay readable across builds; changing it makes Java
	 * deserialization of previously written instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7552613159093605319L;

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

	public String getBED_LABEL() {
		return BED_LABEL;
	}

	public void setBED_LABEL(String bED_LABEL) {
		BED_LABEL = bED_LABEL;
	}

	public String getBED_NO() {
		return BED_NO;
	}

	public void setBED_NO(String bED_NO) {
		BED_NO = bED_NO;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public String getAGE() {
		// Null becomes "" so callers can display or concatenate the age without a null check; the
		// field itself keeps null.
		return AGE==null?"":AGE;
	}

	public void setAGE(String aGE) {
		AGE = aGE;
	}

	public String getDIAGNOSIS_DESC() {
		return DIAGNOSIS_DESC;
	}

	public void setDIAGNOSIS_DESC(String dIAGNOSIS_DESC) {
		DIAGNOSIS_DESC = dIAGNOSIS_DESC;
	}

	public String getADMISSION_DATE_TIME() {
		return ADMISSION_DATE_TIME;
	}

	public void setADMISSION_DATE_TIME(String aDMISSION_DATE_TIME) {
		ADMISSION_DATE_TIME = aDMISSION_DATE_TIME;
	}

	public String getHOSPITAL_NO() {
		return HOSPITAL_NO;
	}

	public void setHOSPITAL_NO(String hOSPITAL_NO) {
		HOSPITAL_NO = hOSPITAL_NO;
	}

	public String getWARD_CODE() {
		return WARD_CODE;
	}

	public void setWARD_CODE(String wARD_CODE) {
		WARD_CODE = wARD_CODE;
	}

	public String getDEPT_CODE() {
		return DEPT_CODE;
	}

	public void setDEPT_CODE(String dEPT_CODE) {
		DEPT_CODE = dEPT_CODE;
	}

	public String getNAME_PHONETIC() {
		return NAME_PHONETIC;
	}

	public void setNAME_PHONETIC(String nAME_PHONETIC) {
		NAME_PHONETIC = nAME_PHONETIC;
	}

	public String getDATE_OF_BIRTH() {
		return DATE_OF_BIRTH;
	}

	public void setDATE_OF_BIRTH(String dATE_OF_BIRTH) {
		DATE_OF_BIRTH = dATE_OF_BIRTH;
	}

	public String getLIABILITY_NURSE_ID() {
		return LIABILITY_NURSE_ID;
	}

	public void setLIABILITY_NURSE_ID(String lIABILITY_NURSE_ID) {
		LIABILITY_NURSE_ID = lIABILITY_NURSE_ID;
	}

	public String getLIABILITY_NURSE() {
		return LIABILITY_NURSE;
	}

	public void setLIABILITY_NURSE(String lIABILITY_NURSE) {
		LIABILITY_NURSE = lIABILITY_NURSE;
	}

	public String getNURSING_CLASS() {
		return NURSING_CLASS;
	}

	public void setNURSING_CLASS(String nURSING_CLASS) {
		NURSING_CLASS = nURSING_CLASS;
	}

	public String getCHARGE_TYPE() {
		return CHARGE_TYPE;
	}

	public void setCHARGE_TYPE(String cHARGE_TYPE) {
		CHARGE_TYPE = cHARGE_TYPE;
	}

	public String getOPERATING_DATE() {
		// Same null-to-empty rule as getAGE; the stored field still holds null, so serialization
		// and clone see null rather than "".
		return OPERATING_DATE==null?"":OPERATING_DATE;
	}

	public void setOPERATING_DATE(String oPERATING_DATE) {
		OPERATING_DATE = oPERATING_DATE;
	}

	public String getPATIENT_CONDITION() {
		return PATIENT_CONDITION;
	}

	public void setPATIENT_CONDITION(String pATIENT_CONDITION) {
		PATIENT_CONDITION = pATIENT_CONDITION;
	}

	public String getREQUEST_DOCTOR_ID() {
		return REQUEST_DOCTOR_ID;
	}

	public void setREQUEST_DOCTOR_ID(String rEQUEST_DOCTOR_ID) {
		REQUEST_DOCTOR_ID = rEQUEST_DOCTOR_ID;
	}

	public String getREQUEST_DOCTOR() {
		return REQUEST_DOCTOR;
	}

	public void setREQUEST_DOCTOR(String rEQUEST_DOCTOR) {
		REQUEST_DOCTOR = rEQUEST_DOCTOR;
	}

	public String getCLINIC_NO() {
		return CLINIC_NO;
	}

	public void setCLINIC_NO(String cLINIC_NO) {
		CLINIC_NO = cLINIC_NO;
	}

	public String getINPATIENT_ID() {
		return INPATIENT_ID;
	}

	public void setINPATIENT_ID(String iNPATIENT_ID) {
		INPATIENT_ID = iNPATIENT_ID;
	}

	public String getMEDICARE_CARD_NO() {
		return MEDICARE_CARD_NO;
	}

	public void setMEDICARE_CARD_NO(String mEDICARE_CARD_NO) {
		MEDICARE_CARD_NO = mEDICARE_CARD_NO;
	}

	public String getID_NO() {
		return ID_NO;
	}

	public void setID_NO(String iD_NO) {
		ID_NO = iD_NO;
	}

	public String getPARENT_DOCTOR_ID() {
		return PARENT_DOCTOR_ID;
	}

	public void setPARENT_DOCTOR_ID(String pARENT_DOCTOR_ID) {
		PARENT_DOCTOR_ID = pARENT_DOCTOR_ID;
	}

	public String getSUPER_DOCTOR_ID() {
		return SUPER_DOCTOR_ID;
	}

	public void setSUPER_DOCTOR_ID(String sUPER_DOCTOR_ID) {
		SUPER_DOCTOR_ID = sUPER_DOCTOR_ID;
	}

	//头像路径
	public String getPatientIcoPath(){
		// The prefix is used exactly as AppConstant returns it and no separator is inserted, so it
		// has to end with one for the result to name a file inside that directory.
		return AppConstant.getPatientIcoPath()+getPatientIcoName();

	}
	public String getPatientIcoName(){
		// Example: PATIENT_ID "1234" and VISIT_ID "2" give "1234_2.png"; a null id is concatenated
		// as the text "null", for instance "null_2.png".
		return getPATIENT_ID()+"_"+getVISIT_ID()+".png";
	}
	
	@Override
	public Patient clone() {
		Patient o = null;
		try {
			o = (Patient) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	/**
	 * Returns an XStream for BEAN_TO_XML or BEAN_FROM_XML and null for any other type. Both
	 * branches map the root element PATIENT to Basic, flatten Basic's list field into repeated
	 * child elements, and name each child PATIENT_ROW; only the reading branch selects DomDriver
	 * explicitly.
	 */
	public static XStream getXStream(int type) {
		XStream xStream = null;
		switch (type) {
		case Basic.BEAN_TO_XML:
			xStream = new XStream();
			xStream.alias("PATIENT", Basic.class);
			xStream.addImplicitCollection(Basic.class, "list");
			xStream.alias("PATIENT_ROW", UserDept.class);
			break;
		case Basic.BEAN_FROM_XML:
			xStream = new XStream(new DomDriver());
			xStream.alias("PATIENT", Basic.class);
			xStream.addImplicitCollection(Basic.class, "list");
			xStream.alias("PATIENT_ROW", UserDept.class);
			break;
		}
		// Applied in both modes: setupDefaultSecurity starts from XStream's restrictive default,
		// then allowTypes adds Basic, UserDept and Patient, so reading XML that names some other
		// class fails instead of instantiating it.
		if (xStream != null) {
			XStream.setupDefaultSecurity(xStream);
			xStream.allowTypes(new Class[]{Basic.class, UserDept.class, Patient.class});
		}
		return xStream;
	}

	/**
	 * XStream maps fields by reflection, so these field names double as XML element names;
	 * renaming a field changes the element it binds to.
	 */
	private String PATIENT_ID;

	private String VISIT_ID;

	private String INP_NO;

	private String BED_LABEL;

	private String BED_NO;

	private String NAME;

	private String SEX;

	private String AGE;

	private String DIAGNOSIS_DESC;

	private String ADMISSION_DATE_TIME;

	private String HOSPITAL_NO;

	private String WARD_CODE;

	private String DEPT_CODE;

	private String NAME_PHONETIC;

	private String DATE_OF_BIRTH;

	private String LIABILITY_NURSE_ID;

	private String LIABILITY_NURSE;

	private String NURSING_CLASS;

	private String CHARGE_TYPE;

	private String OPERATING_DATE;

	private String PATIENT_CONDITION;

	private String REQUEST_DOCTOR_ID;

	private String REQUEST_DOCTOR;

	private String CLINIC_NO;

	private String INPATIENT_ID;

	private String MEDICARE_CARD_NO;

	private String ID_NO;

	private String PARENT_DOCTOR_ID;

	private String SUPER_DOCTOR_ID;

	public String getOUT_HOSPITAL_FLAG() {
		return OUT_HOSPITAL_FLAG;
	}

	public void setOUT_HOSPITAL_FLAG(String oUT_HOSPITAL_FLAG) {
		OUT_HOSPITAL_FLAG = oUT_HOSPITAL_FLAG;
	}

	private String OUT_HOSPITAL_FLAG;

	public String getDISCHARGE_DATE_TIME() {
		return DISCHARGE_DATE_TIME;
	}

	public void setDISCHARGE_DATE_TIME(String dISCHARGE_DATE_TIME) {
		DISCHARGE_DATE_TIME = dISCHARGE_DATE_TIME;
	}

	private String DISCHARGE_DATE_TIME;
	
	/**
	 * Has no accessor here, yet it is still a serialized field and is copied by clone like the
	 * others.
	 */
	private String SYNC_DATE;
	//收藏时间
	private String FAVORITES_TIME;

	public String getFAVORITES_TIME() {
		return FAVORITES_TIME;
	}

	public void setFAVORITES_TIME(String fAVORITES_TIME) {
		FAVORITES_TIME = fAVORITES_TIME;
	}

	/**上级医生*/
	private String SUPER_DOCTOR;

	/**主治医生**/
	private String PARENT_DOCTOR;

	public String getSUPER_DOCTOR() {
		return SUPER_DOCTOR;
	}

	public void setSUPER_DOCTOR(String SUPER_DOCTOR) {
		this.SUPER_DOCTOR = SUPER_DOCTOR;
	}

	public String getPARENT_DOCTOR() {
		return PARENT_DOCTOR;
	}

	public void setPARENT_DOCTOR(String PARENT_DOCTOR) {
		this.PARENT_DOCTOR = PARENT_DOCTOR;
	}
}
