package com.webmethods.sc;

/**
 * Stand-in for the host server's string helpers.
 */
public class StringUtils {

	/**
	 * @param text the text to test
	 * @return true for null or the empty string
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
