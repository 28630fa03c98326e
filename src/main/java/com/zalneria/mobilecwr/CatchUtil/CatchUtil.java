/*
 * Reads and writes through SPUtils with MainApplication's context, so callers need no Context;
 * setToken(null) removes the key, after which getToken returns null again.
 */
package com.zalneria.mobilecwr.CatchUtil;

import com.landatro.mobilecwr.MainApplication;

/**
 * 云端接口 token，存于 SPUtils 的 "TOKEN" 键（与 BaseBinaryResponse 相同）；未取得时为 null。
 */
public class CatchUtil {

	private static final String TOKEN = "TOKEN";

	public static String getToken() {
		return (String) SPUtils.get(MainApplication.getContext(), TOKEN, null);
	}

	public static void setToken(String token) {
		SPUtils.put(MainApplication.getContext(), TOKEN, token);
	}
}
