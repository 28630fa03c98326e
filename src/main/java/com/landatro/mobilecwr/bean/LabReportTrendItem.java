/*
 * Holds one dated point of a lab trend (report time text, numeric result and status), built either
 * with the three-argument constructor or empty and then filled by setters.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

public class LabReportTrendItem implements Serializable{

	/**
	 * This constructor leaves the time and status null and the result at 0.0.
	 */
	public LabReportTrendItem(){
		
	}
	
	public LabReportTrendItem(String time, double result, String status){
		this.REPORT_DATE_TIME = time;
		this.RESULT = result;
		this.STATUS = status;
	}
	
	private String REPORT_DATE_TIME;
    private double RESULT;
    private String STATUS;
	public String getREPORT_DATE_TIME() {
		return REPORT_DATE_TIME;
	}
	public void setREPORT_DATE_TIME(String rEPORT_DATE_TIME) {
		REPORT_DATE_TIME = rEPORT_DATE_TIME;
	}
	public double getRESULT() {
		return RESULT;
	}
	public void setRESULT(double rESULT) {
		RESULT = rESULT;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
}
