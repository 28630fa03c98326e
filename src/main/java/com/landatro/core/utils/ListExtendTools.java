/*
 * Finds a string's position in a list for preselecting an item, and falls back to the first
 * position.
 */
package com.landatro.core.utils;

import java.util.List;

/**
 * 功能：列表辅助
 */
public class ListExtendTools {

	/** value 在列表中的位置，没有时为0 */
	public static int getCurrSelItem(List<String> list, String value) {
		int index = list.indexOf(value);
		// For example, in the list [a, b], looking up c gives 0, the same as looking up a.
		return index < 0 ? 0 : index;
	}
}
