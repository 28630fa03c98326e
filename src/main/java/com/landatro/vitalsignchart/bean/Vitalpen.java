/*
 * Holds one pen definition read by XStream from a vitalpen element; Vitalline looks a pen up
 * through its pen-id and uses its color and width.
 */
package com.landatro.vitalsignchart.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("vitalpen")
public class Vitalpen {

	@XStreamAsAttribute
	private int id;
	@XStreamAlias("pen-width")
	@XStreamAsAttribute
	private int pen_width;		// 宽度
	/**
	 * Starts as 0,0,0, in the comma-separated form that Vitalline passes to Vitalsign.getColor.
	 */
	@XStreamAsAttribute
	private String color = "0,0,0";		// 颜色
	@XStreamAlias("pen-style")
	@XStreamAsAttribute		private int pen_style;//	线型
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPen_width() {
		return pen_width;
	}
	public void setPen_width(int pen_width) {
		this.pen_width = pen_width;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public int getPen_style() {
		return pen_style;
	}
	public void setPen_style(int pen_style) {
		this.pen_style = pen_style;
	}
	
}
