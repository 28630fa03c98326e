/*
 * Reads a vital-sign chart description from XML into a Vitalsign object, and writes one back to
 * XML with XStream using the annotations on Vitalsign. Every reading entry point ends in
 * getVitalsigns, a single pull-parser loop. In that loop each item element (pen, symbol, font,
 * line, text, line output, line block, text output) becomes a bean as soon as its start tag is
 * seen and is appended to a local list. The lists are attached to the result only when the closing
 * tag of their container element arrives. Numeric and boolean attributes are converted one by one,
 * so a missing or malformed attribute leaves only that field at its default.
 */
package com.landatro.vitalsignchart.bean.utils;

import com.landatro.vitalsignchart.bean.Vitalfont;
import com.landatro.vitalsignchart.bean.Vitalline;
import com.landatro.vitalsignchart.bean.Vitallineblock;
import com.landatro.vitalsignchart.bean.Vitallinedata;
import com.landatro.vitalsignchart.bean.Vitallineout;
import com.landatro.vitalsignchart.bean.Vitalpen;
import com.landatro.vitalsignchart.bean.Vitalsign;
import com.landatro.vitalsignchart.bean.Vitalsize;
import com.landatro.vitalsignchart.bean.Vitalsymbol;
import com.landatro.vitalsignchart.bean.Vitaltext;
import com.landatro.vitalsignchart.bean.Vitaltextout;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VitalsignService {

	/**
	 * Returns null when the parser cannot be created or given the stream. Otherwise it returns
	 * whatever was collected before the end of the document or the first parse error.
	 */
	public static Vitalsign getVitalsignFromInputStream(InputStream input) {

		return getVitalsigns(input);

	}

	/**
	 * Same result as getVitalsignsFromXml, to which it delegates.
	 */
	public static Vitalsign getVitalsignFromXml(String xmlDate) {

		return getVitalsignsFromXml(xmlDate);

	}

	/**
	 * Builds a new XStream on each call. processAnnotations must run before toXML so that the
	 * element and attribute names come from the annotations on Vitalsign rather than from its
	 * class and field names.
	 */
	public static String toXmlFromVitalsign(Vitalsign vitalsign) {

		XStream xs = new XStream();
		xs.processAnnotations(Vitalsign.class);
		String temp = xs.toXML(vitalsign);

		return temp;

	}

	public static Vitalsign getVitalsignsFromXml(String xmlData) {

		// The bytes come from the platform default charset, but getVitalsigns decodes them as
		// UTF-8, so the two must agree for non-ASCII text. A null xmlData throws before any
		// parsing starts.
		InputStream input = new ByteArrayInputStream(xmlData.getBytes());
		return getVitalsigns(input);

	}

	public static Vitalsign getVitalsigns(InputStream cdrXml) {
		Vitalsign vitalsign = null;
		XmlPullParser parser = null;
		// The -1 is only a placeholder: getEventType overwrites it before the loop, or the method
		// returns null.
		int evtType = -1;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(cdrXml, "utf-8");
			evtType = parser.getEventType();
		} catch (Exception e) {
			return null;
		}

		// These accumulators live for the whole document. Items are appended to them even when
		// their container element is missing, and in that case they are never attached to the
		// result.
		List<Vitalpen> vitalpens = new ArrayList<Vitalpen>();
		List<Vitalsymbol> vitalsymbols = new ArrayList<Vitalsymbol>();
		List<Vitalfont> vitalfonts = new ArrayList<Vitalfont>();
		List<Vitalline> vitallines = new ArrayList<Vitalline>();
		List<Vitaltext> vitaltexts = new ArrayList<Vitaltext>();
		// A single Vitallinedata receives both the line outputs and the line blocks, which are
		// attached together when vitallinedatas closes.
		Vitallinedata linedata = new Vitallinedata();
		List<Vitallineout> lineouts = new ArrayList<Vitallineout>();
		List<Vitallineblock> lineblocks = new ArrayList<Vitallineblock>();
		List<Vitaltextout> textouts = new ArrayList<Vitaltextout>();
		
		Vitalpen pen = null;
		Vitalsymbol symbol = null;
		Vitalfont font = null;
		Vitalline line = null;
		Vitaltext text = null;
		Vitallineout lineout = null;
		Vitallineblock lineblock = null;
		Vitaltextout textout = null;

		// The value 1 is XmlPullParser.END_DOCUMENT, so the loop runs until the document ends or
		// the catch below breaks out.
		while (evtType != 1) {
			try {

				switch (evtType) {
				case XmlPullParser.START_DOCUMENT:
					// Right after setInput the parser reports START_DOCUMENT, so vitalsign exists
					// before any START_TAG branch calls its setters.
					vitalsign = new Vitalsign();
					break;

				case XmlPullParser.START_TAG:

					// The branches below are separate ifs, not else-ifs. Each compares the tag
					// name independently, and at most one of them matches a given tag.
					if ("vitalsize".equals(parser.getName())) {
						Vitalsize size = new Vitalsize();

						try {
							// Float.valueOf throws on a null (absent) attribute as well as on text
							// such as "abc", and the empty catch leaves that field at its default.
							// For example, width="12.5" is stored as 12.5f.
							size.setWidth(Float.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"width")));
						} catch (Exception e) {
						}
						try {
							size.setHeight(Float.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"height")));
						} catch (Exception e) {
						}
						try {
							// Boolean.valueOf never throws: it yields false for an absent
							// attribute or any value other than "true" in any letter case.
							size.setPrint_color(Boolean.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"print-color")));
						} catch (Exception e) {
						}
						// The size is set at its own start tag rather than at a container's end
						// tag, so if the element repeats, the last one wins.
						vitalsign.setVitalsize(size);
					}

					if ("vitalpen".equals(parser.getName())) {
						pen = new Vitalpen();

						try {
							pen.setId(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"id")));
						} catch (Exception e) {
						}
						try {
							pen.setPen_width(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"pen-width")));
						} catch (Exception e) {
						}
						// String attributes are copied as-is and are null when the attribute is
						// absent.
						pen.setColor(parser.getAttributeValue(
								parser.getNamespace(), "color"));
						try {
							pen.setPen_style(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"pen-style")));
						} catch (Exception e) {
						}
						// The pen is appended at its start tag, before any child content is read.
						// The same pattern is used for every list-backed element below.
						vitalpens.add(pen);
					}

					if ("vitalsymbol".equals(parser.getName())) {
						symbol = new Vitalsymbol();

						try {
							symbol.setId(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"id")));
						} catch (Exception e) {
						}
						try {
							symbol.setFont_size(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"font-size")));
						} catch (Exception e) {
						}
						symbol.setColor(parser.getAttributeValue(
								parser.getNamespace(), "color"));
						symbol.setFont_name(parser.getAttributeValue(
								parser.getNamespace(), "font-name"));
						symbol.setSymbol1(parser.getAttributeValue(
								parser.getNamespace(), "symbol1"));
						symbol.setSymbol2(parser.getAttributeValue(
								parser.getNamespace(), "symbol2"));
						symbol.setSymbol3(parser.getAttributeValue(
								parser.getNamespace(), "symbol3"));
						symbol.setSymbol4(parser.getAttributeValue(
								parser.getNamespace(), "symbol4"));
						vitalsymbols.add(symbol);
					}

					if ("vitalfont".equals(parser.getName())) {
						font = new Vitalfont();

						try {
							font.setId(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"id")));
						} catch (Exception e) {
						}
						try {
							font.setFont_size(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"font-size")));
						} catch (Exception e) {
						}
						font.setFont_name(parser.getAttributeValue(
								parser.getNamespace(), "font-name"));
						font.setText_color(parser.getAttributeValue(
								parser.getNamespace(), "text-color"));
						try {
							font.setFont_underline(Boolean.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"font-underline")));
						} catch (Exception e) {
						}
						try {
							font.setFont_bold(Boolean.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"font-bold")));
						} catch (Exception e) {
						}
						try {
							font.setFont_inital(Boolean.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"font-inital")));
						} catch (Exception e) {
						}
						vitalfonts.add(font);
					}

					if ("vitalline".equals(parser.getName())) {
						line = new Vitalline();

						// Line coordinates stay as strings and are not converted here. Only
						// pen-id, multiple and times are parsed as integers.
						line.setTop(parser.getAttributeValue(
								parser.getNamespace(), "top"));
						line.setBottom(parser.getAttributeValue(
								parser.getNamespace(), "bottom"));
						line.setLeft(parser.getAttributeValue(
								parser.getNamespace(), "left"));
						line.setRight(parser.getAttributeValue(
								parser.getNamespace(), "right"));
						try {
							line.setPen_id(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"pen-id")));
						} catch (Exception e) {
						}
						line.setDirection(parser.getAttributeValue(
								parser.getNamespace(), "direction"));
						try {
							line.setMultiple(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"multiple")));
						} catch (Exception e) {
						}
						try {
							line.setTimes(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"times")));
						} catch (Exception e) {
						}
						vitallines.add(line);
					}

					if ("vitaltext".equals(parser.getName())) {
						text = new Vitaltext();

						text.setAlign(parser.getAttributeValue(
								parser.getNamespace(), "align"));
						text.setBottom(parser.getAttributeValue(
								parser.getNamespace(), "bottom"));
						text.setDirection(parser.getAttributeValue(
								parser.getNamespace(), "direction"));
						try {
							text.setFont_id(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"font-id")));
						} catch (Exception e) {
						}
						text.setLeft(parser.getAttributeValue(
								parser.getNamespace(), "left"));
						try {
							text.setMultiple(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"multiple")));
						} catch (Exception e) {
						}
						text.setRight(parser.getAttributeValue(
								parser.getNamespace(), "right"));
						try {
							// spans is parsed as a float, unlike the integer multiple and times on
							// the same element.
							text.setSpans(Float.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"spans")));
						} catch (Exception e) {
						}
						text.setStep(parser.getAttributeValue(
								parser.getNamespace(), "step"));
						text.setText(parser.getAttributeValue(
								parser.getNamespace(), "text"));
						try {
							text.setTimes(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"times")));
						} catch (Exception e) {
						}
						text.setTop(parser.getAttributeValue(
								parser.getNamespace(), "top"));
						vitaltexts.add(text);
					}

					if ("vitallineout".equals(parser.getName())) {
						lineout = new Vitallineout();

						// Here base-value is kept as a raw string, whereas vitallineblock parses
						// the same attribute name as an Integer.
						lineout.setBase_value(parser.getAttributeValue(
								parser.getNamespace(), "base-value"));
						try {
							// cx and cy are floats. A bad value in one of them leaves only that
							// coordinate at its default, because each conversion has its own try.
							lineout.setCx(Float.valueOf(parser.getAttributeValue(
									parser.getNamespace(), "cx")));
						} catch (Exception e) {
						}
						try {
							lineout.setCy(Float.valueOf(parser.getAttributeValue(
									parser.getNamespace(), "cy")));
						} catch (Exception e) {
						}
						lineout.setName(parser.getAttributeValue(
								parser.getNamespace(), "name"));
						try {
							lineout.setPen_id(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"pen-id")));
						} catch (Exception e) {
						}
						try {
							lineout.setScale(Float.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"scale")));
						} catch (Exception e) {
						}
						lineout.setSpecial_symbol9(parser.getAttributeValue(
								parser.getNamespace(), "special-symbol9"));
						try {
							lineout.setSymbol(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"symbol")));
						} catch (Exception e) {
						}
						lineout.setX(parser.getAttributeValue(
								parser.getNamespace(), "x"));
						lineout.setY(parser.getAttributeValue(
								parser.getNamespace(), "y"));

						lineouts.add(lineout);
					}

					if ("vitallineblock".equals(parser.getName())) {
						lineblock = new Vitallineblock();

						try {
							// An unparseable base-value, such as "abc", leaves the field at its
							// default instead of failing the whole element.
							lineblock.setBase_value(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"base-value")));
						} catch (Exception e) {
						}
						try {
							lineblock.setCx(Float.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"cx")));
						} catch (Exception e) {
						}
						try {
							lineblock.setCy(Float.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"cy")));
						} catch (Exception e) {
						}
						lineblock.setName(parser.getAttributeValue(
								parser.getNamespace(), "name"));
						try {
							lineblock.setPen_id(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"pen-id")));
						} catch (Exception e) {
						}
						try {
							lineblock.setScale(Float.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"scale")));
						} catch (Exception e) {
						}
						try {
							// special-symbol3 is converted to an integer, while special-symbol9
							// below stays a string.
							lineblock.setSpecial_symbol3(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"special-symbol3")));
						} catch (Exception e) {
						}
						lineblock.setSpecial_symbol9(parser
								.getAttributeValue(parser.getNamespace(),
										"special-symbol9"));
						try {
							lineblock.setSymbol(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"symbol")));
						} catch (Exception e) {
						}
						lineblock.setX(parser.getAttributeValue(
								parser.getNamespace(), "x"));
						lineblock.setY(parser.getAttributeValue(
								parser.getNamespace(), "y"));

						lineblocks.add(lineblock);
					}

					if ("vitaltextout".equals(parser.getName())) {
						textout = new Vitaltextout();

						textout.setAlign(parser.getAttributeValue(
								parser.getNamespace(), "align"));
						try {
							textout.setCx(Float.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"cx")));
						} catch (Exception e) {
						}
						try {
							textout.setCy(Float.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"cy")));
						} catch (Exception e) {
						}
						try {
							textout.setFont_id(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"font-id")));
						} catch (Exception e) {
						}
						textout.setName(parser.getAttributeValue(
								parser.getNamespace(), "name"));
						try {
							textout.setPen_id(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"pen-id")));
						} catch (Exception e) {
						}
						try {
							textout.setSpans(Float.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"spans")));
						} catch (Exception e) {
						}
						try {
							textout.setSymbol(Integer.valueOf(parser
									.getAttributeValue(parser.getNamespace(),
											"symbol")));
						} catch (Exception e) {
						}
						textout.setX(parser.getAttributeValue(
								parser.getNamespace(), "x"));
						textout.setY(parser.getAttributeValue(
								parser.getNamespace(), "y"));

						textouts.add(textout);
					}
					break;

				case XmlPullParser.END_TAG:

					// The list object is attached by reference. If a container element appears
					// twice, the second attachment passes the same list, which by then holds the
					// items of both occurrences.
					if ("vitalpens".equals(parser.getName())) {
						vitalsign.setVitalpens(vitalpens);
					}

					if ("vitalsymbols".equals(parser.getName())) {
						vitalsign.setVitalsymbols(vitalsymbols);
					}

					if ("vitalfonts".equals(parser.getName())) {
						vitalsign.setVitalfonts(vitalfonts);
					}

					if ("vitallines".equals(parser.getName())) {
						vitalsign.setVitallines(vitallines);
					}

					if ("vitaltexts".equals(parser.getName())) {
						vitalsign.setVitaltexts(vitaltexts);
					}

					// Line outputs and line blocks are gathered into the shared linedata only
					// here, so without a closing vitallinedatas tag neither reaches the result.
					if ("vitallinedatas".equals(parser.getName())) {
						linedata.setVitallineouts(lineouts);
						linedata.setVitallineblocks(lineblocks);
						vitalsign.setVitallinedatas(linedata);
					}
					if ("vitaltextdatas".equals(parser.getName())) {
						vitalsign.setVitaltextdatas(textouts);
					}

					break;

				default:
					break;
				}

				// The parser is advanced inside the try, so a malformed document surfaces here and
				// is handled by the catch below.
				evtType = parser.next();
			} catch (Exception e) {
				// Any exception, whether a parse error or a failing setter, stops the loop. The
				// partly filled result is still returned, and lists whose container had not yet
				// closed are lost.
				e.printStackTrace();
				break;
			}
		}

		// The result is null only when parser setup failed. Sections never closed in the XML are
		// left unset on the returned object.
		return vitalsign;

	}
}
