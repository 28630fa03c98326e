/*
 * Holds one font definition that XStream reads from a vitalfont element. Each field maps to an XML
 * attribute, with the hyphenated attribute name given by its alias. There is no behaviour beyond
 * getters and setters.
 */
package com.landatro.vitalsignchart.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("vitalfont")
public class Vitalfont {

	/**
	 * Without an alias, this field maps to an attribute literally named id.
	 */
	@XStreamAsAttribute
	private int id;
	@XStreamAlias("font-bold")
	@XStreamAsAttribute
	private boolean font_bold;
	/**
	 * The attribute is spelled font-inital, so template files must use that spelling for it to
	 * bind.
	 */
	@XStreamAlias("font-inital")
	@XStreamAsAttribute
	private boolean font_inital;
	@XStreamAlias("font-name")
	@XStreamAsAttribute
	private String font_name;
	@XStreamAlias("font-size")
	@XStreamAsAttribute
	private int font_size;
	@XStreamAlias("font-underline")
	@XStreamAsAttribute
	private boolean font_underline;
	@XStreamAlias("text-color")
	@XStreamAsAttribute
	private String text_color;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isFont_bold() {
		return font_bold;
	}
	public void setFont_bold(boolean font_bold) {
		this.font_bold = font_bold;
	}
	public boolean isFont_inital() {
		return font_inital;
	}
	public void setFont_inital(boolean font_inital) {
		this.font_inital = font_inital;
	}
	public String getFont_name() {
		return font_name;
	}
	public void setFont_name(String font_name) {
		this.font_name = font_name;
	}
	public int getFont_size() {
		return font_size;
	}
	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}
	public boolean isFont_underline() {
		return font_underline;
	}
	public void setFont_underline(boolean font_underline) {
		this.font_underline = font_underline;
	}
	public String getText_color() {
		return text_color;
	}
	public void setText_color(String text_color) {
		this.text_color = text_color;
	}
	
}
