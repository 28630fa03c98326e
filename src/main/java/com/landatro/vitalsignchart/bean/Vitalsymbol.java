/*
 * XStream reads one <vitalsymbol> element into this bean, with every value taken from an
 * attribute. Getters expose id, font size, color and symbol1. font_name and symbol2 to symbol4 are
 * stored through setters only.
 */
package com.landatro.vitalsignchart.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Every field is an XML attribute of <vitalsymbol>. symbol1 is the mark drawn at a data point;
 * id is what a line's symbol (or a datum's specialSymbolFlag) looks up through getVitalsymbol.
 */
@XStreamAlias("vitalsymbol")
public class Vitalsymbol {

	/**
	 * id is an int, so the id attribute must be whole-number text.
	 */
	@XStreamAsAttribute
	private int id;
	/**
	 * The font-size attribute, held as a whole number.
	 */
	@XStreamAlias("font-size")
	@XStreamAsAttribute
	private int font_size;
	/**
	 * Kept as text in the noted form. Splitting it into components is left to whoever reads
	 * getColor.
	 */
	@XStreamAsAttribute
	private String color;		// "r,g,b"
	@XStreamAlias("font-name")
	@XStreamAsAttribute
	private String font_name;
	@XStreamAsAttribute
	private String symbol1;
	@XStreamAsAttribute
	private String symbol2;
	@XStreamAsAttribute
	private String symbol3;
	@XStreamAsAttribute
	private String symbol4;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getFont_size() {
		return font_size;
	}
	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setFont_name(String font_name) {
		this.font_name = font_name;
	}
	public String getSymbol1() {
		return symbol1;
	}
	public void setSymbol1(String symbol1) {
		this.symbol1 = symbol1;
	}
	public void setSymbol2(String symbol2) {
		this.symbol2 = symbol2;
	}
	public void setSymbol3(String symbol3) {
		this.symbol3 = symbol3;
	}
	public void setSymbol4(String symbol4) {
		this.symbol4 = symbol4;
	}

}
