/*
 * Data holder for a verification-style response: a code, a numeric status, a status message and a
 * uid.
 */
package com.landatro.mobilecwr.bean;

/**
 * 短信验证码等接口的返回
 */
public class LoginNumber {
	private String code;
	/**
	 * A primitive int, so it reads 0 when never set, while the String fields read null.
	 */
	private int status;
	private String status_msg;
	private String uid;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_msg() {
		return status_msg;
	}

	public void setStatus_msg(String status_msg) {
		this.status_msg = status_msg;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
