/*
 * Wraps a list of beans so XStream can write and read the whole list as one document, and turns a
 * list into Android ContentValues rows by reflecting over each bean's fields. The static helpers
 * wrap one bean or a list into a Basic and serialize it, or read a document back and unwrap either
 * the first bean or the full list. Reading relies on the root coming back as a Basic.
 */
package com.landatro.mobilecwr.bean;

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

	private List<T> list;

	public Basic() {
	}

	public Basic(List<T> listValues) {
		list = listValues;
	}

	public List<T> getListValues() {
		return list;
	}

	public void setListValues(List<T> listValues) {
		list = listValues;
	}

	public String toXml(XStream xStream) {
		// XStream writes an underscore in a name as two underscores by default, so the replace
		// turns <APP__ID> back into <APP_ID>; the stream overload below skips this step and keeps
		// the doubled form.
		return xStream.toXML(this).replace("__", "_");
	}

	public void toXml(XStream xStream, OutputStream os) {
		xStream.toXML(this, os);
	}

	@SuppressWarnings("unchecked")
	public Basic<T> fromXml(String xml, XStream xStream) {
		// Ignores this instance and returns what XStream builds; the cast is unchecked, so a
		// non-Basic root throws ClassCastException here, while wrong element types fail only when
		// the list is read.
		return (Basic<T>) xStream.fromXML(xml);
	}

	@SuppressWarnings("unchecked")
	public Basic<T> fromXml(InputStream is, XStream xStream) {
		return (Basic<T>) xStream.fromXML(is);
	}

	/**
	 * Takes only fields declared on each element's own class, not inherited ones, keyed by field
	 * name, with values stored via toString and nulls kept; throws NullPointerException if the
	 * list was never set.
	 */
	public List<ContentValues> toListContentValues() throws Exception {
		List<ContentValues> contentValList = new ArrayList<ContentValues>();

		for (int i = 0; i < list.size(); i++) {
			Field[] fields = list.get(i).getClass().getDeclaredFields();

			ContentValues contentvalues = new ContentValues();
			for (int j = 0; j < fields.length; j++) {
				fields[j].setAccessible(true);
				Object value = fields[j].get(list.get(i));
				contentvalues.put(fields[j].getName(),
						value == null ? null : value.toString());
			}
			contentValList.add(contentvalues);
		}
		return contentValList;
	}

	/*
	 * 把bean 的对象转化为BASIC的List
	 */
	public static <T> Basic<T> beanToBasicList(T obj) {
		Basic<T> basic = new Basic<T>();
		List<T> list = new ArrayList<T>();
		list.add(obj);
		basic.setListValues(list);
		return basic;
	}

	/*
	 * 把xml的document字符串转化为bean对象
	 */
	public static <T> T xmlToBean(String xml, XStream xStream) {
		Basic<T> basic = new Basic<T>();
		basic = basic.fromXml(xml, xStream);
		// Returns the first bean only, or null for an empty list; a document without a list leaves
		// getListValues null and this size call throws.
		if (basic.getListValues().size() > 0) {
			return basic.getListValues().get(0);
		}
		return null;
	}	
	
	/*
	 * 把JavaBean转化为BASIC的XML的DocumentStr
	 */
	public static <T> String toXmlFromBean(T obj,XStream xStream) {
		Basic<T> basic = beanToBasicList(obj);
		return basic.toXml(xStream).replace("__", "_");
	}
	
	// **********************bean 与 bean 的list互转***********************************//

	/*
	 * 把bean 的List转化为BASIC的List
	 */
	public static <T> Basic<T> beansToBasicList(List<T> objs) {
		Basic<T> basic = new Basic<T>();
		basic.setListValues(objs);
		return basic;
	} 

	/*
	 * 把JavaBean的List转化为BASIC的XML的DocumentStr
	 */
	public static <T> String toXmlFromBeans(List<T> objs, XStream xStream) {
		Basic<T> basic = beansToBasicList(objs);
		return basic.toXml(xStream);
	}

	/*
	 * 把xml的document字符串转化为bean对象的List
	 */
	public static <T> List<T> toBeanFromXml(String xml, XStream xStream) {
		List<T> objs = null;
		Basic<T> basic = new Basic<T>();
		basic = basic.fromXml(xml, xStream);
		// Guards only a null result from XStream; the returned list may still be null or empty.
		if (basic != null) {
			objs = basic.getListValues();
		}
		return objs;
	}
}
