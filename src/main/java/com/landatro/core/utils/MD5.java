/*
 * Returns whatever MD5Generator.MD5 produces for the source string, unchanged.
 */
package com.landatro.core.utils;

import com.zalneria.mobilecwr.view.MD5Generator;

/**
 * 功能：MD5 摘要，32位小写十六进制
 */
public class MD5 {

	public static String getMD5(String src) {
		return MD5Generator.MD5(src);
	}
}
