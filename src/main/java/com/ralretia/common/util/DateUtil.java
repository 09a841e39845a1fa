/*
 * Formats Date values, millisecond timestamps and second timestamps into numeric and Chinese
 * patterns, and tests whether a time falls on the current local day. toTime uses the shared
 * dateFormate, changing its pattern while holding its monitor. Several methods compare days
 * through a key of year*1000 + day-of-year. getDeliveryTimeWithoutDay and getTodayTimestamp work
 * in seconds, while the rest take milliseconds.
 */
package com.ralretia.common.util;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

	private DateUtil(){
	}
	
	public static final String DATE_MONTHANDYEAR_FORMATE_CONTAINS = "yyyy年MM月";
	public static final String DATE_DEFAULT_FORMATE = "yyyyMMdd";
	/**MM-dd HH:mm 时间格式*/
	public static final String DATE_MOHTH_DATE_HOUR = "MM-dd HH:mm";
	
	public static final String DATE_MONTHANDYEAR_FORMATE = "yyyyMM";
	public static final String DATE_FORMATE2 = "yyyy年MM月";

	public static final String DATE_FORMATE_YY_MM_DD_HH_MM = "yyyy.MM.dd HH:mm";

	public static final String DATE_FORMATE_HOUR_MINUTE = "HH:mm";
	public static final String DATE_FORMATE_M_D = "M/d";
	
	/**yyyy-MM-dd 时间格式*/
	public static final String DATE_FORMAT_YEAR_MONTH_DATE = "yyyy-MM-dd";
	public static final String DATE_FORMAT_MONTH_DATE_HOUR = "M月d日HH:mm";
	public static final String DATE_FORMAT_YEAR_MONTH_DATE_HOUR = "yyyy年MM月dd日 HH:mm";

	/**yyyy-MM-dd HH:mm 时间格式*/
	public static final String DATE_FORMATE_ALL_OTHER = "yyyy-MM-dd HH:mm";

	/**
	 * The product, 86,400,000, is computed in int arithmetic and fits before it is widened to
	 * long.
	 */
	public static final long DAY_MILLIS = 24 * 60 * 60 * 1000;
	public static final long HOUR_MILLIS = 60 * 60 * 1000;
	public static final long MINUTE_MILLIS = 60 * 1000;
	
	public static final SimpleDateFormat CHN_YYYY_MM_DD = new SimpleDateFormat(
			"yyyy年MM月dd日");
	public static final SimpleDateFormat CHN_YYYY_MM = new SimpleDateFormat(
			"yyyy年MM月");
	public static final SimpleDateFormat CHN_MM_DD = new SimpleDateFormat(
			"MM月dd日");
	public static final SimpleDateFormat CHN_MM = new SimpleDateFormat(
			"MM月");
	public static final SimpleDateFormat DATE_HH_00 = new SimpleDateFormat(
			"HH:00");
	public static final SimpleDateFormat DATE_HH_MM = new SimpleDateFormat(
			"HH:mm");

	/**
	 * Divides by 1000, so the result is whole seconds boxed as a Long, not milliseconds.
	 */
	public static Number getCurrentTimestamp() {
		return System.currentTimeMillis()/1000;
	}
	
	/**
	 * Formats now as yyyy-MM-dd and parses it back, which drops the time of day and yields local
	 * midnight in seconds. It returns 0 only if parsing fails.
	 */
	public static Number getTodayTimestamp(){
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
		try {
			String result = formate.format(new Date());
			return (formate.parse(result).getTime()/1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  0;
	}
	/**
	 * 按毫秒时间戳格式化时间
	 */
	public static String toTime(long time,String format) {
		return toTime(new Date(time),format);
	}
	
	private static final String[] WEEKDAYS = {
		"周日","周一","周二","周三","周四","周五","周六"	
	};
	
	public static SimpleDateFormat dateFormate = new SimpleDateFormat();
	
	/**
	 * A null or empty format falls back to yyyyMMdd, and a null date means now. The lock keeps
	 * applyPattern and format together, so one caller's pattern can't be swapped by another caller
	 * before its format runs. Any formatting exception yields "".
	 */
	public static String toTime(Date date,String format) {
		if(TextUtils.isEmpty(format)){
			format = DATE_DEFAULT_FORMATE;
		}
		synchronized (dateFormate) {
		dateFormate.applyPattern(format);
		
		if (date == null) {
			date = new Date();
		}
		try {
			return dateFormate.format(date);
		}catch(Exception e) {
			return "";
		}
		}
	}
	
	public static StringBuilder formatPublishDate(long time) {
		return formatPublishDate(time, true);
	}
	
	public static StringBuilder formatPublishDate(long time,boolean isUseColor) {
		Date date = new Date(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Day of year is at most 366, so the key stays unique per day; for example, year 2023 day
		// 45 gives 2023045.
		int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis(System.currentTimeMillis());
		int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		// Builds yyyy年MM月dd日, then "(今天)" (wrapped in a blue font tag when isUseColor) or two
		// spaces, then the hour with the minutes fixed as ":00".
		return new StringBuilder().
					append(CHN_YYYY_MM_DD.format(date)).
					append(day == today ? 
							(isUseColor ? "(<font color=\"blue\">今天</font>)"
							:"(今天)") : "  ").
					append(DATE_HH_00.format(date));
	}
	
	public static String formatDateDetail(long time) {
		Date date = new Date(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis(System.currentTimeMillis());
		int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		return new StringBuilder().
					append(day == today ? "今天" : CHN_MM_DD.format(date)).
					append(" ").
					append(DATE_HH_00.format(date)).toString();
	}
	
	public static String formatDateHHmm(long time) {
		Date date = new Date(time);
		return DATE_HH_MM.format(date);
	}
	
	public static String formatDateMM_dd(long time) {
		Date date = new Date(time);
		return CHN_MM_DD.format(date);
	}
	
	public static String getWeekDay(Calendar calendar) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEKDAYS starting at 周日.
		return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK)-1];
	}
	
	public static boolean isToday(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis(System.currentTimeMillis());
		int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		return day == today;
	}
	
	/**
	 * Takes time in seconds. Today's, tomorrow's and the next day's local midnights are built in
	 * seconds; the milliseconds left in the calendar are dropped by the division by 1000.
	 */
	public static String getDeliveryTimeWithoutDay(int time) {
		long startHidden = 1000;
		Calendar calendar = Calendar.getInstance();
		// 今天
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		int todaySecond = (int) (calendar.getTimeInMillis()/1000);
		calendar.setTimeInMillis(calendar.getTimeInMillis()+DAY_MILLIS);
		// 明天
		int tomorrowSecond = (int) (calendar.getTimeInMillis()/1000);
		calendar.setTimeInMillis(calendar.getTimeInMillis()+DAY_MILLIS);
		//后天
		int afterTomorrowSecond = (int) (calendar.getTimeInMillis()/1000);
		
		String dateStr = "";
		String endTimeStr = "";
		String startTimeStr = "";
		//计算时间段并格式化时间
		calendar.setTimeInMillis(time*1000L);
		dateStr = toTime(time*1000L, DATE__MONTH_DATE);
		endTimeStr = toTime(time*1000L, DATE_FORMATE_HOUR_MINUTE);
		// The window starts one hour before time. At hour 0, setting HOUR_OF_DAY to -1 rolls back
		// to 23:00 of the previous day on a lenient calendar.
		calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY)-1);
		startTimeStr = toTime(calendar.getTimeInMillis(), DATE_FORMATE_HOUR_MINUTE);
		
		// 判断时间是 今天还是明天
		if (time - startHidden > todaySecond && time - startHidden <= tomorrowSecond){
			dateStr = "今天";
		}else if (time - startHidden > tomorrowSecond && time - startHidden <= afterTomorrowSecond){
			dateStr = "明天";
		}
		
		return dateStr + " " + startTimeStr + "—" + endTimeStr;
	}
	
	/**
	 * Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH. substring(2, 4)
	 * takes the last two digits of a four-digit year. Day 16 of the third month gives "…年3月下半月",
	 * while day 15 or earlier gives 上半月.
	 */
	public static String getDateStr(Timestamp time) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(time);
		String year = String.valueOf(ca.get(1)).substring(2, 4);
		String month = String.valueOf(ca.get(2) + 1);
		String signWritDate = "";
		if (ca.get(5) > 15)
		signWritDate = year + "年" + month + "月下半月";
		else {
		signWritDate = year + "年" + month + "月上半月";
		}
		return signWritDate;
	}
	
	public static final String DATE__MONTH_DATE = "MM-dd";
	
    /**
     * 返回某个时间的周星期
     * 
     * @param date 需要计算的时间
     * @return 周星期
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK is at least 1, so the guard only protects the array index.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
        	intWeek = 0;
        }
        return weekDaysName[intWeek];
    }
    
    public static final String DATE_FORMATE1 = "yyyy.MM";
    public static final String DATE_FORMATE3 = "yyyy.M.d";

}
