package com.test.liveindia.utils;

public class Utils {

	/** True for null or empty text. */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
