/*
 * User account record, with login, display, permission and hospital fields held as Strings, plus
 * an XStream factory for a USERS root of repeated USERS_ROW elements. setImageTruly puts the
 * user's avatar into an ImageView, from a local file when the stored path ends with the user id,
 * and otherwise from a bundled raw resource.
 */
package com.landatro.mobilecwr.bean;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.Serializable;

/**
 * <p>
 * Description: 用户信息实体类
 * </p>
 */
public class User implements Serializable {

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}

	public String getUSER_LOGIN_NAME() {
		return USER_LOGIN_NAME;
	}

	public void setUSER_LOGIN_NAME(String lOGIN_NAME) {
		USER_LOGIN_NAME = lOGIN_NAME;
	}

	public String getUSER_PWD() {
		return USER_PWD;
	}

	public void setUSER_PWD(String lOGIN_PWD) {
		USER_PWD = lOGIN_PWD;
	}

	/**
	 * Returns null unless type is BEAN_TO_XML or BEAN_FROM_XML; the reading branch uses DomDriver,
	 * and both modes add Basic and User to XStream's default security whitelist.
	 */
	public static XStream getXStream(int type) {
		XStream xStream = null;
		switch (type) {
		case Basic.BEAN_TO_XML:
			xStream = new XStream();
			xStream.alias("USERS", Basic.class);
			xStream.addImplicitCollection(Basic.class, "list");
			xStream.alias("USERS_ROW", User.class);
			break;
		case Basic.BEAN_FROM_XML:
			xStream = new XStream(new DomDriver());
			xStream.alias("USERS", Basic.class);
			xStream.addImplicitCollection(Basic.class, "list");
			xStream.alias("USERS_ROW", User.class);
			break;
		}
		if (xStream != null) {
			XStream.setupDefaultSecurity(xStream);
			xStream.allowTypes(new Class[]{Basic.class, User.class});
		}
		return xStream;
	}

	public String getUSER_LAST_LOGIN_DATE() {
		return USER_LAST_LOGIN_DATE;
	}

	public void setUSER_LAST_LOGIN_DATE(String lAST_LOGIN_TIME) {
		USER_LAST_LOGIN_DATE = lAST_LOGIN_TIME;
	}

	public String getUSER_HEAD() {
		return USER_HEAD;
	}

	public void setUSER_HEAD(String uSER_HEAD) {
		USER_HEAD = uSER_HEAD;
	}

	/**
	 * The accessor name drops the USER_ prefix, but XStream binds by field, so the XML element is
	 * USER_PATTERN_LOCK.
	 */
	public String getPATTERN_LOCK() {
		return USER_PATTERN_LOCK;
	}

	public void setPATTERN_LOCK(String pATTERN_LOCK) {
		USER_PATTERN_LOCK = pATTERN_LOCK;
	}

	public String getGROUP_CODE() {
		return GROUP_CODE;
	}

	public void setGROUP_CODE(String gROUP_CODE) {
		GROUP_CODE = gROUP_CODE;
	}

	public String getDB_USER() {
		return DB_USER;
	}

	public void setDB_USER(String dB_USER) {
		DB_USER = dB_USER;
	}

	public String getHOSPITAL_NO() {
		return HOSPITAL_NO;
	}

	public void setHOSPITAL_NO(String hOSPITAL_NO) {
		HOSPITAL_NO = hOSPITAL_NO;
	}

	public String getHIS_ID() {
		return HIS_ID;
	}

	public void setHIS_ID(String hIS_ID) {
		HIS_ID = hIS_ID;
	}


	//对头像进行赋值;
	public void setImageTruly(ImageView imageview, Context ct){
		String icon = this.getUSER_HEAD();
		String str = "";
		String userid=this.getUSER_ID();
		if(userid!=null&&icon!=null&&icon.endsWith(userid)){
			str = "file://" + icon;
			imageview.setImageURI(Uri.parse(str));
		}else if(userid!=null){
			// The default drawable is found at runtime by the name "head_woman" in the raw
			// resource type, not through a generated R constant.
			imageview.setImageDrawable(ct.getResources().getDrawable(ct.getResources().getIdentifier("head_woman", "raw",ct.getPackageName())));
		}
	}


	public String getUSER_PERMISSION() {
		return USER_PERMISSION;
	}

	public void setUSER_PERMISSION(String USER_PERMISSION) {
		this.USER_PERMISSION = USER_PERMISSION;
	}

	/**用户编号*/
	private String USER_ID;
	/**用户登录名***/
	private String USER_LOGIN_NAME;
	/**用户密码**/
	private String USER_PWD;
	/**用户真实名称***/
	private String USER_NAME;
	/**用户最后登录时间**/
	private String USER_LAST_LOGIN_DATE;
	/**用户手势锁**/
	private String USER_PATTERN_LOCK;
	/**用户头像路径***/
	private String USER_HEAD;
	/**用户权限***/
	private String USER_PERMISSION;

	/**集团编码***/
	private String GROUP_CODE;
	/**数据库用户****/
	private String DB_USER;
	/**用户当前医院编号****/
	private String HOSPITAL_NO;
	/**用户HisID**/
	private String HIS_ID;
}
