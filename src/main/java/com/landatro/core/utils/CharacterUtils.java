/*
 * Offers two string helpers: a split on one separator character, and a conversion of Chinese text
 * to its pinyin initials.
 */
package com.landatro.core.utils;

import java.util.LinkedList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 字符串工具类
 *
 */
public class CharacterUtils {

	/**
	 * 功能：截取字符串
	 * 
	 * @param val 源字符串
	 * @param separated 分隔符
	 * @return 分隔后的各段
	 */
	public static List<String> splitSimpleString(String val, char separated) {
		List<String> data = new LinkedList<>();
		if (val != null) {

			char[] frequency = val.toCharArray();
			int len = 0;
			int lag = -1;

			// 遇到分隔符或到达末尾时截取一段
			while (lag++ != frequency.length) {
				// lag is compared before it is incremented, so the loop visits every index plus
				// one position past the end, and that end position flushes the last segment.
				// Splitting "a,,b" on ',' gives "a", "" and "b". A trailing separator adds an
				// empty last segment, a zero-length input gives one empty segment, and null gives
				// an empty list.
				if (lag == frequency.length || frequency[lag] == separated) {
					char[] tmep = new char[lag - len];
					System.arraycopy(frequency, len, tmep, 0, lag - len);
					data.add(String.valueOf(tmep));
					len = lag + 1;
				}
			}
		}
		return data;
	}

	/**
	 * 将字符串转为拼音首字母
	 * 
	 * @param val
	 *            字符串
	 * @return 首字母
	 */
	public static String toHanYuInitialFromStr(String val) throws Exception {
		StringBuffer pinyinName = new StringBuffer();
		if (val != null) {

			char[] nameChar = val.toCharArray();
			HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
			defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
			for (int i = 0; i < nameChar.length; i++) {
				String[] initial = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
				// Conversion stops at the first character the library gives no reading for, so the
				// result keeps only the initials gathered before it. For a character with several
				// readings, only the first reading is used, and it is uppercased without tone.
				if (initial == null || initial.length == 0) {
					break;
				}

				String fChar = initial[0];
				pinyinName.append(fChar.substring(0, 1));
			}
		}

		return pinyinName.toString();
	}

}
