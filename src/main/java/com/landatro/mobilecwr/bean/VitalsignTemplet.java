/*
 * Holds a temperature-chart template for one week number: its template name, the template content
 * as a String in VITALSIGN_XML, and a web flag. All three are plain text fields with no parsing or
 * validation.
 */
package com.landatro.mobilecwr.bean;

/**
 * 体温单模板Bean
 * 
 * 
 */
public class VitalsignTemplet {

	/**
	 * 体温单的周数
	 */
	private String WEEK_NO;
	/**
	 * 模板名称
	 */
	private String VITALSIGN_PATH;
	/**
	 * 体温单模板
	 */
	private String VITALSIGN_XML;
	/**
	 * 是否Web页面
	 */
	private String IS_WEB;

	public String getWEEK_NO() {
		return WEEK_NO;
	}

	public void setWEEK_NO(String wEEK_NO) {
		WEEK_NO = wEEK_NO;
	}

	public String getVITALSIGN_PATH() {
		return VITALSIGN_PATH;
	}

	public void setVITALSIGN_PATH(String vITALSIGN_PATH) {
		VITALSIGN_PATH = vITALSIGN_PATH;
	}

	public String getVITALSIGN_XML() {
		return VITALSIGN_XML;
	}

	public void setVITALSIGN_XML(String vITALSIGN_XML) {
		VITALSIGN_XML = vITALSIGN_XML;
	}

	/**
	 * The flag is an unchecked String; VitalsignChartWeek defines "1" and "0" constants for the
	 * same kind of flag.
	 */
	public String getIS_WEB() {
		return IS_WEB;
	}

	public void setIS_WEB(String iS_WEB) {
		IS_WEB = iS_WEB;
	}

}
