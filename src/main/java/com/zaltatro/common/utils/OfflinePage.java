/*
 * Supplies a fixed application display name, written as a Unicode-escaped string.
 */
package com.zaltatro.common.utils;

public class OfflinePage {
	public static String getAppName() {
		return "\u4e50\u5e93";
	}
}
