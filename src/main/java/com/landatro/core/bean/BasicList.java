package com.landatro.core.bean;

import android.content.ContentValues;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: <br>
 * 用于xml序列化的列表包装类，可包装单个或多个实体
 */
public class BasicList<T> {

    /**
     * These are type selectors passed to factories such as MobileVersion.getXStream to pick the
     * write or read configuration. They are not list data.
     */
    @XStreamOmitField
    public static final int BEAN_TO_XML = 10001;
    @XStreamOmitField
    public static final int BEAN_FROM_XML = 10002;

    /**
     * This is the only serialized field, so its element name comes from the field name "list". It
     * is null after the no-argument constructor until setListValues is called.
     */
    private List<T> list;


    /**
     * @return the listValues
     */
    public List<T> getListValues() {
        return list;
    }

    /**
     * @param listValues the listValues to set
     */
    public void setListValues(List<T> listValues) {
        this.list = listValues;
    }

    public BasicList() {

    }

    public BasicList(List<T> listValues) {
        this.list = listValues;
    }

    /**
     * 功能描述: 将BasicList转换为XML字符串<br>
     * <p/>
     * * 例如:
     * xstream.alias("BaseListOfImageViewForm",BasicList.class);
     * xstream.alias("ImageViewForm", ImageViewForm.class);
     * </p>
     *
     * @param xStream XStream
     * @return java.lang.String 将BasicList转换为XML字符串
     */
    public String toXml(XStream xStream) {
        // The root element name is the alias registered on xStream for BasicList. Without an
        // alias, XStream writes the fully qualified class name.
        String xml = xStream.toXML(this);
        return xml;
    }


    /**
     * 功能描述: 将一个BasicList对象序列化到指定输出流中<br>
     * <p/>
     * * 例如:
     * xstream.alias("BaseListOfImageViewForm",BasicList.class);
     * xstream.alias("ImageViewForm", ImageViewForm.class);
     * </p>
     *
     * @param xStream XStream
     * @param os      OutputStream
     */
    public void toXml(XStream xStream, OutputStream os) {
        xStream.toXML(this, os);
    }


    /**
     * 功能描述: 返回BasicList<T> 类<br>
     * <p/>
     * * 例如:
     * xstream.alias("BaseListOfImageViewForm",BasicList.class);
     * xstream.alias("ImageViewForm", ImageViewForm.class);
     * </p>
     *
     * @param xml     要解析的XML文档
     * @param xStream 解析xml的XStream对象
     * @return 解析后的BasicList类的对象
     */
    @SuppressWarnings("unchecked")
    public BasicList<T> fromXml(String xml, XStream xStream) {

        // The receiving instance is not used; a new object is returned. The cast is unchecked, so
        // elements of another type surface only as a ClassCastException where they are used.
        return (BasicList<T>) xStream.fromXML(xml);
    }


    /**
     * 功能描述: 返回BasicList<T> 类<br>
     * <p/>
     * * 例如:
     * xstream.alias("BaseListOfImageViewForm",BasicList.class);
     * xstream.alias("ImageViewForm", ImageViewForm.class);
     * </p>
     *
     * @param inputStream     要解析的XML文档
     * @param xStream 解析xml的XStream对象
     * @return 解析后的BasicList类的对象
     */
    @SuppressWarnings("unchecked")
    public BasicList<T> fromXml(InputStream inputStream, XStream xStream) {

        return (BasicList<T>) xStream.fromXML(inputStream);
    }


    /**
     * 功能描述: 返回listValues对应的ContentValues列表<br>
     * listValues 类对象自动添加所有实例域
     *
     * @return list_ContentValue
     * @throws Exception ExceptionName 异常名称
     */
    public List<ContentValues> toListContentValues() throws Exception {

        List<ContentValues> values = new ArrayList<ContentValues>();
        // Only fields declared on each element's own class are written (static ones included,
        // inherited ones not), keyed by field name and stored as text; a null field value is
        // stored as null. For example, a MobileVersion with versionCode "3" and serverPath "p"
        // gives {versionCode="3", serverPath="p"}.
        for (int i = 0; i < list.size(); i++) {
            Field[] fields = list.get(i).getClass().getDeclaredFields();
            ContentValues value = new ContentValues();
            for (int j = 0; j < fields.length; j++) {
                fields[j].setAccessible(true);
                Object fieldValue = fields[j].get(list.get(i));
                value.put(fields[j].getName(), fieldValue == null ? null : fieldValue.toString());
            }
            values.add(value);
        }

        return values;
    }


    /**
     * 功能描述: 将任意bean对象包装为BasicList<br>
     *
     * @param obj 对象
     * @return BasicList<T>
     */
    public static <T> BasicList<T> beanToBasicList(T obj) {
        // The wrapper always holds a new one-element list, even when obj is null.
        BasicList<T> basicList = new BasicList<T>();
        List<T> list = new ArrayList<T>();
        list.add(obj);
        basicList.setListValues(list);
        return basicList;
    }


    /**
     * 功能描述: 将单个bean对象转换为XML字符串<br>
     * <p/>
     * * 例如:
     * xstream.alias("BaseListOfImageViewForm",BasicList.class);
     * xstream.alias("ImageViewForm", ImageViewForm.class);
     * </p>
     *
     * @param obj 对象
     * @param xStream XStream
     * @return java.lang.String XML字符串
     */
    public static <T> String toXmlFromBean(T obj, XStream xStream) {

        BasicList<T> basicList = beanToBasicList(obj);
        return basicList.toXml(xStream);

    }

    /**
     * 功能描述: 返回xml中的第一个实体，没有时返回null<br>
     * <p/>
     * * 例如:
     * xstream.alias("BaseListOfImageViewForm",BasicList.class);
     * xstream.alias("ImageViewForm", ImageViewForm.class);
     * </p>
     *
     * @param xml xml文档数据
     * @param xStream xml解析工具
     * @return T
     */
    public static <T> T xmlToBean(String xml, XStream xStream) {

        BasicList<T> basicList = new BasicList<T>();
        T object;
        object = null;
        basicList = basicList.fromXml(xml, xStream);
        // Only the first element is returned; the others are dropped. An empty list gives null.
        if (basicList != null && basicList.getListValues() != null
                && basicList.getListValues().size() > 0) {
            object = basicList.getListValues().get(0);
        }
        return object;
    }

    /**
     * 将xml字符串转换为列表类
     * @param xml
     * @param xStream
     * @return
     */
    public static <T> List<T> toBeanFromXml(String xml, XStream xStream) {
        BasicList<T> basicList = new BasicList<T>();
        List<T> objects = null;
        basicList = basicList.fromXml(xml, xStream);
        // The caller may get null back, either from a null parse result or from a document without
        // a list.
        if (basicList != null) {
            objects = basicList.getListValues();
        }
        return objects;
    }

}
