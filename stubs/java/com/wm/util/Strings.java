package com.wm.util;

/**
 * Stand-in for the host server's string helpers.
 */
public class Strings {

	/**
	 * @param text the text to test
	 * @return true for null, for the empty string and for white space only
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}
}
