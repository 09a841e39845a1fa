/*
 * Static helpers that turn millisecond or second timestamps into display strings, mostly with
 * Chinese labels, and parse yyyyMM and MM-dd strings back into dates. Day checks compare the
 * calendar year and day of year, in the default time zone, against the current clock. Several
 * methods format through the shared static SimpleDateFormat fields, while toTime and the parsers
 * build a new formatter for each call.
 */
package com.alsalio.base.utils;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

    public static final String DATE_FORMATE1 = "yyyy.MM";
    public static final String DATE_FORMATE2 = "yyyy年MM月";
    public static final String DATE_FORMATE3 = "yyyy.M.d";
    public static final String DATE_FORMATE4 = "yyyy.MM.dd";
    public static final String DATE_FORMATE_HOUR_MINUTE = "HH:mm";
    public static final String DATE_FORMATE_ALL_OTHER = "yyyy-MM-dd HH:mm";

    /**
     * 年月日格式
     */
    public static final String DATE_DEFAULT_FORMATE = "yyyyMMdd";

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Shared formatter instances used by the format methods below; each one fixes its pattern when
     * it is created.
     */
    public static final SimpleDateFormat CHN_YYYY_MM_DD = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat CHN_YYYY_MM = new SimpleDateFormat("yyyy年MM月");
    public static final SimpleDateFormat CHN_MM_DD = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat CHN_MM = new SimpleDateFormat("MM月");
    public static final SimpleDateFormat DATE_HH_00 = new SimpleDateFormat("HH:00");
    public static final SimpleDateFormat DATE_HH_MM = new SimpleDateFormat("HH:mm");
    /**
     * Millisecond spans; DAY_MILLIS is a fixed 24 hours, 86,400,000 ms.
     */
    public static final long MINUTE_MILLIS = 60 * 1000L;
    public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    public static SimpleDateFormat dateFormate = new SimpleDateFormat();

    private DateUtil() {

    }

    /**
     * 获取当前时间戳
     *
     * @return
     */
    public static Number getCurrentTimestamp() {
        // Seconds, truncated: 1,700,000,000,999 ms gives 1,700,000,000.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取今日时间戳
     *
     * @return
     */
    public static Number getTodayTimestamp() {
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");
        Number todayTime = 0;// 当天零点的秒数
        try {
            // Formatting now with a date-only pattern and parsing it back drops the time of day,
            // which gives local midnight in seconds; if the parse fails the result stays 0.
            todayTime = sdfTime.parse(sdfTime.format(new Date())).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return todayTime;
    }

    public static String toTime(long date, String format) {
        return toTime(new Date(date), format);
    }

    public static String toTime(Date date, String format) {
        // An empty or null pattern falls back to yyyyMMdd, and a null date means the current time;
        // a formatting failure returns an empty string.
        if (TextUtils.isEmpty(format)) {
            format = DATE_DEFAULT_FORMATE;
        }

        // Each call builds its own formatter for the given pattern; the shared dateFormate field
        // is not touched here.
        SimpleDateFormat dateFormate = new SimpleDateFormat(format);
        boolean isDateNull = date == null;

        if (isDateNull) {
            date = new Date();
        }
        try {
            return dateFormate.format(date);

        } catch (Exception e) {
        }
        return "";
    }

    public static StringBuilder formatPublishDate(long ts) {
        return formatPublishDate(ts, true);
    }

    /**
     * 根据给定时间戳格式化时间
     *
     * @param ts       -- 时间戳
     * @param isFanHui -- 今天的提示是否用蓝色字体
     * @return 1、2014年06月30日(今天)11:00
     * 2、2014年07月01日  09:00
     */
    public static StringBuilder formatPublishDate(long ts, boolean isFanHui) {
        StringBuilder builder = new StringBuilder();

        Date date = new Date(ts);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Today means the same year and the same day of year as the current clock, so the same
        // calendar day in another year does not match.
        if (year == calendar.get(Calendar.YEAR) && day == calendar.get(Calendar.DAY_OF_YEAR)) {
            builder.append(CHN_YYYY_MM_DD.format(date));
            if (isFanHui) {
                // When isFanHui is set, the today marker is wrapped in an HTML font tag, so the
                // result needs HTML rendering to show as intended.
                builder.append("(<font color=\"blue\">今天</font>)");
            } else {
                builder.append("(今天)");
            }
            // DATE_HH_00 prints the hour followed by a literal :00, so 11:47 shows as 11:00.
            builder.append(DATE_HH_00.format(date));
        } else {
            builder.append(CHN_YYYY_MM_DD.format(date)).append("  ").
                    append(DATE_HH_00.format(date));
        }
        return builder;
    }

    /**
     * 详细时间显示
     *
     * @param ts
     * @return
     */
    public static String formatDateDetail(long ts) {
        Date date = new Date(ts);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        boolean today = year == calendar.get(Calendar.YEAR) && day == calendar.get(Calendar.DAY_OF_YEAR);
        // Today shows as 今天 plus the hour, and other days show as month and day plus the hour,
        // e.g. 今天 09:00.
        return (today ? "今天" : CHN_MM_DD.format(date)) + " " + DATE_HH_00.format(date);
    }

    /**
     * 只显示时间
     *
     * @param ts
     * @return
     */
    public static String formatDateHHmm(long ts) {
        Date date = new Date(ts);
        // Uses DATE_HH_00, so the minutes always print as 00.
        return DATE_HH_00.format(date);
    }

    /**
     * 月-日 显示
     *
     * @param ts
     * @return
     */
    public static String formatDateMM_dd(long ts) {
        Date date = new Date(ts);
        return CHN_MM_DD.format(date);
    }

    public static String getWeekDay(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEKDAYS,
        // which starts with 周日.
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 是否今天
     *
     * @param ts
     * @return
     */
    public static boolean isToday(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        return year == calendar.get(Calendar.YEAR) && day == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 配送时间
     *
     * @param deliveryTime 配送时间(秒)
     * @return 今天、明天或具体日期(MM-dd),加上配送时间前一小时到配送时间的时段,如：今天 2:00—3:00
     */
    public static String getDeliveryTimeWithoutDay(int deliveryTime) {
        Calendar currentCalendar = Calendar.getInstance();
        //今天00：00秒总共时间
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        // Midnight today, in seconds; each of the next two boundaries adds a fixed 24 hours.
        int todayStartSeconds = (int) (currentCalendar.getTimeInMillis() / 1000);

        //明天00：00秒总共时间
        currentCalendar.setTimeInMillis(currentCalendar.getTimeInMillis() + DateUtil.DAY_MILLIS);
        int tomorrowStartSeconds = (int) (currentCalendar.getTimeInMillis() / 1000);
        //后天00：00秒总共时间
        currentCalendar.setTimeInMillis(currentCalendar.getTimeInMillis() + DateUtil.DAY_MILLIS);
        int afterTomorrowStartSeconds = (int) (currentCalendar.getTimeInMillis() / 1000);

        // The product uses long math because an int second count times 1000 would overflow int.
        currentCalendar.setTimeInMillis(deliveryTime * 1000L);

        String date = toTime(deliveryTime * 1000L, "MM-dd");
        String end = toTime(deliveryTime * 1000L, "HH:mm");

        //配送时间减去一个小时
        currentCalendar.set(Calendar.HOUR_OF_DAY, currentCalendar.get(Calendar.HOUR_OF_DAY) - 1);
        // The start is one hour before delivery; lowering HOUR_OF_DAY below 0 rolls back through
        // the lenient Calendar, so a delivery at 00:30 gives 23:30—00:30.
        String start = toTime(currentCalendar.getTimeInMillis(), "HH:mm");

        // Picks 今天 or 明天 from the midnight boundaries, and otherwise prefixes the MM-dd date, e.g.
        // 明天 14:00—15:00.
        if (deliveryTime - 1000 > todayStartSeconds && deliveryTime - 1000 <= tomorrowStartSeconds) {
            return "今天 " + start + "—" + end;
        } else if (deliveryTime - 1000 > tomorrowStartSeconds && deliveryTime - 1000 <= afterTomorrowStartSeconds) {
            return "明天 " + start + "—" + end;
        } else {
            return date + " " + start + "—" + end;

        }
    }

    public static String getDateStr(Timestamp time) {
        Calendar cale = Calendar.getInstance();
        cale.setTime(time);

        String year = String.valueOf(cale.get(Calendar.YEAR));
        // Keeps the last two digits of a four-digit year, and the month has no leading zero, e.g.
        // 3 for March.
        year = year.substring(2, 4);

        String month = String.valueOf(cale.get(Calendar.MONTH) + 1);


        // Days 1 to 15 are 上半月 and day 16 onward is 下半月, so day 15 is still in the first half.
        if (cale.get(Calendar.DAY_OF_MONTH) > 15) {
            return year + "年" + month + "月" + "下半月";
        } else {
            return year + "年" + month + "月" + "上半月";
        }

    }

    /**
     * 当天日期加用户id组成的key
     *
     * @return
     */
    public static String getTodayKey() {
        Date date = new Date(System.currentTimeMillis());
        String s = new SimpleDateFormat("yyyyMMdd").format(date);
        String userID = SharedPreferenceUtil.getString("userId");
        // The key is today's yyyyMMdd plus a hyphen and the stored userId, so it changes at local
        // midnight or when the user changes.
        return s + "-" + userID;
    }


    /*
    * 得到一个日期是星期几
    * */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        // Same Sunday-first mapping as getWeekDay, taken from the given Date.
        return weekDaysName[intWeek];
    }

    /*
    * yyyyMM 类型字符串转化为Date
    * */


    public static Date strToDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_MONTHANDYEAR_FORMATE);
        Date newdate = null;
        try {
            // The pattern is yyyyMM, six digits with the year and then the month, and the day
            // defaults to the first; on a parse failure the error is logged and null is returned.
            newdate = format.parse(date);
        } catch (ParseException e) {
            LogManager.getInstance().printErrorDetail("DateUtil", e);
        }
        return newdate;
    }

    /*
    * MM-dd 类型时间转化为Date
    * */
    public static Date strToDateMMdd(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE__MONTH_DATE);
        Date newdate = null;
        try {
            // The MM-dd pattern has no year, so the parsed Date falls in 1970, the formatter's
            // default year; a failure returns null.
            newdate = format.parse(date);
        } catch (ParseException e) {
            LogManager.getInstance().printErrorDetail("DateUtil", e);
        }
        return newdate;
    }

    /**
     * 年月日
     */
    public static final String DATE_FORMAT_YEAR_MONTH_DATE = "yyyy-MM-dd";
    public static final String DATE_MOHTH_DATE_HOUR = "MM-dd HH:mm";

    /**
     * 年月 格式
     */
    public static final String DATE_MONTHANDYEAR_FORMATE = "yyyyMM";
    /**
     * 包含中文的格式
     */
    public static final String DATE_MONTHANDYEAR_FORMATE_CONTAINS = "yyyy年MM月"; // 年,月包含中文

    /**
     * 月-日
     */
    public static final String DATE__MONTH_DATE = "MM-dd";


    /**
     * 包含中文的格式年,月,日
     */
    public static final String DATE_MONTHANDYEAR_FORMATE_CONTAINS1 = "yyyy年MM月dd日"; // 包含中文格式


}
