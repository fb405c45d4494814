/*
 * Static helpers that turn epoch timestamps into display strings, build relative labels, parse
 * strings back into time values and compute an age. Some formatters take milliseconds, and others
 * multiply by 1000 because they take seconds. Each call builds a new SimpleDateFormat that uses
 * the default time zone and locale. getstime and getimestr compare the current time from getCTime
 * with the stamp, and fall back to tim, getDateToString and atim for older stamps.
 */
package com.ellanor.uichat.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimUtil {
	/**
	 * Public and mutable: getDateToString reads it on every call, so reassigning it changes that
	 * method's output for all callers.
	 */
	public static String pattern = "MM月dd日";

	public static String getDateToString(long milSecond) {
		Date date = new Date(milSecond);
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	public static String tim(long timeMillis) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm");
		Date date = new Date(timeMillis);
		return formatter.format(date);
	}

	/**
	 * Takes seconds, not milliseconds, as do getodtim, getchtm, getcpltm and getodtm.
	 */
	public static String timtx(long lDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(lDate * 1000);
		return formatter.format(date);
	}

	public static String atim(long lDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date date = new Date(lDate);
		return formatter.format(date);
	}

	public static String gettime(long lDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		Date date = new Date(lDate);
		return formatter.format(date);
	}

	public static String getodtim(long lDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(lDate * 1000);
		return formatter.format(date);
	}

	public static String getchtm(long lDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		Date date = new Date(lDate * 1000);
		return formatter.format(date);
	}

	public static String getcpltm(long lDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		Date date = new Date(lDate * 1000);
		return formatter.format(date);
	}

	public static String getodtm(long lDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		Date date = new Date(lDate * 1000);
		return formatter.format(date);
	}

	public static long getyer() {
		// Sixty 365-day years in seconds, with no leap days: 31,536,000 × 60 = 1,892,160,000.
		return 60L * 60 * 24 * 365 * 60;
	}

	/**
	 * Expects milliseconds, and zero yields an empty string. A gap under a minute, a count of
	 * minutes, or a count of hours under a day gives a relative label. Older stamps are formatted
	 * by how much of tim's output they share with now.
	 */
	public static String getstime(long lDate) {
		if (0 != lDate) {
			long curTime = getCTime();
			long cont = curTime - lDate;
			if (cont < 1000 * 60) {
				return "刚刚";
			} else if (cont < 60 * 60 * 1000) {
				int minute = (int) (cont / (1000 * 60));
				return minute + "分钟前";
			} else if (cont < 24 * 60 * 60 * 1000) {
				int hour = (int) (cont / (1000 * 60 * 60));
				return hour + "小时前";
			} else {
				String a1 = tim(getCTime());
				String a2 = tim(lDate);
				System.out.println("---------------->打印显示时间日期==" + a2);
				// The first nine characters of tim's output are the date plus the space, so a
				// match means the same calendar day and only the HH:mm after index 9 is shown; the
				// first five are the year and the tens digit of the month.
				if (a1.substring(0, 9).equals(a2.substring(0, 9))) {
					return a2.substring(9, a2.length());
				} else if (a1.substring(0, 5).equals(a2.substring(0, 5))) {
					return getDateToString(lDate);
				} else {
					return atim(lDate);
				}
			}

		} else {
			return "";
		}
	}

	public static String getimestr(long lDate) {
		if (0 != lDate) {
			long curTime = getCTime();
			long cont = curTime - lDate;
			if (cont < 1000 * 60) {
				return "刚刚";
			} else if (cont < 60 * 60 * 1000) {
				int minute = (int) (cont / (1000 * 60));
				return minute + "分钟前";
			} else {
				String a1 = tim(getCTime());
				String a2 = tim(lDate);
				System.out.println("---------------->打印显示时间日期==" + a2);
				// Unlike getstime, the hours-ago label appears only on the same calendar day, for
				// any gap from one hour up; a stamp from the previous day falls through to the
				// date forms.
				if (a1.substring(0, 9).equals(a2.substring(0, 9))) {
					long hour = cont / (1000 * 60 * 60);
					return hour + "小时前";
				} else if (a1.substring(0, 5).equals(a2.substring(0, 5))) {
					return getDateToString(lDate);
				} else {
					return atim(lDate);
				}
			}

		} else {
			return "";
		}
	}

	public static long getCTime() {
		return System.currentTimeMillis();
	}

	public static String getCurTime() {
		long curms = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dateFormat.format(new Date(curms));
	}

	/**
	 * Parses in the default time zone and returns milliseconds; input that does not match the
	 * pattern throws ParseException.
	 */
	public static long dateToStamp(String s) throws ParseException {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = simpleDateFormat.parse(s);

		return date.getTime();
	}

	public static Date stringToDate(String dateStr, String format) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.parse(dateStr);
	}

	/**
	 * Null gives 0. Starts from the year difference and subtracts one if this year's birthday has
	 * not come yet; a difference of 24 with the birth month still ahead gives 23.
	 */
	public static int getAgeFromBirthTime(Date birthTime) {
		int age = 0;
		if (birthTime != null) {
			Calendar now = Calendar.getInstance();
			int yearNow = now.get(Calendar.YEAR);
			int monthNow = now.get(Calendar.MONTH) + 1;
			int dayNow = now.get(Calendar.DAY_OF_MONTH);
			now.setTime(birthTime);
			int yearBirth = now.get(Calendar.YEAR);
			int monthBirth = now.get(Calendar.MONTH) + 1;
			int dayBirth = now.get(Calendar.DAY_OF_MONTH);

			int yearMinus = yearNow - yearBirth;
			int monthMinus = monthNow - monthBirth;
			int dayMinus = dayNow - dayBirth;
			if (yearMinus > 0) {
				age = yearMinus;
			}
			if (monthMinus < 0 || monthMinus == 0 && dayMinus < 0) {
				age--;
			}
		}
		return age;
	}


}
