/*
 * XStream maps a <vitallineout> element onto this bean with the same attribute annotations as
 * Vitallineblock. The getters supply name, position, cell size, scale, pen and symbol to the
 * drawing code, while special_symbol9 only has a setter.
 */
package com.landatro.vitalsignchart.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * One data curve from a <vitallineout> element: a point per datum at x + cellindex*cx,
 * y - (value - base-value) / scale * cy, joined into a line by VitalsignChart.
 */
@XStreamAlias("vitallineout")
public class Vitallineout {

	@XStreamAsAttribute
	private String name;		// 体征数据的 vitalsigns 键
	/**
	 * base-value is kept as the raw attribute String, so any number format is accepted here and
	 * parsing is left to whoever reads getBase_value. An absent attribute gives null.
	 */
	@XStreamAlias("base-value")
	@XStreamAsAttribute
	private String base_value;		// 基准值（y 处的值）
	@XStreamAsAttribute
	private float cx;		// 单元格宽
	@XStreamAsAttribute
	private float cy;		// 单元格高（一个 scale 对应的高度）
	@XStreamAsAttribute
	private String x;
	@XStreamAsAttribute
	private String y;
	/**
	 * Converted from the pen-id attribute to an int; an absent attribute gives 0.
	 */
	@XStreamAlias("pen-id")
	@XStreamAsAttribute
	private int pen_id;
	/**
	 * An absent scale attribute leaves 0f.
	 */
	@XStreamAsAttribute
	private float scale;		// 每格代表的数值
	@XStreamAsAttribute
	private int symbol;		// Vitalsymbol 的 id
	/**
	 * special-symbol9 stays a String, as in Vitallineblock, and has only a setter.
	 */
	@XStreamAlias("special-symbol9")
	@XStreamAsAttribute
	private String special_symbol9;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBase_value() {
		return base_value;
	}
	public void setBase_value(String base_value) {
		this.base_value = base_value;
	}
	public float getCx() {
		return cx;
	}
	public void setCx(float cx) {
		this.cx = cx;
	}
	public float getCy() {
		return cy;
	}
	public void setCy(float cy) {
		this.cy = cy;
	}
	public String getX() {
		return x;
	}
	public void setX(String x) {
		this.x = x;
	}
	public String getY() {
		return y;
	}
	public void setY(String y) {
		this.y = y;
	}
	public int getPen_id() {
		return pen_id;
	}
	public void setPen_id(int pen_id) {
		this.pen_id = pen_id;
	}
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public int getSymbol() {
		return symbol;
	}
	public void setSymbol(int symbol) {
		this.symbol = symbol;
	}
	public void setSpecial_symbol9(String special_symbol9) {
		this.special_symbol9 = special_symbol9;
	}

}
