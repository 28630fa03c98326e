/*
 * Patient detail record whose fields are named with the Chinese labels they hold, so XStream
 * writes and reads elements under those labels directly. getXStream builds an XStream that writes
 * or reads a patients root mapped to Basic, with each repeated child element named patient bound
 * to PatientDetail, and a whitelist of those two types. SYNC_TIME is the only field with an ASCII
 * name.
 */
package com.landatro.mobilecwr.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

/**
 * <p>Description: 患者详情</p>
 */
public class PatientDetail {
	
	//住院号
	private String 住院号;
	//姓名
	private String 姓名;
	//年龄
	private String 年龄;
	//缴费方式
	private String 缴费方式;
	//性别
	private String 性别;
	//民族
	private String 民族;
	//证件号
	private String 证件号;
	//电话
	private String 电话;
	//联系人
	private String 联系人;
	//地址
	private String 地址;
	//联系人电话
	private String 联系人电话;
	//入院时间
	private String 入院时间;
	//住院医生
	private String 住院医生;
	//主治医生
	private String 主治医生;
	//住院天数
	private String 住院天数;
	//住院科室
	private String 住院科室;
	//责任护士
	private String 责任护士;
	//病情级别
	private String 病情级别;
	//门诊诊断
	private String 门诊诊断;
	//入院诊断
	private String 入院诊断;
	//预交费用
	private String 预交费用;
	//预结费用
	private String 预结费用;
	//总共费用
	private String 总共费用;
	//费用余额
	private String 费用余额;
	/**床号*/
	@JSONField(name = "床号")
	private String 床号;
	//婚姻
	private String 婚姻;
	public String get床号() {
		return 床号;
	}
	public void set床号(String 床号) {
		this.床号 = 床号;
	}
	public String get婚姻() {
		return 婚姻;
	}
	public void set婚姻(String 婚姻) {
		this.婚姻 = 婚姻;
	}
	public String get住院号() {
		return 住院号;
	}
	public void set住院号(String 住院号) {
		this.住院号 = 住院号;
	}
	public String get姓名() {
		return 姓名;
	}
	public void set姓名(String 姓名) {
		this.姓名 = 姓名;
	}
	public String get年龄() {
		return 年龄;
	}
	public void set年龄(String 年龄) {
		this.年龄 = 年龄;
	}
	public String get缴费方式() {
		return 缴费方式;
	}
	public void set缴费方式(String 缴费方式) {
		this.缴费方式 = 缴费方式;
	}
	public String get性别() {
		return 性别;
	}
	public void set性别(String 性别) {
		this.性别 = 性别;
	}
	public String get民族() {
		return 民族;
	}
	public void set民族(String 民族) {
		this.民族 = 民族;
	}
	public String get证件号() {
		return 证件号;
	}
	public void set证件号(String 证件号) {
		this.证件号 = 证件号;
	}
	public String get电话() {
		return 电话;
	}
	public void set电话(String 电话) {
		this.电话 = 电话;
	}
	public String get联系人() {
		return 联系人;
	}
	public void set联系人(String 联系人) {
		this.联系人 = 联系人;
	}
	public String get地址() {
		return 地址;
	}
	public void set地址(String 地址) {
		this.地址 = 地址;
	}
	public String get联系人电话() {
		return 联系人电话;
	}
	public void set联系人电话(String 联系人电话) {
		this.联系人电话 = 联系人电话;
	}
	public String get入院时间() {
		return 入院时间;
	}
	public void set入院时间(String 入院时间) {
		this.入院时间 = 入院时间;
	}
	public String get住院医生() {
		return 住院医生;
	}
	public void set住院医生(String 住院医生) {
		this.住院医生 = 住院医生;
	}
	public String get主治医生() {
		return 主治医生;
	}
	public void set主治医生(String 主治医生) {
		this.主治医生 = 主治医生;
	}
	/**
	 * Like the fee fields below, the day count is held as a String exactly as received; arithmetic
	 * needs parsing first, and an unset value is null.
	 */
	public String get住院天数() {
		return 住院天数;
	}
	public void set住院天数(String 住院天数) {
		this.住院天数 = 住院天数;
	}
	public String get住院科室() {
		return 住院科室;
	}
	public void set住院科室(String 住院科室) {
		this.住院科室 = 住院科室;
	}
	public String get责任护士() {
		return 责任护士;
	}
	public void set责任护士(String 责任护士) {
		this.责任护士 = 责任护士;
	}
	public String get病情级别() {
		return 病情级别;
	}
	public void set病情级别(String 病情级别) {
		this.病情级别 = 病情级别;
	}
	public String get门诊诊断() {
		return 门诊诊断;
	}
	public void set门诊诊断(String 门诊诊断) {
		this.门诊诊断 = 门诊诊断;
	}
	public String get入院诊断() {
		return 入院诊断;
	}
	public void set入院诊断(String 入院诊断) {
		this.入院诊断 = 入院诊断;
	}
	public String get预交费用() {
		return 预交费用;
	}
	public void set预交费用(String 预交费用) {
		this.预交费用 = 预交费用;
	}
	public String get预结费用() {
		return 预结费用;
	}
	public void set预结费用(String 预结费用) {
		this.预结费用 = 预结费用;
	}
	public String get总共费用() {
		return 总共费用;
	}
	public void set总共费用(String 总共费用) {
		this.总共费用 = 总共费用;
	}
	public String get费用余额() {
		return 费用余额;
	}
	public void set费用余额(String 费用余额) {
		this.费用余额 = 费用余额;
	}
	public String getSYNC_TIME() {
		return SYNC_TIME;
	}
	public void setSYNC_TIME(String sYNC_TIME) {
		SYNC_TIME = sYNC_TIME;
	}
	/**
	 * Same shape as Patient.getXStream but with lowercase patients and patient aliases; any type
	 * other than BEAN_TO_XML or BEAN_FROM_XML returns null. The reading branch uses DomDriver,
	 * which parses the whole document into a DOM before unmarshalling.
	 */
	public static XStream getXStream(int type) {
		XStream xStream = null;
		switch (type) {
		case Basic.BEAN_TO_XML:
			xStream = new XStream();
			xStream.alias("patients", Basic.class);
			xStream.addImplicitCollection(Basic.class, "list");
			xStream.alias("patient", PatientDetail.class);
			break;
		case Basic.BEAN_FROM_XML:
			xStream = new XStream(new DomDriver());
			xStream.alias("patients", Basic.class);
			xStream.addImplicitCollection(Basic.class, "list");
			xStream.alias("patient", PatientDetail.class);
			break;
		}
		// On top of XStream's default permitted types, only Basic and PatientDetail are added, so
		// a document naming another class is rejected when read.
		if (xStream != null) {
			XStream.setupDefaultSecurity(xStream);
			xStream.allowTypes(new Class[]{Basic.class, PatientDetail.class});
		}
		return xStream;
	}
	
	
	/**
	 * Declared after the methods, but XStream still maps it by reflection as an element named
	 * SYNC_TIME next to the Chinese-named elements.
	 */
	private String SYNC_TIME;

}
