/*
 * Carries one blood-transfusion request as a flat set of String fields, and configures XStream to
 * turn lists of such records into XML and back. A caller passes a mode constant from Basic to
 * getXStream. That method picks a parser driver and sets aliases so that a Basic container holds
 * the rows. It then applies a type whitelist through setupTypePermissions. XStream reads and fills
 * the fields by reflection, so each field name becomes a child element name inside a row, and
 * renaming a field changes the XML.
 */
package com.landatro.mobilecwr.bean;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.Serializable;
import java.util.Collection;

/**
 * Implementing Cloneable is what lets clone call super.clone without an exception. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field changes it.
 */
public class BloodApprove implements Serializable, Cloneable {
	// 手术记录ID，主健
	private String APPROVE_ID;
	// 申请日期
	private String APPLYDATE;
	// 提交科室ID，出血性疾病再审不填
	private String APPLYDEPT;
	// 血液成分类型1:全血2：浓缩红细胞3：浓缩血小板4：新鲜冰冻血浆5：冷沉淀6：单采血浆
	private String APPLY_TYPE;
	// 申请量（U/IU)
	private String APPLY_COUNT;
	// 预订输血日期
	private String SUBSCRIBE_DATE;
	// 申请人，与APPLYDEPT关联。出血性疾病再审不填
	private String APPLY_PERSON;
	// 申请状态1:申请；2：审核通过；3：审核不通过；4：输血；5：不输血
	private String APPLY_STATE;
	// 审核日期输血科
	private String APPROVE_DATE;
	// 审核人输血科
	private String APPROVE_PERSON;
	// 意见输血科
	private String PROPOSE;
	// 模板ID需要输血科提供
	private String TEMPLETID;
	// 输注次数需要输血科提供web端能改
	private String ITIMES;
	// 指症需要输血科提供web端能改
	private String BADNESSTIMES;
	// 申请人代码系统用户代码
	private String APPLY_PERSON_ID;
	// 住院号
	private String INP_NO;
	// 住院时间入院时间
	private String ADMISSION_DATE_TIME;
	// 住院次数
	private String INPATIENT_ID;
	// 病人ID
	private String PATIENT_ID;
	// 病人名称
	private String PATIENT_NAME;
	// 病人身份证号
	private String MEDICARE_CARD_NO;
	// 香港身份证
	private String ID_NO;
	// 上级医生ID
	private String SUPER_DOCTOR_ID;
	// 主治医生ID
	private String PARENT_DOCTOR_ID;
	// 住院出院时间
	private String DISCHARGE_DATE_TIME;
	// 病人的状态（1：正常在院；2：已经 离院；3：手术中）
	private String OUT_HOSPITAL_FLAG;
	// 门诊号
	private String CLINIC_NO;
	// 床号
	private String BED_LABEL;
	// 床位ID
	private String BED_NO;
	// 成分输血申请医生
	private String REQUEST_DOCTOR_ID;
	// 成分输血申请医生
	private String REQUEST_DOCTOR;
	// 病人领费方式1：自费2：优惠3：医保
	private String CHARGE_TYPE;
	// 操作日期预计手术日期，必有
	private String OPERATING_DATE;
	// 诊断描述
	private String DIAGNOSIS_DESC;
	// 病人情况也就是血型
	private String PATIENT_CONDITION;
	// 护理级别
	private String NURSING_CLASS;
	// 年龄
	private String AGE;
	// 出生日期
	private String DATE_OF_BIRTH;
	// 性别
	private String SEX;
	// 部门代码
	private String DEPT_CODE;
	// 病区代码只有在审核不通过时才需要传
	private String WARD_CODE;
	// 医院号
	private String HOSPITAL_NO;
	// HIS申请单号
	private String VISIT_ID;

	/**
	 * Returns a shallow field-by-field copy; every field is an immutable String, so setting a
	 * field on the copy leaves the original unchanged.
	 */
	public BloodApprove clone() {
		BloodApprove copy = null;
		try {
			// Object.clone copies all fields without running a constructor; because this class
			// implements Cloneable the call does not throw, so copy is non-null when returned.
			copy = (BloodApprove) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return copy;
	}

	// 10001: default driver, 10002: DomDriver
	public static XStream getXStream(int format_xml) {
		// Returns null when format_xml matches neither Basic.BEAN_TO_XML nor Basic.BEAN_FROM_XML,
		// so callers must pass one of the two constants. Each call builds a new XStream, so one
		// caller's settings never reach another.
		XStream xs = null;
		switch (format_xml) {
		case Basic.BEAN_TO_XML:
			xs = new XStream();
			// The root element name BloodApprove maps to the Basic container, not to this class;
			// rows get their own alias below.
			xs.alias("BloodApprove", Basic.class);
			// Entries of Basic's list field sit directly under the root with no wrapping list
			// element, e.g.
			// <BloodApprove><BloodApprove_ROW><APPROVE_ID>7</APPROVE_ID>...</BloodApprove_ROW>...</BloodApprove>,
			// and on reading each such child is added to list.
			xs.addImplicitCollection(Basic.class, "list");
			// Without this alias each row would be written, and expected, under its fully
			// qualified class name.
			xs.alias("BloodApprove_ROW", BloodApprove.class);
			setupTypePermissions(xs);
			break;
		case Basic.BEAN_FROM_XML:
			// Uses the same aliases as the writing branch, but DomDriver parses the whole input
			// into a DOM tree before XStream walks it, so the document is held fully in memory.
			xs = new XStream(new DomDriver());
			xs.alias("BloodApprove", Basic.class);
			xs.addImplicitCollection(Basic.class, "list");
			xs.alias("BloodApprove_ROW", BloodApprove.class);
			setupTypePermissions(xs);
			break;
		}
		return xs;
	}

	/**
	 * Restricts which classes XStream will resolve from XML; a class not allowed here makes
	 * reading fail with a ForbiddenClassException.
	 */
	private static void setupTypePermissions(XStream xs) {
		// NONE clears any earlier permissions, so it must come first; placed after the allow calls
		// it would wipe them and every type would be refused.
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		// Covers primitive types and their wrapper classes.
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		// Lets the concrete collection behind Basic's list, such as an ArrayList, be created;
		// without it any document with rows fails to read.
		xs.allowTypeHierarchy(Collection.class);
		// Only these reference types are accepted, so a new field of another type, e.g.
		// java.util.Date, must be added here or reading it is refused.
		xs.allowTypes(new Class[] { Basic.class, BloodApprove.class, String.class });
	}

	/**
	 * Each accessor reads or replaces one field with no check, so null or blank values are stored
	 * as given; XStream bypasses these methods and uses the fields directly.
	 */
	public String getAPPROVE_ID() {
		return APPROVE_ID;
	}

	public void setAPPROVE_ID(String aPPROVE_ID) {
		APPROVE_ID = aPPROVE_ID;
	}

	public String getAPPLYDATE() {
		return APPLYDATE;
	}

	public void setAPPLYDATE(String aPPLYDATE) {
		APPLYDATE = aPPLYDATE;
	}

	public String getAPPLYDEPT() {
		return APPLYDEPT;
	}

	public void setAPPLYDEPT(String aPPLYDEPT) {
		APPLYDEPT = aPPLYDEPT;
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

	public String getPATIENT_NAME() {
		return PATIENT_NAME;
	}

	public void setPATIENT_NAME(String pATIENT_NAME) {
		PATIENT_NAME = pATIENT_NAME;
	}

	public String getAPPLY_TYPE() {
		return APPLY_TYPE;
	}

	public void setAPPLY_TYPE(String aPPLY_TYPE) {
		APPLY_TYPE = aPPLY_TYPE;
	}

	public String getAPPLY_COUNT() {
		return APPLY_COUNT;
	}

	public void setAPPLY_COUNT(String aPPLY_COUNT) {
		APPLY_COUNT = aPPLY_COUNT;
	}

	public String getSUBSCRIBE_DATE() {
		return SUBSCRIBE_DATE;
	}

	public void setSUBSCRIBE_DATE(String sUBSCRIBE_DATE) {
		SUBSCRIBE_DATE = sUBSCRIBE_DATE;
	}

	public String getAPPLY_PERSON() {
		return APPLY_PERSON;
	}

	public void setAPPLY_PERSON(String aPPLY_PERSON) {
		APPLY_PERSON = aPPLY_PERSON;
	}

	public String getAPPLY_STATE() {
		return APPLY_STATE;
	}

	/**
	 * Accepts any text; nothing checks it against the state codes listed on the field, so a value
	 * such as 9 is stored unchanged.
	 */
	public void setAPPLY_STATE(String aPPLY_STATE) {
		APPLY_STATE = aPPLY_STATE;
	}

	public String getAPPROVE_DATE() {
		return APPROVE_DATE;
	}

	public void setAPPROVE_DATE(String aPPROVE_DATE) {
		APPROVE_DATE = aPPROVE_DATE;
	}

	public String getAPPROVE_PERSON() {
		return APPROVE_PERSON;
	}

	public void setAPPROVE_PERSON(String aPPROVE_PERSON) {
		APPROVE_PERSON = aPPROVE_PERSON;
	}

	public String getPROPOSE() {
		return PROPOSE;
	}

	public void setPROPOSE(String pROPOSE) {
		PROPOSE = pROPOSE;
	}

	public String getTEMPLETID() {
		return TEMPLETID;
	}

	public void setTEMPLETID(String tEMPLETID) {
		TEMPLETID = tEMPLETID;
	}

	public String getITIMES() {
		return ITIMES;
	}

	public void setITIMES(String iTIMES) {
		ITIMES = iTIMES;
	}

	public String getBADNESSTIMES() {
		return BADNESSTIMES;
	}

	public void setBADNESSTIMES(String bADNESSTIMES) {
		BADNESSTIMES = bADNESSTIMES;
	}

	public String getAPPLY_PERSON_ID() {
		return APPLY_PERSON_ID;
	}

	public void setAPPLY_PERSON_ID(String aPPLY_PERSON_ID) {
		APPLY_PERSON_ID = aPPLY_PERSON_ID;
	}

	public String getINP_NO() {
		return INP_NO;
	}

	public void setINP_NO(String iNP_NO) {
		INP_NO = iNP_NO;
	}

	public String getADMISSION_DATE_TIME() {
		return ADMISSION_DATE_TIME;
	}

	public void setADMISSION_DATE_TIME(String aDMISSION_DATE_TIME) {
		ADMISSION_DATE_TIME = aDMISSION_DATE_TIME;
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

	public String getSUPER_DOCTOR_ID() {
		return SUPER_DOCTOR_ID;
	}

	public void setSUPER_DOCTOR_ID(String sUPER_DOCTOR_ID) {
		SUPER_DOCTOR_ID = sUPER_DOCTOR_ID;
	}

	public String getPARENT_DOCTOR_ID() {
		return PARENT_DOCTOR_ID;
	}

	public void setPARENT_DOCTOR_ID(String pARENT_DOCTOR_ID) {
		PARENT_DOCTOR_ID = pARENT_DOCTOR_ID;
	}

	public String getDISCHARGE_DATE_TIME() {
		return DISCHARGE_DATE_TIME;
	}

	public void setDISCHARGE_DATE_TIME(String dISCHARGE_DATE_TIME) {
		DISCHARGE_DATE_TIME = dISCHARGE_DATE_TIME;
	}

	public String getOUT_HOSPITAL_FLAG() {
		return OUT_HOSPITAL_FLAG;
	}

	public void setOUT_HOSPITAL_FLAG(String oUT_HOSPITAL_FLAG) {
		OUT_HOSPITAL_FLAG = oUT_HOSPITAL_FLAG;
	}

	public String getCLINIC_NO() {
		return CLINIC_NO;
	}

	public void setCLINIC_NO(String cLINIC_NO) {
		CLINIC_NO = cLINIC_NO;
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

	public String getCHARGE_TYPE() {
		return CHARGE_TYPE;
	}

	public void setCHARGE_TYPE(String cHARGE_TYPE) {
		CHARGE_TYPE = cHARGE_TYPE;
	}

	public String getOPERATING_DATE() {
		return OPERATING_DATE;
	}

	public void setOPERATING_DATE(String oPERATING_DATE) {
		OPERATING_DATE = oPERATING_DATE;
	}

	public String getDIAGNOSIS_DESC() {
		return DIAGNOSIS_DESC;
	}

	public void setDIAGNOSIS_DESC(String dIAGNOSIS_DESC) {
		DIAGNOSIS_DESC = dIAGNOSIS_DESC;
	}

	public String getPATIENT_CONDITION() {
		return PATIENT_CONDITION;
	}

	public void setPATIENT_CONDITION(String pATIENT_CONDITION) {
		PATIENT_CONDITION = pATIENT_CONDITION;
	}

	public String getNURSING_CLASS() {
		return NURSING_CLASS;
	}

	public void setNURSING_CLASS(String nURSING_CLASS) {
		NURSING_CLASS = nURSING_CLASS;
	}

	/**
	 * AGE and DATE_OF_BIRTH are stored independently; nothing here keeps the two consistent.
	 */
	public String getAGE() {
		return AGE;
	}

	public void setAGE(String aGE) {
		AGE = aGE;
	}

	public String getDATE_OF_BIRTH() {
		return DATE_OF_BIRTH;
	}

	public void setDATE_OF_BIRTH(String dATE_OF_BIRTH) {
		DATE_OF_BIRTH = dATE_OF_BIRTH;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public String getDEPT_CODE() {
		return DEPT_CODE;
	}

	public void setDEPT_CODE(String dEPT_CODE) {
		DEPT_CODE = dEPT_CODE;
	}

	public String getWARD_CODE() {
		return WARD_CODE;
	}

	public void setWARD_CODE(String wARD_CODE) {
		WARD_CODE = wARD_CODE;
	}

	public String getHOSPITAL_NO() {
		return HOSPITAL_NO;
	}

	public void setHOSPITAL_NO(String hOSPITAL_NO) {
		HOSPITAL_NO = hOSPITAL_NO;
	}

}
