// Stand-in for com.way.util.StringUtil (a helper shipped with the LocusPassWordView sample, not
// served by Maven Central): only isEmpty, which OnLineDataLogic calls.
package com.way.util;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
