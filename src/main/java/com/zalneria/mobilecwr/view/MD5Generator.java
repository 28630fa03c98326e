/*
 * Any checked exception from the digest or the encoding is rethrown as RuntimeException.
 */
package com.zalneria.mobilecwr.view;

import java.security.MessageDigest;

/**
 * MD5 摘要：UTF-8 字节，32 位小写十六进制。
 */
public class MD5Generator {

	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns a byte of -1 into 255, printed as ff; %02x keeps leading zeros.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
