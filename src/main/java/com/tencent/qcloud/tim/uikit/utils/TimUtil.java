/*
 * Static helpers that turn epoch timestamps into date strings in several fixed patterns, parse
 * strings back into dates, and work out an age in whole years. The formatters expect two different
 * units: getDateToString, tim, atim and gettime take milliseconds, while timtx, getodtim, getchtm,
 * getcpltm and getodtm take seconds and multiply them by 1000 first. Each call builds a new
 * SimpleDateFormat, so the output uses the device's default time zone and locale at the time of
 * the call.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimUtil {
    /**
     * Public and mutable; getDateToString reads it on every call, so changing it changes that
     * method's output everywhere.
     */
    public static String pattern = "MM月dd日";

    public static String getDateToString(long milSecond) {
        Date date=new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }


    public static String tim(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm");
        return format.format(new Date(millis));
    }

    public static String timtx(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds are widened with 1000L before scaling, so 86400 seconds becomes 86400000
        // milliseconds.
        return format.format(new Date(seconds * 1000L));
    }

    // 把毫秒转化成日期
    public static String atim(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date time = new Date(millis);
        return dateFormat.format(time);
    }
    public static String gettime(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date time = new Date(millis);
        return dateFormat.format(time);
    }
    public static String getodtim(long seconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The input is seconds, scaled here to milliseconds.
        Date time = new Date(seconds*1000);
        return dateFormat.format(time);
    }

    public static String getchtm(long seconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date time = new Date(seconds*1000);
        return dateFormat.format(time);
    }


    public static String getcpltm(long seconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date time = new Date(seconds * 1000);
        return dateFormat.format(time);
    }

    public static String getodtm(long seconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date time = new Date(seconds*1000);
        return dateFormat.format(time);
    }
    //获取当前时间戳
    public static long getTime(){
        // Integer division drops the millisecond remainder, so this returns whole seconds, unlike
        // dateToStamp, which returns milliseconds.
        return System.currentTimeMillis()/1000;
    }

    // 将字符串转为时间戳
    public static long dateToStamp(String times) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // parse reads from the start of the string and throws ParseException when the text does
        // not fit the pattern, for example a date with no time part.
        Date date = simpleDateFormat.parse(times);
        // The value is in milliseconds, so it must be divided by 1000 before it is passed to the
        // seconds-based formatters.
        long ts = date.getTime();
         return ts;
    }

    // 按照formatType的格式，将字符串转为Date
    public static Date stringToDate(String time, String formatType) throws ParseException
    {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = formatter.parse(time);
        return date;
    }
    public static int getAgeFromBirthTime(Date birthTime) {
        if (birthTime == null) return 0;
        int age = 0;
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthTime);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Example: born in May, today is March, and the years are 24 apart; yearMinus is 24 and
        // monthMinus is negative, so the birthday has not come yet and 23 is returned.
        int yearMinus = yearNow - yearBirth;
        int monthMinus = monthNow - monthBirth;
        int dayOfMonthMinus = dayOfMonthNow - dayOfMonthBirth;

        age = yearMinus;
        if (age < 0) {
            age = 0;
        }
        // When the month and day are the same the birthday is today, and the full year difference
        // stands.
        if (monthMinus < 0 || (monthMinus == 0 && dayOfMonthMinus < 0)) {
            age--;
        }
        return age;
    }

    public static long getyer(int day){
        // Multiplies the days by 86400 seconds per day in int, then widens the result to long; 2
        // days gives 172800.
        int s=day*86400;
        return s;
    }
}
