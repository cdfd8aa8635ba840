/*
 * Turns epoch-millisecond times into display text and calendar fields in the default time zone,
 * using a fresh Calendar or SimpleDateFormat per call; relative texts are measured from
 * System.currentTimeMillis.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch-millisecond times for display, in the device's time zone.
 */
public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String format2(long time, String pattern) {
        // A new formatter each call, since a SimpleDateFormat keeps internal calendar state and
        // cannot be shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(long time) {
        return format2(time, "yyyy-MM-dd");
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前" within a month, else the date. */
    public static String getFriendlyTime(long time) {
        long diff = System.currentTimeMillis() - time;
        // A future time gives a negative diff, so it also reads as 刚刚.
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            // Integer division truncates: 5,400,000 ms (90 minutes) gives 1小时前.
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            // The cutoff is 30 whole days: 29 days 23 hours still gives 29天前, while 30 days gives
            // the date.
            return diff / DAY + "天前";
        }
        return formatDate(time);
    }

    /** The same for a time sent as text: epoch milliseconds are read as such, other text is shown as is. */
    public static String getFriendlyTime(String time) {
        try {
            // A null or non-numeric string makes parseLong throw NumberFormatException, so null
            // comes back as null.
            return getFriendlyTime(Long.parseLong(time));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * The day as "今天", "昨天" or the date, followed by the time of day when showTime is set (with
     * seconds when showSeconds is set).
     */
    public static String getRelativeTime(Context context, long time, boolean showTime, boolean showSeconds) {
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String day;
        if (sameDay(today, then)) {
            day = "今天";
        } else {
            // Stepping back one day also handles a year change: on the first day of a year, the
            // comparison moves to the last day of the previous year.
            today.add(Calendar.DAY_OF_YEAR, -1);
            day = sameDay(today, then) ? "昨天" : format2(time, "yyyy-MM-dd");
        }
        if (!showTime) {
            return day;
        }
        return day + " " + format2(time, showSeconds ? "HH:mm:ss" : "HH:mm");
    }

    /** Seconds as "mm:ss", or "H:mm:ss" from one hour up. */
    public static String formatDuration(int seconds) {
        int s = Math.max(seconds, 0);
        if (s >= 3600) {
            // 3725 seconds gives 1:02:05; below an hour, 125 seconds gives 02:05, and negative
            // input gives 00:00.
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Full years from time until now, e.g. an age from a birth date. */
    public static int getYearDifference(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        int years = now.get(Calendar.YEAR) - then.get(Calendar.YEAR);
        // Takes one year off while this year's anniversary is still ahead: in the same month,
        // today's day 14 against day 15 loses a year.
        if (now.get(Calendar.MONTH) < then.get(Calendar.MONTH) || now.get(Calendar.MONTH) == then.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < then.get(Calendar.DAY_OF_MONTH)) {
            years--;
        }
        return years;
    }

    public static int getYear(long time) {
        return field(time, Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getMonth(long time) {
        // Calendar.MONTH counts from 0.
        return field(time, Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(long time) {
        return field(time, Calendar.DAY_OF_MONTH);
    }

    private static int field(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(field);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Year and day of year together identify one calendar day in the default time zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
