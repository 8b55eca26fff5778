package com.brabebex.android.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class VeDate {

	private static String format(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** HH:mm:ss */
	public static String getTimeShort() {
		return format("HH:mm:ss");
	}

	/** yyyy-MM-dd */
	public static String getStringDateShort() {
		return format("yyyy-MM-dd");
	}

	/** The hour of the day, HH */
	public static String getHour() {
		return format("HH");
	}

	/** yyyy-MM-ddHHmmss: 14 characters once the "-" are removed */
	public static String getStringToday() {
		return format("yyyy-MM-ddHHmmss");
	}

	/** yyyyMMdd */
	public static String getDate() {
		return format("yyyyMMdd");
	}

	/** HHmmss */
	public static String getTimes() {
		return format("HHmmss");
	}

	public static Date getNow() {
		return new Date();
	}

	/** Parses yyyyMMdd; null when the text is no such date. */
	public static Date strToDate1(String strDate) {
		try {
			return new SimpleDateFormat("yyyyMMdd").parse(strDate);
		} catch (ParseException e) {
			return null;
		}
	}

	/** The date the given number of days after date. */
	public static Date getDateFromDate(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}
}
