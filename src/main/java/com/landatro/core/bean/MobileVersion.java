/*
 * Describes an app version by its version code and server path. It also builds XStream instances
 * that map a BasicList of these objects to and from XML under the names BaseListOfMobileVersion
 * and MobileVersion.
 */
package com.landatro.core.bean;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.ArrayList;

/**
 * 功能描述: 更新实体类 <br>
 */
public class MobileVersion {
	/**
	 * 版本号
	 */
	private String versionCode;
	/**
	 * 服务器路径
	 */
	private String serverPath;
	
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getServerPath() {
		return serverPath;
	}
	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}
	/**
	 * 功能描述: 获得XStream处理的对象<br>
	 * * 例如:  xstream.alias("BaseListOfAlarm",BasicList.class);
	 * *       xstream.alias("Alarm", Alarm.class);
	 * 
	 * @param  type 解析方法
	 * @return type错误时返回的XStream为null
	 */
	public static XStream getXStream(int type){
		XStream xstream = null;
		// A type other than BEAN_TO_XML or BEAN_FROM_XML matches no case, so the method returns
		// null.
		switch (type) {
		case BasicList.BEAN_TO_XML:
			xstream = new XStream();
			xstream.alias("BaseListOfMobileVersion", BasicList.class);
			xstream.alias("MobileVersion", MobileVersion.class);
			break;
		case BasicList.BEAN_FROM_XML:
			xstream = new XStream(new DomDriver());
			// For reading, every type is denied first. Then only null, primitives and the four
			// listed classes are allowed, so XStream rejects XML that names any other class and
			// does not create it.
			xstream.addPermission(NoTypePermission.NONE);
			xstream.addPermission(NullPermission.NULL);
			xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
			xstream.allowTypes(new Class[] { BasicList.class, MobileVersion.class,
					ArrayList.class, String.class });
			xstream.alias("BaseListOfMobileVersion", BasicList.class);
			xstream.alias("MobileVersion", MobileVersion.class);
			break;
		}
		 
		return xstream;
		
	}

}
