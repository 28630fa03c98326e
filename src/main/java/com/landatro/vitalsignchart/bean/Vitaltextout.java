/*
 * XStream maps a <vitaltextout> element onto this bean from its attributes, with the hyphenated
 * ones matched through @XStreamAlias. Getters supply name, cell size, position, font and pen ids,
 * spans and symbol to the code that writes the text. align is stored but has no getter.
 */
package com.landatro.vitalsignchart.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * A <vitaltextout> element: where a datum is written as text, one cell (cx by cy) per cellindex
 * from x,y. spans 0 writes the value on one line; otherwise one character per line, spans apart.
 */
@XStreamAlias("vitaltextout")
public class Vitaltextout {

	@XStreamAsAttribute
	private String name;		// 体征数据的 vitalsigns 键
	@XStreamAsAttribute
	private String align;
	@XStreamAsAttribute
	private float cx;
	@XStreamAsAttribute
	private float cy;
	@XStreamAsAttribute
	private String x;
	@XStreamAsAttribute
	private String y;
	/**
	 * font-id and pen-id arrive as int attributes; absent ones leave 0.
	 */
	@XStreamAlias("font-id")
	@XStreamAsAttribute
	private int font_id;
	@XStreamAlias("pen-id")
	@XStreamAsAttribute
	private int pen_id;
	/**
	 * A float, so fractional spacing such as "2.5" is accepted. A missing spans leaves 0f, which
	 * the class comment treats as the single-line case.
	 */
	@XStreamAsAttribute
	private float spans;		// 竖排文字的字间距
	/**
	 * The symbol attribute is read as an int; an absent one gives 0.
	 */
	@XStreamAsAttribute
	private int symbol;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAlign(String align) {
		this.align = align;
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
	public int getFont_id() {
		return font_id;
	}
	public void setFont_id(int font_id) {
		this.font_id = font_id;
	}
	public int getPen_id() {
		return pen_id;
	}
	public void setPen_id(int pen_id) {
		this.pen_id = pen_id;
	}
	public float getSpans() {
		return spans;
	}
	public void setSpans(float spans) {
		this.spans = spans;
	}
	public int getSymbol() {
		return symbol;
	}
	public void setSymbol(int symbol) {
		this.symbol = symbol;
	}

}
