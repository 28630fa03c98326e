/*
 * Builds XStream instances that turn these messages, and lists of them, into XML and back. Both
 * modes apply the same type allow-list and aliases and differ only in the XML driver.
 */
package com.landatro.mobilecwr.bean;

import com.landatro.core.bean.BasicList;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

public class JHMessage extends com.landatro.mocion.common.JHMessage {

	/**
	 * 获取消息序列化用的XStream，未知类型返回null
	 */
	public static XStream getXStream(int mode) {
		// Any mode other than the two handled ones returns null, so callers must check the result.
		XStream xStream = null;
		switch (mode) {
		case Basic.BEAN_TO_XML:
			xStream = new XStream();
			restrictTypes(xStream);
			xStream.alias("BaseListOfJHMessage", BasicList.class);
			// The alias maps to this subclass, so reading a JHMessage element yields this type
			// rather than the parent.
			xStream.alias("JHMessage", JHMessage.class);
			break;
		case Basic.BEAN_FROM_XML:
			xStream = new XStream(new DomDriver());
			restrictTypes(xStream);
			xStream.alias("BaseListOfJHMessage", BasicList.class);
			xStream.alias("JHMessage", JHMessage.class);
			break;
		default:
			break;
		}
		return xStream;
	}

	/**
	 * 仅允许标准类型和本系统的消息类型
	 */
	private static void restrictTypes(XStream xStream) {
		// setupDefaultSecurity resets the instance to XStream's default permissions, and the **
		// wildcard then admits com.landatro classes in every subpackage.
		XStream.setupDefaultSecurity(xStream);
		xStream.allowTypesByWildcard(new String[] { "com.landatro.**" });
	}

}
