/*
 * Holds one row of four text columns: an application class, a catalog class, a record class code
 * and a display order. Each has a plain getter and setter, with no validation or conversion.
 */
package com.landatro.mobilecwr.bean;

public class MrCatalogVsClass{
	private String APP_CLASS;
	private String CATALOG_CLASS;
	private String MR_CLASS_CODE;
	/**
	 * Kept as text, so any ordering done on the string puts "10" before "9".
	 */
	private String SHOW_ORDER;
	public String getAPP_CLASS() {
		return APP_CLASS;
	}
	public void setAPP_CLASS(String aPP_CLASS) {
		APP_CLASS = aPP_CLASS;
	}
	public String getCATALOG_CLASS() {
		return CATALOG_CLASS;
	}
	public void setCATALOG_CLASS(String cATALOG_CLASS) {
		CATALOG_CLASS = cATALOG_CLASS;
	}
	public String getMR_CLASS_CODE() {
		return MR_CLASS_CODE;
	}
	public void setMR_CLASS_CODE(String mR_CLASS_CODE) {
		MR_CLASS_CODE = mR_CLASS_CODE;
	}
	public String getSHOW_ORDER() {
		return SHOW_ORDER;
	}
	public void setSHOW_ORDER(String sHOW_ORDER) {
		SHOW_ORDER = sHOW_ORDER;
	}

	
	
}
