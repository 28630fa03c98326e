/*
 * Holds one application version record as text fields (title, update message, download address,
 * version number, forced-update flag and package name), and configures XStream to map lists of
 * such records to and from XML. XStream reads fields directly, so the public and private fields
 * are written alike, each as a child element named after its field.
 */
package com.landatro.mobilecwr.bean;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;

public class ClsVersion {

	// 版本信息文本标题
	public String TITLE;
	// 版本更新信息
	public String UPDATE_MSG;
	// 下载地址
	public String URL;
	// 版本号
	public String VERSION_NO;
	// 是否每次打开都更新
	private String FORCE_UPDATE;
	// 分包名称
	private String OFFLINE_URL;

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getUPDATE_MSG() {
		return UPDATE_MSG;
	}

	public void setUPDATE_MSG(String uPDATE_MSG) {
		UPDATE_MSG = uPDATE_MSG;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getVERSION_NO() {
		return VERSION_NO;
	}

	public void setVERSION_NO(String vERSION_NO) {
		VERSION_NO = vERSION_NO;
	}

	public String getFORCE_UPDATE() {
		return FORCE_UPDATE;
	}

	public void setFORCE_UPDATE(String fORCE_UPDATE) {
		FORCE_UPDATE = fORCE_UPDATE;
	}

	public String getOFFLINE_URL() {
		return OFFLINE_URL;
	}

	public void setOFFLINE_URL(String oFFLINE_URL) {
		OFFLINE_URL = oFFLINE_URL;
	}

	// 10001: default driver, 10002: DomDriver
	public static XStream getXStream(int format_xml) {
		XStream xs = null;
		// Any value other than the two Basic mode constants returns null; otherwise the root
		// element VERSION maps to Basic, and each entry of its list appears as a VERSION_ROW
		// element.
		switch (format_xml) {
		case Basic.BEAN_TO_XML:
			xs = new XStream();
			xs.alias("VERSION", Basic.class);
			xs.addImplicitCollection(Basic.class, "list");
			xs.alias("VERSION_ROW", ClsVersion.class);
			setupTypePermissions(xs);
			break;
		case Basic.BEAN_FROM_XML:
			xs = new XStream(new DomDriver());
			xs.alias("VERSION", Basic.class);
			xs.addImplicitCollection(Basic.class, "list");
			xs.alias("VERSION_ROW", ClsVersion.class);
			setupTypePermissions(xs);
			break;
		}
		return xs;
	}

	private static void setupTypePermissions(XStream xs) {
		// NONE must come first because it clears earlier permissions; after it, ClsVersion, Basic,
		// String, nulls, primitives and collections are the only types accepted when reading.
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.allowTypeHierarchy(Collection.class);
		xs.allowTypes(new Class[] { Basic.class, ClsVersion.class, String.class });
	}

}
