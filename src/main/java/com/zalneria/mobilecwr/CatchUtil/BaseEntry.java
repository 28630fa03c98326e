/*
 * Plain bean with one getter and setter per field; RegistActivity passes getData() to
 * JSON.parseObject to get a LoginNumber.
 */
package com.zalneria.mobilecwr.CatchUtil;

/**
 * 云端接口返回外壳 {error_code, error_msg, data}；data 是内层 JSON 文本，由调用方再解析。
 */
public class BaseEntry {

	private int error_code;// 0 成功
	private String error_msg;
	private String data;

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
