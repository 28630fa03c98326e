/*
 * Holds shared String constants: the charset name used for URI encoding and the key names under
 * which user, login and hospital details are stored and later looked up. Every field is a public
 * static String with no behaviour attached.
 */
package com.zalneria.mobilecwr.view;

public class Global {

	/**
	 * Used as a charset name, so it must remain a name the Java platform recognises.
	 */
	public static String URIEncoding = "UTF-8";
	// 头像--------
	public static String HEAD_ICON="head_icon";
	//认证状态----------
	public static String CERTIFICATE_STATUS="certificate_status";
	//是否开通APP--------
	public static String OPEN_STATUS="open_status";
	//用户的ID--------
	public static String UID="uid";
	//用户的名字-------
	public static String REAL_NAME="real_name";
	//用户的手机号码
	public static String Mobile="mobile";
	//用户的登陆密码
	public static String Password="Password";
	//用户登陆的状态
	public static String Login_State="Login_State";
	//用于保存登陆的医院的信息
	public static String Hospital_ico="hospital_ico";
	public static String Hospital_address="hospital_address";
	public static String Hospital_name="hospital_name";
	public static String Hospital_id="hospital_id";
	/**
	 * The field name differs from its siblings, but its value follows the same hospital_ pattern;
	 * callers must use the field name as it stands.
	 */
	public static String Hopital_no="hospital_no";
	public static String Hospital_data="hospital_data";
	//用户是否点击了绑定医院
	public static String Bind_emr="bind_emr_status";
	//用户所填信息是全在保存
	public static String Immediately="immediately_emr";
	//用户注册信息
	public static String hos_regiest="hosregiest";
	//保存登录key
	public static String login_code="login_code";
}
