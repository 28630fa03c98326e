/*
 * Adds only head_icon with its getter and setter; every other field comes from LoginBean.
 */
package com.zalneria.mobilecwr.bean;

/**
 * 注册/设置密码接口 data 的内容：LoginBean 的字段（写入同样的 SPUtils 键）加头像。
 */
public class RegisterBean extends LoginBean {

	private String head_icon;// 头像

	public String getHead_icon() {
		return head_icon;
	}

	public void setHead_icon(String head_icon) {
		this.head_icon = head_icon;
	}
}
