package com.melneNo.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. Server times are unix times in seconds, sent as text.
 */
public class timeCommon {

	/**
	 * Formats a unix time in seconds with the pattern (e.g. "yyyy-MM-dd"). Text that is not a
	 * number is returned as it is, null as "".
	 */
	public static String getTimeFromMinmis(String pattern, String seconds) {
		if (strCommon.isEmpty(seconds)) {
			return "";
		}
		long time;
		try {
			time = Long.parseLong(seconds.trim());
		} catch (NumberFormatException e) {
			return seconds;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
	}

	/** Hours from time2 to time1 (positive when time1 is later), both in the pattern. */
	public static long getDateCutHour(String time1, String time2, String pattern) {
		return cut(time1, time2, pattern) / (60 * 60 * 1000L);
	}

	/** Days from time2 to time1 (positive when time1 is later), both in the pattern. */
	public static long getDateCutDay(String time1, String time2, String pattern) {
		return cut(time1, time2, pattern) / (24 * 60 * 60 * 1000L);
	}

	/** time1 - time2 in milliseconds; 0 when either cannot be read. */
	private static long cut(String time1, String time2, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		try {
			return format.parse(time1).getTime() - format.parse(time2).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** The current year. */
	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** The current month, 0 for January (callers add 1). */
	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	/** The current day of the month. */
	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** The current hour, 0-23. */
	public static int getHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** The current minute. */
	public static int getMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}
}
