/*
 * Static date helpers over shared SimpleDateFormat patterns: formatting timestamps, rendering a
 * minute count as days, hours and minutes, counting whole days elapsed, formatting yesterday's
 * date, and a month difference against a fixed parsed date.
 */
package com.pelridor.erban.libcommon.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换
 */
public class DateUtils {


    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * 把时间戳按指定的格式格式化
     */
    public static String formatTime(long timeStamp, SimpleDateFormat format) {
        // timeStamp is read as milliseconds since the epoch and formatted in the format's time
        // zone.
        return format.format(new Date(timeStamp));
    }


    /**
     * 把分钟数格式化为天、时、分
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return "0天0时0分钟";
        }
        // 1440 minutes make one day. Example: 1500 leaves a remainder, so day = 1 and leftMinute =
        // 60, which divides evenly by 60 and gives "1天1时00分".
        if (duration >= 24 * 60) {
            if (duration % (24 * 60) == 0) {
                return duration / (24 * 60) + "天00时00分";
            } else {
                // 有余数形式
                int day = duration / (24 * 60);
                int leftMinute = duration - (day * 24 * 60);

                if (leftMinute % 60 == 0) {
                    return day + "天" + (leftMinute / 60) + "时00分";
                } else {

                    // Example: 1530 gives day 1 and leftMinute 90, then hour 1 and 30 minutes, so
                    // "1天1时30分".
                    int hour = leftMinute / 60;
                    leftMinute = leftMinute - hour * 60;
                    return day + "天" + hour + "时" + leftMinute + "分";
                }


            }
        } else if (duration > 60) {
            //不足24 大于60
            if (duration % 60 == 0) {
                return "0天" + (duration / 60) + "时00分";
            } else {
                // Example: 90 gives hour 1 and leftMinute 30, so "0天1时30分"; 120 takes the branch
                // above and gives "0天2时00分".
                int hour = duration / 60;
                int leftMinute = duration - hour * 60;
                return "0天" + hour + "时" + leftMinute + "分";

            }
        } else {
            // Values from 1 to 60 end here, so 60 gives "0天0时60分".
            return "0天0时" + duration + "分";
        }

    }

    /**
     * 返回天数差
     */
    public static int daysSince(long time) {

        // Times now or in the future count as zero days.
        if (time >= System.currentTimeMillis()) {
            return 0;
        }
        // The division truncates, so only whole 24-hour periods count: a time 36 hours ago gives
        // 1. The divisor 86,400,000 fits in an int.
        int day = (int) ((System.currentTimeMillis() - time) / (1000 * 3600 * 24));
        return day;
    }

    private static Calendar calendar = Calendar.getInstance();

    /**
     * 格式化昨天的时间
     */
    public static String formatYesterday(SimpleDateFormat format) {
        Date now = new Date();
        calendar.setTime(now);
        // Calendar.add rolls over month and year boundaries, so on the first of a month this
        // yields the last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        return format.format(calendar.getTime());
    }

    /**
     * 获取4月和当前月份的差值
     */
    public static int monthOffsetFromApril(boolean isOverTime) {
        Calendar calendarMFromNow = Calendar.getInstance();
        Calendar calendarM = Calendar.getInstance();
        try {
            // If parsing fails, calendarM keeps the current time and the month difference comes
            // out as 0.
            Date date = DateUtils.slashDateFormat.parse("2021/4/25");

            calendarM.setTime(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Only the month fields are compared and the year is ignored; the result is the parsed
        // month minus the current month, so if the current month index is 2 above the parsed one,
        // zhoy = -2.
        int zhoy = calendarM.get(Calendar.MONTH) - calendarMFromNow.get(Calendar.MONTH);
        // A zero difference is the only case the flag changes: it stays 0 when isOverTime is true
        // and becomes -1 otherwise.
        if (zhoy == 0) {
            if (isOverTime) {
                //过了就是0
                zhoy = 0;
            } else {
                //没过 就是负一
                zhoy = -1;
            }
        }

        return zhoy;
    }


}
