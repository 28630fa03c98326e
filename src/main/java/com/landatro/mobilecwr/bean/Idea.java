/*
 * Data holder for one feedback entry: its type, content, phone and e-mail, plus the submitting
 * user's id and name and the department code and name. Every field is a String with a plain getter
 * and setter.
 */
package com.landatro.mobilecwr.bean;

/**
 * 意见反馈，与 idea 表同列
 */
public class Idea {
	/**
	 * Every field starts as null, and the setters accept any value with no check, so callers must
	 * verify required content themselves before sending.
	 */
	private String IDEA_TYPE;
	private String IDEA_CONTENT;
	private String IDEA_PHONE;
	private String IDEA_EMAIL;
	private String USER_ID;
	private String USER_NAME;
	private String DEPT_CODE;
	private String DEPT_NAME;

	public String getIDEA_TYPE() {
		return IDEA_TYPE;
	}

	public void setIDEA_TYPE(String IDEA_TYPE) {
		this.IDEA_TYPE = IDEA_TYPE;
	}

	public String getIDEA_CONTENT() {
		return IDEA_CONTENT;
	}

	public void setIDEA_CONTENT(String IDEA_CONTENT) {
		this.IDEA_CONTENT = IDEA_CONTENT;
	}

	public String getIDEA_PHONE() {
		return IDEA_PHONE;
	}

	public void setIDEA_PHONE(String IDEA_PHONE) {
		this.IDEA_PHONE = IDEA_PHONE;
	}

	public String getIDEA_EMAIL() {
		return IDEA_EMAIL;
	}

	public void setIDEA_EMAIL(String IDEA_EMAIL) {
		this.IDEA_EMAIL = IDEA_EMAIL;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String USER_ID) {
		this.USER_ID = USER_ID;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String USER_NAME) {
		this.USER_NAME = USER_NAME;
	}

	public String getDEPT_CODE() {
		return DEPT_CODE;
	}

	public void setDEPT_CODE(String DEPT_CODE) {
		this.DEPT_CODE = DEPT_CODE;
	}

	public String getDEPT_NAME() {
		return DEPT_NAME;
	}

	public void setDEPT_NAME(String DEPT_NAME) {
		this.DEPT_NAME = DEPT_NAME;
	}
}
