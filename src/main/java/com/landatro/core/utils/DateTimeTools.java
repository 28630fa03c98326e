/*
 * Static helpers that parse date text with a given SimpleDateFormat and, optionally, reformat it
 * with a second one.
 */
package com.landatro.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：日期时间文本转换
 */
public class DateTimeTools {

	/** 把 from 格式的文本转成 to 格式的文本 */
	public static String convertStrToSpecifiedDateTime(String src, SimpleDateFormat from,
			SimpleDateFormat to) throws ParseException {
		// Parses with from, then formats with to; a parse failure throws ParseException and
		// nothing is returned.
		return to.format(from.parse(src));
	}

	/** 按指定格式解析日期文本 */
	public static Date convertStrToSpecifiedDateTime(String src, SimpleDateFormat format)
			throws ParseException {
		return format.parse(src);
	}

	/** 按指定格式解析日期文本，失败返回 null */
	public static Date getDateTimeFromSring(String src, SimpleDateFormat format) {
		try {
			return format.parse(src);
		} catch (Exception e) {
			// Any failure, including a null src or null format, gives null instead of an
			// exception.
			return null;
		}
	}
}
