/*
 * Rewrites a GBK-encoded text file line by line into a sibling file named by appending "bak" to
 * the path, passing each line through filterStr on the way. filterStr looks for XML comments whose
 * body is a run of CJK characters padded by spaces and dashes, and replaces the whole line with a
 * compact comment holding only those characters.
 */
package com.landatro.vitalsignchart.bean.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对读取的XML注释文件进行中文抽离，仅过滤注释部分
 */
public class VitalsignInputStreamUtils {

	/**
	 * Output lines always end in "\n", whatever line endings the input used, and the output is
	 * written in GBK, the same charset the input is read with.
	 */
	public void checkInputStream(String filepath) throws Exception {

		FileOutputStream fos = new FileOutputStream(new File(filepath+"bak"));
		OutputStreamWriter out = new OutputStreamWriter(fos, "GBK");
		BufferedWriter mWriter = new BufferedWriter(out);

		InputStreamReader reader = new InputStreamReader(new FileInputStream(
				new File(filepath)), "GBK");
		BufferedReader bufferReader = new BufferedReader(reader);

		String line = null;

		while ((line = bufferReader.readLine()) != null) {

			line = filterStr(line);

			mWriter.write(line + "\n");
		}

		bufferReader.close();
		reader.close();
		mWriter.close();
		out.close();
		fos.close();
	}

	/**
	 * Each matching comment is logged. Because newStr is rebuilt from the match alone, the whole
	 * line is replaced: indentation and any other text on the line are dropped, and if a line
	 * holds several matches only the last one is kept. For example, "  <!-- -- C -- -->" with C a
	 * run of CJK characters becomes "<!--C-->". Comments with an empty capture, or comments
	 * without exactly one whitespace character on each side of the dashes, leave the line
	 * unchanged.
	 */
	public String filterStr(String str) {

		String regEx = "<!--\\s-*\\s([\u4E00-\u9FA5]*)\\s-*\\s-->";

		Pattern pat = null;
		pat = Pattern.compile(regEx);
		Matcher mat = pat.matcher(str);
		String newStr = str;
		while (mat.find()) {
			if (mat.group(1) != null && !"".equals(mat.group(1))) {
				Log.e("test", mat.group(1));
				newStr = "<!--" + mat.group(1) + "-->";
			}
		}
		return newStr;
	}
}
