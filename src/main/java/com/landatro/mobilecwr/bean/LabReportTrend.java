/*
 * Groups one lab item's results over time: the item's name, units and range text, two numeric
 * bounds, and a list of dated LabReportTrendItem values that grows through addLabReportTrendItem.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LabReportTrend implements Serializable{
	
	private String LAB_ITEM_NAME;
    private String UNITS;
    private String RESULT_RANGE;
    /**
     * The float bounds default to 0.0 and are set independently of RESULT_RANGE, so they match it
     * only if the caller parses and stores both.
     */
    private float START_RANGE;
    private float END_RANGE;
	/**
	 * The list starts as an empty ArrayList, so adding works on a new object; passing null to
	 * setLabReports makes addLabReportTrendItem throw NullPointerException.
	 */
	private List<LabReportTrendItem> labReports = new ArrayList<LabReportTrendItem>();
	public String getLAB_ITEM_NAME() {
		return LAB_ITEM_NAME;
	}
	public void setLAB_ITEM_NAME(String lAB_ITEM_NAME) {
		LAB_ITEM_NAME = lAB_ITEM_NAME;
	}
	public String getUNITS() {
		return UNITS;
	}
	public void setUNITS(String uNITS) {
		UNITS = uNITS;
	}
	public String getRESULT_RANGE() {
		return RESULT_RANGE;
	}
	public void setRESULT_RANGE(String rESULT_RANGE) {
		RESULT_RANGE = rESULT_RANGE;
	}
	public float getSTART_RANGE() {
		return START_RANGE;
	}
	public void setSTART_RANGE(float sTART_RANGE) {
		START_RANGE = sTART_RANGE;
	}
	public float getEND_RANGE() {
		return END_RANGE;
	}
	public void setEND_RANGE(float eND_RANGE) {
		END_RANGE = eND_RANGE;
	}
	public List<LabReportTrendItem> getLabReports() {
		return labReports;
	}
	public void setLabReports(List<LabReportTrendItem> labReports) {
		this.labReports = labReports;
	}
	public void addLabReportTrendItem(LabReportTrendItem labReport) {
		labReports.add(labReport);
	}
	
	
}
