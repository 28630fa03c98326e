/*
 * Holds one user's department row with its sync bookkeeping (sync time and MD5, plus a separate
 * time and MD5 for outpatient records), and builds XStream instances for an XML document rooted at
 * USERDEPT. In that document each USERDEPT_ROW element becomes a UserDept object inside the list
 * field of Basic. Callers choose writing or parsing by passing one of Basic's direction flags to
 * getXStream. Both paths register the same aliases and allowed types and differ only in the XML
 * driver.
 */
package com.landatro.mobilecwr.bean;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

/**
 * @ClassName: UserDept
 * @Description: 用户科室
 * 
 */
public class UserDept {

	/** 一般科室 */
	public static final int DEFAULT_DEPT = 1;
	/** 死亡患者 */
	public static final String DEATH_DEPT_CODE = "DEATH_10001";

	/** 同步MR_DICT的MD5值 */
	public static final int SYNC_MR_DICT_MD5 = 2;
	/** 同步MR_ITEMCL的MD5值 */
	public static final int SYNC_MR_TCLASS_MD5 = 3;
	/** 查体项目字典项目分类表 */
	public static final int SYNC_VITAL_SIGNS_DICT_MD5 = 4;
	/** 用户科室表 */
	public static final int SYNC_USER_DEPT_MD5 = 5;
	/** APK表 */
	public static final int SYNC_PLUGIN_MD5 = 6;
	/** 条码表 */
	public static final int SYNC_MOBILE_DICT_MD5 = 7;

	/** 用户ID */
	private String USER_ID;
	/** 科室代码 */
	private String USER_DEPT_CODE;
	/** 科室名称 */
	private String USER_DEPT_NAME;
	/** 默认科室标记 */
	private String DEFAULT_DEPT_FLAG;
	/** 所属医院编号(缺省登录的院区) */
	private String HOSPITAL_NO;
	/** 同步时间 */
	private String SYNC_TIME;
	/** 同步MD5值 */
	private String SYNC_MD5;
	/** 是否死亡 */
	private boolean IS_DEATH_DEPT = false;
	/** 门诊记录同步时间 */
	private String SYNC_OUT_PATIENT_TIME;
	/** 门诊患者md5 **/
	private String SYNC_OUT_PATIENT_MD5;

	public String getSYNC_OUT_PATIENT_MD5() {
		return SYNC_OUT_PATIENT_MD5;
	}

	public void setSYNC_OUT_PATIENT_MD5(String sYNC_OUT_PATIENT_MD5) {
		SYNC_OUT_PATIENT_MD5 = sYNC_OUT_PATIENT_MD5;
	}

	public String getSYNC_OUT_PATIENT_TIME() {
		return SYNC_OUT_PATIENT_TIME;
	}

	public void setSYNC_OUT_PATIENT_TIME(String sYNC_OUT_PATIENT_TIME) {
		SYNC_OUT_PATIENT_TIME = sYNC_OUT_PATIENT_TIME;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getUSER_DEPT_CODE() {
		return USER_DEPT_CODE;
	}

	public void setUSER_DEPT_CODE(String uSER_DEPT_CODE) {
		USER_DEPT_CODE = uSER_DEPT_CODE;
	}

	public String getUSER_DEPT_NAME() {
		return USER_DEPT_NAME;
	}

	public void setUSER_DEPT_NAME(String uSER_DEPT_NAME) {
		USER_DEPT_NAME = uSER_DEPT_NAME;
	}

	public String getDEFAULT_DEPT_FLAG() {
		return DEFAULT_DEPT_FLAG;
	}

	public void setDEFAULT_DEPT_FLAG(String dEFAULT_DEPT_FLAG) {
		DEFAULT_DEPT_FLAG = dEFAULT_DEPT_FLAG;
	}

	public String getHOSPITAL_NO() {
		return HOSPITAL_NO;
	}

	public void setHOSPITAL_NO(String hOSPITAL_NO) {
		HOSPITAL_NO = hOSPITAL_NO;
	}

	public String getSYNC_TIME() {
		return SYNC_TIME;
	}

	public void setSYNC_TIME(String sYNC_TIME) {
		SYNC_TIME = sYNC_TIME;
	}

	public String getSYNC_MD5() {
		return SYNC_MD5;
	}

	public void setSYNC_MD5(String sYNC_MD5) {
		SYNC_MD5 = sYNC_MD5;
	}

	/**
	 * IS_DEATH_DEPT starts as false and changes only through the setter; nothing here derives it
	 * from USER_DEPT_CODE or DEATH_DEPT_CODE.
	 */
	public boolean isIS_DEATH_DEPT() {
		return IS_DEATH_DEPT;
	}

	public void setIS_DEATH_DEPT(boolean iS_DEATH_DEPT) {
		IS_DEATH_DEPT = iS_DEATH_DEPT;
	}

	/**
	 * Returns null when h5Flag matches neither Basic.BEAN_TO_XML nor Basic.BEAN_FROM_XML, so
	 * callers must check the result before calling toXML or fromXML. Each call builds a new
	 * XStream, so no configuration is shared between callers.
	 */
	public static XStream getXStream(int h5Flag) {
		XStream xStream = null;
		switch (h5Flag) {
		case Basic.BEAN_TO_XML: {
			xStream = new XStream();
			allowUserDeptTypes(xStream);
			xStream.alias("USERDEPT", Basic.class);
			// The implicit collection makes the list entries appear directly as USERDEPT_ROW
			// children of USERDEPT, with no element wrapping the list.
			xStream.addImplicitCollection(Basic.class, "list");
			xStream.alias("USERDEPT_ROW", UserDept.class);
			break;
		}
		case Basic.BEAN_FROM_XML: {
			// Parsing uses DomDriver, which builds a DOM tree of the whole input before mapping
			// it, in place of the driver the no-argument constructor above selects.
			xStream = new XStream(new DomDriver());
			allowUserDeptTypes(xStream);
			xStream.alias("USERDEPT", Basic.class);
			xStream.addImplicitCollection(Basic.class, "list");
			xStream.alias("USERDEPT_ROW", UserDept.class);
			break;
		}
		}
		return xStream;
	}

	private static void allowUserDeptTypes(XStream xStream) {
		// setupDefaultSecurity runs first and installs XStream's deny-by-default permissions. The
		// allowTypes call after it then permits Basic and UserDept, so fromXML rejects any class
		// that is not permitted.
		XStream.setupDefaultSecurity(xStream);
		xStream.allowTypes(new Class[] { Basic.class, UserDept.class });
	}
}
