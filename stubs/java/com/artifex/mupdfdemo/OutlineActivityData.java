// Stand-in for MuPDF's com.artifex.mupdfdemo.OutlineActivityData (not served): the static holder of
// the open document's outline state, which the caller resets for each new file.
package com.artifex.mupdfdemo;

public class OutlineActivityData {
	private static OutlineActivityData singleton;

	public static void set(OutlineActivityData d) {
		singleton = d;
	}

	public static OutlineActivityData get() {
		return singleton;
	}
}
