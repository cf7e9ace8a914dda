/*
 * Converts epoch-millisecond times to strings in several fixed patterns and parses
 * millisecond-precision text back to millis. Each method builds its own SimpleDateFormat, using
 * the default time zone and locale, so no formatter is shared between calls.
 */
package com.dalbelix.sp2p.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {
	/**
	 * 获得当前时间的字符串表示,格式：05/15 13:38
	 */
	public static String getCurrentTime() {
		// MM表示月份，dd表示日期，HH表示小时，mm表示分钟;
		SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
		return format.format(new Date());
	}

	public static String formatTime(String formatString, long time) {
		SimpleDateFormat format = new SimpleDateFormat(formatString);
		return format.format(time);
	}

	public static String format2Chinese(long time) {
		SimpleDateFormat format = new SimpleDateFormat(CHINESE_STANDARD);
		return format.format(time);
	}

	public static String formatStandardDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		return format.format(time);
	}
	public static String formatMonthDayDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		return format.format(time);
	}

	public static String formatDate(long time) {
		// M and d are unpadded, so the fifth of March prints as yyyy-3-5 rather than yyyy-03-05.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		return format.format(time);
	}

	public static String formatStandardTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return format.format(time);
	}

	/**
	 * Expects text in the yyyy/MM/dd HH:mm:ss.SSS pattern. On a ParseException the stack trace is
	 * printed and 0 is returned, which cannot be told apart from the epoch itself.
	 */
	public static long parse2Millis(String source) {
		long longTile = 0;
		SimpleDateFormat format = new SimpleDateFormat(MILLS_FORMAT);
		try {
			Date date = format.parse(source);
			longTile = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return longTile;
	}

	/**
	 * Drops the millisecond part by parsing with .SSS and reformatting without it; if parsing
	 * fails, orig is returned unchanged.
	 */
	public static String formatRuleTime(String orig) {
		String dest = orig;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(MILLS_FORMAT);
			Date date = simpleDateFormat.parse(orig);
			simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			dest = simpleDateFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dest;
	}

	private static final String CHINESE_STANDARD = "yyyy年MM月dd日";
	private static final String MdHm = "MM/dd HH:mm";
	private static final String MILLS_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";

}
