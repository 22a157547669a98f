package com.melneNo.common;

/**
 * String helpers.
 */
public class strCommon {

	/** True for null, "" or blanks only. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
