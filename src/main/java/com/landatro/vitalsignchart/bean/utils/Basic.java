/*
 * Wraps a list of beans so XStream can use it as the root: beans are wrapped in a Basic, written
 * to XML, and read back as the first element or the whole list. It also turns each listed bean
 * into ContentValues through reflection. The caller supplies the XStream instance and its aliases,
 * and the casts assume the XML root maps to Basic.
 */
package com.landatro.vitalsignchart.bean.utils;

import android.content.ContentValues;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Basic<T> {
	@XStreamOmitField
	public static final int BEAN_TO_XML = 10001;
	@XStreamOmitField
	public static final int BEAN_FROM_XML = 10002;
	/**
	 * The only instance field written to XML; it stays null when the no-argument constructor is
	 * used.
	 */
	private List<T> list;

	public Basic() {
	}

	public Basic(List<T> list) {
		this.list = list;
	}

	public List<T> getListValues() {
		return list;
	}

	public void setListValues(List<T> listValues) {
		this.list = listValues;
	}

	public String toXml(XStream xStream) {
		// XStream escapes underscores in names as "__" by default, and this collapses every double
		// underscore back to one in the returned text.
		return xStream.toXML(this).replace("__", "_");
	}

	public void toXml(XStream xStream, OutputStream outputStream) {
		// The streaming variant skips that replacement, so its output keeps the doubled
		// underscores.
		xStream.toXML(this, outputStream);
	}

	@SuppressWarnings("unchecked")
	public Basic<T> fromXml(String xmlStr, XStream xStream) {
		// The unchecked cast throws ClassCastException if the XML root does not map to Basic.
		return (Basic<T>) xStream.fromXML(xmlStr);
	}

	@SuppressWarnings("unchecked")
	public Basic<T> fromXml(InputStream xmlStr, XStream xStream) {
		return (Basic<T>) xStream.fromXML(xmlStr);
	}

	public static <T> T toBeanFromInputStream(InputStream in, XStream xStream) {
		Basic<T> bean = new Basic<T>();
		bean = bean.fromXml(in, xStream);
		T t = null;
		// Only the first bean is returned, and the result is null when the list is empty.
		if (bean.getListValues().size() > 0) {
			t = bean.getListValues().get(0);
		}
		return t;
	}

	public static <T> List<T> toBeansFromInputStream(InputStream in,
			XStream xStream) {
		Basic<T> bean = new Basic<T>();
		bean = bean.fromXml(in, xStream);
		return (bean != null ? bean.getListValues() : null);
	}

	public List<ContentValues> toListContentValues() throws Exception {
		List<ContentValues> result = new ArrayList<ContentValues>();
		// Every declared field of each bean, private or static, becomes a key equal to the field
		// name with its toString value or null. A field top holding "10" gives put("top", "10");
		// inherited fields are not included.
		for (int i = 0; i < list.size(); i++) {
			Class<?> obj = list.get(i).getClass();
			Field[] fields = obj.getDeclaredFields();
			ContentValues values = new ContentValues();
			for (int j = 0; j < fields.length; j++) {
				fields[j].setAccessible(true);
				Object value = fields[j].get(list.get(i));
				values.put(fields[j].getName(),
						value != null ? value.toString() : null);
			}
			result.add(values);
		}
		return result;
	}

	public static <T> Basic<T> beanToBasicList(T t) {
		Basic<T> bean = new Basic<T>();
		List<T> list = new ArrayList<T>();
		list.add(t);
		bean.setListValues(list);
		return bean;
	}

	public static <T> T xmlToBean(String xmlStr, XStream xStream) {
		Basic<T> basic = new Basic<T>();
		basic = basic.fromXml(xmlStr, xStream);
		T t = null;
		if (basic.getListValues().size() > 0) {
			t = basic.getListValues().get(0);
		}
		return t;
	}

	public static <T> String toXmlFromBean(T t, XStream xStream) {
		Basic<T> bean = beanToBasicList(t);
		// The replace runs again on text toXml already collapsed, so a run of four underscores
		// ends up as one.
		return bean.toXml(xStream).replace("__", "_");
	}

	public static <T> Basic<T> beansToBasicList(List<T> t) {
		Basic<T> bean = new Basic<T>();
		bean.setListValues(t);
		return bean;
	}

	// 将多个Bean转化为XML
	public static <T> String toXmlFromBeans(List<T> t, XStream xStream) {
		Basic<T> bean = beansToBasicList(t);
		return bean.toXml(xStream);

	}

	// 将XML内容 转化为Bean
	public static <T> List<T> toBeanFromXml(String xml, XStream xStream) {
		Basic<T> bean = new Basic<T>();
		bean = bean.fromXml(xml, xStream);
		return (bean != null ? bean.getListValues() : null);
	}
}
