/*
 * Formats millisecond timestamps with fixed date patterns through DateFormatUtils, and gives a
 * relative label (just now, minutes or hours ago) for recent dates.
 */
package com.dalbelix.sp2p.utils;

import java.util.Date;

/**
 * 时间显示，参数为毫秒
 */
public class TimeUtils {
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";

    public static String getTime(long time) {
        return getTime(time, DATE_FORMAT_DATE);
    }

    public static String getTime(long time, String format) {
        return DateFormatUtils.formatTime(format, time);
    }

    public static String getTimeForHours(long time) {
        return getTime(time, "yyyy-MM-dd HH:mm");
    }

    public static String getTimeForHoursS(long time) {
        return getTime(time, DEFAULT_DATE_FORMAT);
    }

    /** 刚刚、N分钟前、N小时前，一天以前显示日期时间 */
    public static String getTimeLine(Date date) {
        // Integer division truncates: 59 seconds ago is 0 minutes and shows 刚刚, and a date in the
        // future gives a negative count that also shows 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Whole hours, truncated: 150 minutes gives 2小时前; from 1440 minutes on, the date and
            // time are shown instead.
            return minutes / 60 + "小时前";
        }
        return getTimeForHours(date.getTime());
    }
}
