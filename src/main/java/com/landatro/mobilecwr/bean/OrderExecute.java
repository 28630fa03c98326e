/*
 * Carries one order-execution record as plain String properties with getters and setters and no
 * other logic. Patient, visit, order number, sub number, hospital number and class use the same
 * names as in Order, so they can identify which order and sub-order a record belongs to. The other
 * fields record who checked and executed it, when, with what dosage and whether it was done.
 * Setters store values unchanged, with no checks or defaults, so every field starts as null.
 * Unlike Order, this class does not implement Serializable.
 */
package com.landatro.mobilecwr.bean;

/**
 * 医嘱执行单明细
 */
public class OrderExecute {

	private String USER_ID;    // 当前用户id
	private String WARD_CODE;
	private String PATIENT_ID;
	private String VISIT_ID;
	
	private String ORDER_NO;	//医嘱号
	private String ORDER_SUB_NO;
	private String HOSPITAL_NO;

	private String ORDER_CLASS;
	/**
	 * Kept apart from USER_ID; this class never links the two, so callers fill each one.
	 */
	private String CHECK_USER_ID; // 用户id
	private String CHECK_USER_NAME; // 用户名
	private String EXECUTE_ORDERS_SCHEDULE;
	private String EXECUTE_NURSENAME;  // 执行护士姓名
	private String ORDER_STATUS;
	/**
	 * Held as a String, not a date type; no format is enforced.
	 */
	private String EXECUTE_TIME;
	private String MEMO;  // 执行描述
	

	/**
	 * Held as text like every field here; the class defines no allowed values.
	 */
	private String EXECUTE_FLAG;   //是否执行
	/**
	 * Both dosages are Strings, so a caller that compares or does arithmetic on prepared and real
	 * amounts has to parse them first.
	 */
	private String PREPARE_DOSAGE;  // 医嘱预备量
	private String REAL_DOSAGE;  // 实际采集量
	/**
	 * Free text like EXECUTE_TIME; no date format or update on change is applied by this class.
	 */
	private String LAST_MODIFY_DATE_TIME;   // 最后修改日期
	
	
	
	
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

	public String getORDER_SUB_NO() {
	    return ORDER_SUB_NO;
	}

	public void setORDER_SUB_NO(String oRDER_SUB_NO) {
	    ORDER_SUB_NO = oRDER_SUB_NO;
	}

	public String getHOSPITAL_NO() {
	    return HOSPITAL_NO;
	}

	public void setHOSPITAL_NO(String hOSPITAL_NO) {
	    HOSPITAL_NO = hOSPITAL_NO;
	}

	public String getCHECK_USER_ID() {
	    return CHECK_USER_ID;
	}

	public void setCHECK_USER_ID(String cHECK_USER_ID) {
	    CHECK_USER_ID = cHECK_USER_ID;
	}

	public String getCHECK_USER_NAME() {
	    return CHECK_USER_NAME;
	}

	public void setCHECK_USER_NAME(String cHECK_USER_NAME) {
	    CHECK_USER_NAME = cHECK_USER_NAME;
	}

	public String getEXECUTE_ORDERS_SCHEDULE() {
	    return EXECUTE_ORDERS_SCHEDULE;
	}

	public void setEXECUTE_ORDERS_SCHEDULE(String eXECUTE_ORDERS_SCHEDULE) {
	    EXECUTE_ORDERS_SCHEDULE = eXECUTE_ORDERS_SCHEDULE;
	}

	public String getEXECUTE_NURSENAME() {
	    return EXECUTE_NURSENAME;
	}

	public void setEXECUTE_NURSENAME(String eXECUTE_NURSENAME) {
	    EXECUTE_NURSENAME = eXECUTE_NURSENAME;
	}

	public String getORDER_STATUS() {
	    return ORDER_STATUS;
	}

	public void setORDER_STATUS(String oRDER_STATUS) {
	    ORDER_STATUS = oRDER_STATUS;
	}

	public String getEXECUTE_TIME() {
	    return EXECUTE_TIME;
	}

	public void setEXECUTE_TIME(String eXECUTE_TIME) {
	    EXECUTE_TIME = eXECUTE_TIME;
	}
	public String getMEMO() {
	    return MEMO;
	}

	public void setMEMO(String mEMO) {
	    MEMO = mEMO;
	}
	public String getWARD_CODE() {
		return WARD_CODE;
	}

	public void setWARD_CODE(String wARD_CODE) {
		WARD_CODE = wARD_CODE;
	}
	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getORDER_CLASS() {
		return ORDER_CLASS;
	}

	public void setORDER_CLASS(String oRDER_CLASS) {
		ORDER_CLASS = oRDER_CLASS;
	}
	public String getEXECUTE_FLAG() {
		return EXECUTE_FLAG;
	}

	public void setEXECUTE_FLAG(String eXECUTE_FLAG) {
		EXECUTE_FLAG = eXECUTE_FLAG;
	}
	public String getPREPARE_DOSAGE() {
		return PREPARE_DOSAGE;
	}

	public void setPREPARE_DOSAGE(String pREPARE_DOSAGE) {
		PREPARE_DOSAGE = pREPARE_DOSAGE;
	}
	public String getREAL_DOSAGE() {
		return REAL_DOSAGE;
	}

	public void setREAL_DOSAGE(String rEAL_DOSAGE) {
		REAL_DOSAGE = rEAL_DOSAGE;
	}
	public String getLAST_MODIFY_DATE_TIME() {
		return LAST_MODIFY_DATE_TIME;
	}

	public void setLAST_MODIFY_DATE_TIME(String lAST_MODIFY_DATE_TIME) {
		LAST_MODIFY_DATE_TIME = lAST_MODIFY_DATE_TIME;
	}
}
