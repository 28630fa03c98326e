/*
 * Single-field bean: the token with a plain getter and setter.
 */
package com.zalneria.mobilecwr.bean;

/**
 * /api/token 的返回 {token}。
 */
public class TokenBean {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
