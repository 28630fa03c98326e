/*
 * String.matches needs the whole string to fit the pattern; null fails both checks, and isPassword
 * sets no upper length.
 */
package com.zalneria.mobilecwr.view;

/**
 * 输入校验。
 */
public class StringUtil {

	/** 11 位大陆手机号，1 开头、第二位 3-9 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** 密码：至少 6 位，只含字母和数字 */
	public static boolean isPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,}");
	}
}
