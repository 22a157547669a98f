package com.melneNo.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the contracts. Times arrive from the server as Unix seconds in a String.
 */
public class TimeUtil {

	private static final long DAY_SECONDS = 24L * 60 * 60;

	/** Formats Unix seconds as a date, e.g. "1467331200" gives "2016年07月01日"; "" if not a number. */
	public static String formatDate(String seconds) {
		try {
			long time = Long.parseLong(seconds.trim());
			return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(time * 1000));
		} catch (Exception e) {
			return "";
		}
	}

	/** Whole days from start to end (both Unix seconds); 0 if either is not a number. */
	public static long daysBetween(String start, String end) {
		try {
			return (Long.parseLong(end.trim()) - Long.parseLong(start.trim())) / DAY_SECONDS;
		} catch (Exception e) {
			return 0;
		}
	}
}
