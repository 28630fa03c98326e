/*
 * Describes one medical-record catalog entry (system, code, name, display order and a one-letter
 * type) as serializable string fields with getters and setters.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

/**
 * @desc    电子病历目录字典
 */
public class MrCatalogDict implements Serializable {

	/**
	 * A fixed ID keeps previously serialized instances readable after compatible changes; without
	 * it, the JVM derives one from the class shape, and any edit could break deserialization.
	 */
	private static final long serialVersionUID = -3046309858614725642L;

	private String APP_CLASS;       //应用系统
	private String CATALOG_CODE;   //目录代码
	private String CATALOG_NAME;   //目录名称
	private String SHOW_ORDER;      //显示顺序
	private String CATALOG_TYPE;    //A-电传病历B-纸质病历C-系统界面D-三测单E-医嘱
	
	public String getAPP_CLASS() {
		return APP_CLASS;
	}
	public void setAPP_CLASS(String aPP_CLASS) {
		APP_CLASS = aPP_CLASS;
	}
	public String getCATALOG_CODE() {
		return CATALOG_CODE;
	}
	public void setCATALOG_CODE(String cATALOG_CODE) {
		CATALOG_CODE = cATALOG_CODE;
	}
	public String getCATALOG_NAME() {
		return CATALOG_NAME;
	}
	public void setCATALOG_NAME(String cATALOG_NAME) {
		CATALOG_NAME = cATALOG_NAME;
	}
	public String getSHOW_ORDER() {
		return SHOW_ORDER;
	}
	public void setSHOW_ORDER(String sHOW_ORDER) {
		SHOW_ORDER = sHOW_ORDER;
	}
	public String getCATALOG_TYPE() {
		return CATALOG_TYPE;
	}
	public void setCATALOG_TYPE(String cATALOG_TYPE) {
		CATALOG_TYPE = cATALOG_TYPE;
	}
}
