package com.dradaro.image2;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化与计算
 */
public final class TimeUtils {

	/**
	 * Seconds as a clock text, e.g. 3280 -> "00:54:40".
	 */
	public static String formatDuration(int seconds) {
		// Hours do not wrap at 24: 90000 gives "25:00:00".
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	public static Date addMinutes(Date date, int minutes) {
		// The 60000L keeps the product long; an int would overflow above 35791 minutes.
		return new Date(date.getTime() + minutes * 60000L);
	}

	/**
	 * Parses text with the given format; unparsable text gives null.
	 */
	public static Date parseDate(String text, SimpleDateFormat format) {
		try {
			return format.parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * "yyyy-MM-dd"; null gives "".
	 */
	public static String formatDateIso(Timestamp time) {
		if (time == null) {
			return "";
		}
		// A new SimpleDateFormat is made per call, because instances are not safe to share across
		// threads.
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}

	/**
	 * "yyyy-MM-dd HH:mm", the form the custom time fields are parsed back with.
	 */
	public static String formatTimestamp(Timestamp time) {
		// Unlike formatDateIso, this method does not handle null.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
	}
}
