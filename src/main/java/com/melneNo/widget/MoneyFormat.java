package com.melneNo.widget;

/**
 * Writes an amount in Chinese capital numerals, as on contracts.
 */
public class MoneyFormat {

	private static final char[] DIGITS = { '零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖' };
	private static final String[] UNITS = { "", "拾", "佰", "仟" };
	private static final String[] SECTIONS = { "", "万", "亿" };

	/**
	 * The whole number of yuan in capitals, without "元整" (the callers add it): "12000" gives
	 * "壹万贰仟", "123" gives "壹佰贰拾叁", "10005" gives "壹万零伍". Any decimals are dropped; a
	 * value that is not a whole number below 一万亿 is returned as given.
	 */
	public static String toChineseCharI(String amount) {
		String digits = amount == null ? "" : amount.trim();
		int dot = digits.indexOf('.');
		if (dot >= 0) {
			digits = digits.substring(0, dot);
		}
		if (digits.length() == 0 || digits.length() > 12 || !digits.matches("\\d+")) {
			return amount;
		}
		long value = Long.parseLong(digits);
		if (value == 0) {
			return "零";
		}
		StringBuilder sb = new StringBuilder();
		boolean needZero = false;
		for (int s = SECTIONS.length - 1; s >= 0; s--) {
			long section = (value / pow(10000, s)) % 10000;
			if (section == 0) {
				// A skipped group of four leaves a gap that is read as 零 before the next digit.
				needZero = sb.length() > 0;
				continue;
			}
			if (sb.length() > 0 && (needZero || section < 1000)) {
				sb.append('零');
			}
			sb.append(sectionToChinese((int) section)).append(SECTIONS[s]);
			needZero = false;
		}
		return sb.toString();
	}

	/** 1..9999 in capitals, with 零 for inner gaps: 1005 gives "壹仟零伍". */
	private static String sectionToChinese(int section) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int u = 3; u >= 0; u--) {
			int d = (section / (int) pow(10, u)) % 10;
			if (d == 0) {
				zero = sb.length() > 0;
				continue;
			}
			if (zero) {
				sb.append('零');
				zero = false;
			}
			sb.append(DIGITS[d]).append(UNITS[u]);
		}
		return sb.toString();
	}

	private static long pow(long base, int exp) {
		long r = 1;
		for (int i = 0; i < exp; i++) {
			r *= base;
		}
		return r;
	}
}
