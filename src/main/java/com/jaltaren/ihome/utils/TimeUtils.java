/*
 * Formats and parses dates with SimpleDateFormat patterns and maps dates to Chinese weekday names.
 */
package com.jaltaren.ihome.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtils {
    /**
     * Index 0 is Sunday, to match Calendar's numbering.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 当前时间按格式显示
     */
    public static String getCustomDisplayTime(String pattern) {
        return dateToString(new Date(), pattern);
    }

    /**
     * 星期几
     */
    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index from 0
        // to 6.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String dateToString(Date date, String pattern) {
        // A new formatter per call means no formatter state is shared between threads. It uses the
        // default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 按格式解析成毫秒，解析失败返回0
     */
    public static long stringToLong(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            // 0 is also the epoch instant, so callers cannot tell a failure from a parsed
            // 1970-01-01T00:00Z.
            return 0;
        }
    }
}
