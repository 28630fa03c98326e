/*
 * Describes one entry of a mobile-side dictionary as eight string fields with getters and setters;
 * grouping, ordering, default, status and colour are kept as text and are not interpreted here.
 */
package com.landatro.mobilecwr.bean;

/**
 * @desc 移动端字典
 */
public class MobileDict {
	private String DICT_NO; // 字典编号
	private String DICT_NAME; // 字典名称
	private String DICT_GROUP; // 字典组
	/**
	 * Holds another entry's number as text; nothing here checks that the referenced entry exists.
	 */
	private String DICT_DEPENDENCY_NO; // 依赖字典编号
	/**
	 * The display order is text, so a plain string sort puts "10" before "2"; parse it first to
	 * get numeric order.
	 */
	private String DICT_ORDER; // 显示顺序
	private String DICT_DEFAULT; // 默认值
	private String DICT_STATUS; // 字典状态
	private String DICT_COLOR;  // 字典颜色
	
	public String getDICT_NO() {
		return DICT_NO;
	}
	public void setDICT_NO(String dICT_NO) {
		DICT_NO = dICT_NO;
	}
	public String getDICT_NAME() {
		return DICT_NAME;
	}
	public void setDICT_NAME(String dICT_NAME) {
		DICT_NAME = dICT_NAME;
	}
	public String getDICT_GROUP() {
		return DICT_GROUP;
	}
	public void setDICT_GROUP(String dICT_GROUP) {
		DICT_GROUP = dICT_GROUP;
	}
	public String getDICT_DEPENDENCY_NO() {
		return DICT_DEPENDENCY_NO;
	}
	public void setDICT_DEPENDENCY_NO(String dICT_DEPENDENCY_NO) {
		DICT_DEPENDENCY_NO = dICT_DEPENDENCY_NO;
	}
	public String getDICT_ORDER() {
		return DICT_ORDER;
	}
	public void setDICT_ORDER(String dICT_ORDER) {
		DICT_ORDER = dICT_ORDER;
	}
	public String getDICT_DEFAULT() {
		return DICT_DEFAULT;
	}
	public void setDICT_DEFAULT(String dICT_DEFAULT) {
		DICT_DEFAULT = dICT_DEFAULT;
	}
	public String getDICT_STATUS() {
		return DICT_STATUS;
	}
	public void setDICT_STATUS(String dICT_STATUS) {
		DICT_STATUS = dICT_STATUS;
	}
	public String getDICT_COLOR() {
		return DICT_COLOR;
	}
	public void setDICT_COLOR(String dICT_COLOR) {
		DICT_COLOR = dICT_COLOR;
	}
}
