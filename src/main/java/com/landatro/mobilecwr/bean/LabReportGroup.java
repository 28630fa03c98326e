package com.landatro.mobilecwr.bean;

/**
 * 检验分组，字段同 LabReport
 */
public class LabReportGroup extends LabReport {
}
