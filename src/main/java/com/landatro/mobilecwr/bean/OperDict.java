/*
 * Serializable holder for a section's title and numeric type, so it can travel in an Intent or
 * Bundle.
 */
package com.landatro.mobilecwr.bean;

import java.io.Serializable;

/**
 * 手术模块的栏目：标题和类型
 */
public class OperDict implements Serializable {
	private String title;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
