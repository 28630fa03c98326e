/*
 * Holds a hospital's ID, name, address, two icon values and an event name as strings. Getters for
 * the hospital fields are grouped before their setters, and all accessors just store and return
 * values.
 */
package com.landatro.mobilecwr.bean;

public class HospitalConfig {
	
	private String HOSPITAL_ID;
	private String HOSPITAL_NAME;
	private String HOSPITAL_ADDRESS;
	/**
	 * HOSPITAL_ICO and HOSPITAL_BIG_ICO are independent, so either one may be null while the other
	 * is set.
	 */
	private String HOSPITAL_ICO;
	private String HOSPITAL_BIG_ICO;
	private String EVENT_NAME;

	public String getEVENT_NAME() {
		return EVENT_NAME;
	}

	public void setEVENT_NAME(String eVENT_NAME) {
		EVENT_NAME = eVENT_NAME;
	}

	public String getHOSPITAL_ID() {
		return HOSPITAL_ID;
	}

	public String getHOSPITAL_NAME() {
		return HOSPITAL_NAME;
	}

	public String getHOSPITAL_ADDRESS() {
		return HOSPITAL_ADDRESS;
	}

	public String getHOSPITAL_ICO() {
		return HOSPITAL_ICO;
	}

	public String getHOSPITAL_BIG_ICO() {
		return HOSPITAL_BIG_ICO;
	}

	public void setHOSPITAL_ID(String hOSPITAL_ID) {
		HOSPITAL_ID = hOSPITAL_ID;
	}

	public void setHOSPITAL_NAME(String hOSPITAL_NAME) {
		HOSPITAL_NAME = hOSPITAL_NAME;
	}

	public void setHOSPITAL_ADDRESS(String hOSPITAL_ADDRESS) {
		HOSPITAL_ADDRESS = hOSPITAL_ADDRESS;
	}

	public void setHOSPITAL_ICO(String hOSPITAL_ICO) {
		HOSPITAL_ICO = hOSPITAL_ICO;
	}

	public void setHOSPITAL_BIG_ICO(String hOSPITAL_BIG_ICO) {
		HOSPITAL_BIG_ICO = hOSPITAL_BIG_ICO;
	}
	
}
