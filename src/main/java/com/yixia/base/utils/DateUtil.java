/*
 * Turns Unix-second timestamps into Chinese relative-time text, and compares millisecond spans.
 */
package com.yixia.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtil {

    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 相对时间描述，参数为秒级时间戳：
     * 不到 1 分钟（含将来的时间）"刚刚"，不到 1 小时 "N分钟前"，不到 1 天 "N小时前"，
     * 不到 30 天 "N天前"，今年内 "MM-dd"，更早 "yyyy-MM-dd"。
     */
    public static String getTimeDiff(long seconds) {
        long now = System.currentTimeMillis() / 1000;
        // A future timestamp gives a negative diff and falls into the first branch. Example: a
        // time 7200 seconds ago gives 7200/3600 = 2, so the result is "2小时前".
        long diff = now - seconds;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        Date date = new Date(seconds * 1000);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        // Only the year is compared with today's, so a date 40 days ago in the current year prints
        // as "MM-dd".
        String pattern = then.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 两个毫秒时间相差是否超过 48 小时（恰好 48 小时不算）。
     */
    public static boolean isOver48Hour(long startMillis, long endMillis) {
        // The long literal keeps the product, 172800000, in long arithmetic rather than int.
        return endMillis - startMillis > 48L * 60 * 60 * 1000;
    }
}
