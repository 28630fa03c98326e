// Stand-in for AndBase's com.ab.http.AbHttpUtil, which is not served. Callers only obtain the
// per-application instance (getInstance) and call nothing on it, so it is a plain singleton holder.
package com.ab.http;

import android.content.Context;

/**
 * Ignores the context and offers no HTTP request methods.
 */
public class AbHttpUtil {
	private static AbHttpUtil instance;

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) instance = new AbHttpUtil();
		return instance;
	}
}
