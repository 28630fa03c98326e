/*
 * XStream reads the <vitalsize> element's width, height and print-color attributes into this bean.
 * Only width and height have getters.
 */
package com.landatro.vitalsignchart.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * The <vitalsize> element: chart width and height in template units (see convertDimensions).
 */
@XStreamAlias("vitalsize")
public class Vitalsize {

	@XStreamAsAttribute
	private float width;
	@XStreamAsAttribute
	private float height;
	/**
	 * print-color is converted from attribute text to a boolean; an absent attribute leaves false.
	 */
	@XStreamAlias("print-color")
	@XStreamAsAttribute
	private boolean print_color;

	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public void setPrint_color(boolean print_color) {
		this.print_color = print_color;
	}

}
