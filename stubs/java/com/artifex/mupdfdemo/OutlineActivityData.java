// Stand-in for MuPDF's com.artifex.mupdfdemo.OutlineActivityData (not served): the static holder of
// the open document's outline state. The caller only resets it for each new file and no screen here
// shows an outline, so it holds nothing.
package com.artifex.mupdfdemo;

/**
 * set discards its argument here.
 */
public class OutlineActivityData {
	public static void set(OutlineActivityData d) {
	}
}
