/*
 * Holds one vital sign's readings for a single recording date, arranged in six time slots, each a
 * label (TIME_n_KEY) and a raw text reading (TIME_n_VALUE), along with units and a numeric range.
 * convertToTrendItem turns such a row into a LabReportTrend: the range bounds become floats, and
 * each slot becomes one trend point whose value getValidValue parses from text, using 0 when
 * parsing fails. Because the class is Serializable, its fields, including the slot labels, make up
 * its serialized form.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

/**
 * @ClassName: VitalsignRecList
 * @Description: 体征记录（按时间点汇总）
 * 
 */
public class VitalsignRecList implements Serializable {

	private static final long serialVersionUID = -9179902919033374674L;
	/** 体征项目 */
	private String VITAL_SIGNS;
	/** 体征号（字典表需要） */
	private String VITAL_SIGNS_NO;
	/** 单位（字典表需要） */
	private String UNITS;
	/** 最大值 (字典表需要) */
	private double MAX_VALUE;
	/** 最小值 (字典表需要) */
	private double MIN_VALUE;
	/** 时间点1:02:00 */
	private String TIME_1_KEY = "02:00";
	/** 时间点2:06:00 */
	private String TIME_2_KEY = "06:00";
	/** 时间点3:10:00 */
	private String TIME_3_KEY = "10:00";
	/** 时间点4:14:00 */
	private String TIME_4_KEY = "14:00";
	/** 时间点5:18:00 */
	private String TIME_5_KEY = "18:00";
	/** 时间点6:22:00 */
	private String TIME_6_KEY = "22:00";
	/** 时间点1记录 */
	private String TIME_1_VALUE;
	/** 时间点2记录 */
	private String TIME_2_VALUE;
	/** 时间点3记录 */
	private String TIME_3_VALUE;
	/** 时间点4记录 */
	private String TIME_4_VALUE;
	/** 时间点5记录 */
	private String TIME_5_VALUE;
	/** 时间点6记录 */
	private String TIME_6_VALUE;
	/** 记录日期 */
	private String RECORDING_DATE;

	/**
	 * 根据vitalSignData里面的数据创建TrendItem
	 * 
	 * @param vitalSignData
	 * @return
	 */
	public static LabReportTrend convertToTrendItem(
			VitalsignRecList vitalSignData) {
		// Copies the name and units, maps MAX_VALUE and MIN_VALUE to the end and start of the
		// range, and turns each of the six key/value pairs into one LabReportTrendItem with an
		// empty third argument. A null vitalSignData throws NullPointerException at the first
		// getter.
		LabReportTrend trend = new LabReportTrend();
		trend.setLAB_ITEM_NAME(vitalSignData.getVITAL_SIGNS());
		trend.setUNITS(vitalSignData.getUNITS());
		// The doubles are narrowed to float, so 37.3 becomes 37.29999923706055 and a value beyond
		// float range becomes infinity.
		trend.setEND_RANGE((float) vitalSignData.getMAX_VALUE());
		trend.setSTART_RANGE((float) vitalSignData.getMIN_VALUE());
		// TREND_ITEM_VALUE1
		LabReportTrendItem item1 = new LabReportTrendItem(
				vitalSignData.getTIME_1_KEY(),
				getValidValue(vitalSignData.getTIME_1_VALUE()), "");
		// Items are added in slot order 1 to 6, which with the default keys runs from 02:00
		// through 22:00.
		trend.addLabReportTrendItem(item1);
		// TREND_ITEM_VALUE2
		LabReportTrendItem item2 = new LabReportTrendItem(
				vitalSignData.getTIME_2_KEY(),
				getValidValue(vitalSignData.getTIME_2_VALUE()), "");
		trend.addLabReportTrendItem(item2);
		// TREND_ITEM_VALUE3
		LabReportTrendItem item3 = new LabReportTrendItem(
				vitalSignData.getTIME_3_KEY(),
				getValidValue(vitalSignData.getTIME_3_VALUE()), "");
		trend.addLabReportTrendItem(item3);
		// TREND_ITEM_VALUE4
		LabReportTrendItem item4 = new LabReportTrendItem(
				vitalSignData.getTIME_4_KEY(),
				getValidValue(vitalSignData.getTIME_4_VALUE()), "");
		trend.addLabReportTrendItem(item4);
		// TREND_ITEM_VALUE5
		LabReportTrendItem item5 = new LabReportTrendItem(
				vitalSignData.getTIME_5_KEY(),
				getValidValue(vitalSignData.getTIME_5_VALUE()), "");
		trend.addLabReportTrendItem(item5);
		// TREND_ITEM_VALUE6
		LabReportTrendItem item6 = new LabReportTrendItem(
				vitalSignData.getTIME_6_KEY(),
				getValidValue(vitalSignData.getTIME_6_VALUE()), "");
		trend.addLabReportTrendItem(item6);
		// Always returns a trend with exactly six items, including slots with no reading, which
		// carry 0.
		return trend;
	}

	public String getVITAL_SIGNS() {
		return VITAL_SIGNS;
	}

	public void setVITAL_SIGNS(String vITAL_SIGNS) {
		VITAL_SIGNS = vITAL_SIGNS;
	}

	public String getVITAL_SIGNS_NO() {
		return VITAL_SIGNS_NO;
	}

	public void setVITAL_SIGNS_NO(String vITAL_SIGNS_NO) {
		VITAL_SIGNS_NO = vITAL_SIGNS_NO;
	}

	public String getUNITS() {
		return UNITS;
	}

	public void setUNITS(String uNITS) {
		UNITS = uNITS;
	}

	public String getTIME_1_VALUE() {
		return TIME_1_VALUE;
	}

	/** 解析数值，为空或无法解析时返回0 */
	private static double getValidValue(String time1Value) {
		// A missing or unparsable reading yields 0.0, the same as a measured 0: null or "--" gives
		// 0.0, while "36.8" gives 36.8.
		double result = 0;
		if (time1Value == null) {
			return result;
		}
		try {
			// Double.valueOf ignores leading and trailing whitespace and also accepts forms such
			// as "1e2" (100.0) or "NaN", so those come through as numbers and do not become 0.
			result = Double.valueOf(time1Value);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	public void setTIME_1_VALUE(String tIME_1_VALUE) {
		TIME_1_VALUE = tIME_1_VALUE;
	}

	public String getTIME_2_VALUE() {
		return TIME_2_VALUE;
	}

	public void setTIME_2_VALUE(String tIME_2_VALUE) {
		TIME_2_VALUE = tIME_2_VALUE;
	}

	public String getTIME_3_VALUE() {
		return TIME_3_VALUE;
	}

	public void setTIME_3_VALUE(String tIME_3_VALUE) {
		TIME_3_VALUE = tIME_3_VALUE;
	}

	public String getTIME_4_VALUE() {
		return TIME_4_VALUE;
	}

	public void setTIME_4_VALUE(String tIME_4_VALUE) {
		TIME_4_VALUE = tIME_4_VALUE;
	}

	public String getTIME_5_VALUE() {
		return TIME_5_VALUE;
	}

	public void setTIME_5_VALUE(String tIME_5_VALUE) {
		TIME_5_VALUE = tIME_5_VALUE;
	}

	public String getTIME_6_VALUE() {
		return TIME_6_VALUE;
	}

	public void setTIME_6_VALUE(String tIME_6_VALUE) {
		TIME_6_VALUE = tIME_6_VALUE;
	}

	/**
	 * The keys default to "02:00" through "22:00" in four-hour steps but have setters, so a row
	 * can relabel its slots; convertToTrendItem uses whatever labels are set.
	 */
	public String getTIME_1_KEY() {
		return TIME_1_KEY;
	}

	public void setTIME_1_KEY(String tIME_1_KEY) {
		TIME_1_KEY = tIME_1_KEY;
	}

	public String getTIME_2_KEY() {
		return TIME_2_KEY;
	}

	public void setTIME_2_KEY(String tIME_2_KEY) {
		TIME_2_KEY = tIME_2_KEY;
	}

	public String getTIME_3_KEY() {
		return TIME_3_KEY;
	}

	public void setTIME_3_KEY(String tIME_3_KEY) {
		TIME_3_KEY = tIME_3_KEY;
	}

	public String getTIME_4_KEY() {
		return TIME_4_KEY;
	}

	public void setTIME_4_KEY(String tIME_4_KEY) {
		TIME_4_KEY = tIME_4_KEY;
	}

	public String getTIME_5_KEY() {
		return TIME_5_KEY;
	}

	public void setTIME_5_KEY(String tIME_5_KEY) {
		TIME_5_KEY = tIME_5_KEY;
	}

	public String getTIME_6_KEY() {
		return TIME_6_KEY;
	}

	public void setTIME_6_KEY(String tIME_6_KEY) {
		TIME_6_KEY = tIME_6_KEY;
	}

	public String getRECORDING_DATE() {
		return RECORDING_DATE;
	}

	public void setRECORDING_DATE(String rECORDING_DATE) {
		RECORDING_DATE = rECORDING_DATE;
	}

	/**
	 * MIN_VALUE and MAX_VALUE are 0.0 until set, which gives a trend range from 0 to 0.
	 */
	public double getMIN_VALUE() {
		return MIN_VALUE;
	}

	public void setMIN_VALUE(double mIN_VALUE) {
		MIN_VALUE = mIN_VALUE;
	}

	public double getMAX_VALUE() {
		return MAX_VALUE;
	}

	public void setMAX_VALUE(double mAX_VALUE) {
		MAX_VALUE = mAX_VALUE;
	}

}
