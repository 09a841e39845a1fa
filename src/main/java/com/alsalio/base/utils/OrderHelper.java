/*
 * Works out day checks and "H:mm" display strings from an order's delivery time, which is given in
 * seconds and treated as the end of a delivery window. The window start is that time minus the
 * order's interval in seconds, with 3600 used when the interval is below 1. The two day checks
 * compare the window start, not the end, against the current date in the default time zone. Both
 * time formatters share the one static SimpleDateFormat. A separate helper sorts address entries
 * in place by ascending id.
 */
package com.alsalio.base.utils;

import com.alsalio.base.http.entity.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderHelper {

    public static final int FULL_MODE = 1;
	public static final int OPEN_SIDE_DOOR = 1;

    private static SimpleDateFormat format=new SimpleDateFormat("H:mm");

    public static boolean isTodayDeliver(OrderInfo orderInfo) {
        int intervalTime=orderInfo.getDeliveryIntervalTime();
        // Any interval of zero or less falls back to one hour, so the window then opens 3600
        // seconds before the delivery time.
        if(intervalTime<1){
            intervalTime=3600;
        }
        // Both products are taken in long arithmetic. For example, delivery_time 1,000,000 s with
        // interval 0 gives 1,000,000,000 − 3,600,000 = 996,400,000 ms.
        long startDeliveryTime=orderInfo.getDelivery_time()*1000L-intervalTime*1000L;
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(startDeliveryTime);

        Calendar todayCalendar=Calendar.getInstance();
        todayCalendar.setTimeInMillis(System.currentTimeMillis());

        // A match needs the same year and the same day-of-year. Comparing only the day-of-year
        // would also match the same date in other years.
        if(calendar.get(Calendar.YEAR)==todayCalendar.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR)==todayCalendar.get(Calendar.DAY_OF_YEAR))
            return true;
        return false;
    }

    public static boolean isTomorrowDeliver(OrderInfo orderInfo) {
        Calendar calendar=Calendar.getInstance();

        int intervalTime=orderInfo.getDeliveryIntervalTime();
        if(intervalTime<1){
            intervalTime=3600;
        }
        long startDeliveryTime=orderInfo.getDelivery_time()*1000L-intervalTime*1000L;
        calendar.setTimeInMillis(startDeliveryTime);

        Calendar todayCalendar=Calendar.getInstance();
        todayCalendar.setTimeInMillis(System.currentTimeMillis());

        // The first clause covers a window that starts in a later year. For example, today on Dec
        // 31 and a start on Jan 1 gives 31 − 1 = 30. The second clause is the plain same-year case
        // where the start's day-of-year is exactly one past today's.
        if((calendar.get(Calendar.YEAR)>todayCalendar.get(Calendar.YEAR) && todayCalendar.get(Calendar.DAY_OF_MONTH)-calendar.get(Calendar.DAY_OF_MONTH)==30) ||
                (calendar.get(Calendar.YEAR)==todayCalendar.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR)-todayCalendar.get(Calendar.DAY_OF_YEAR)==1))
            return true;
        return false;
    }

    /**
     * Formats the window end, which is the raw delivery time, with no leading zero on the hour.
     * For example, 9:05 is shown as "9:05", not "09:05".
     */
    public static String getEndDeliveryTime(OrderInfo orderInfo) {
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(orderInfo.getDelivery_time()*1000L);
        return format.format(calendar.getTime());
    }

    /**
     * Uses the same start calculation as the day checks, so the shown start time and those checks
     * always agree.
     */
    public static String getStartDeliveryTime(OrderInfo orderInfo) {
        Calendar calendar=Calendar.getInstance();
        int intervalTime=orderInfo.getDeliveryIntervalTime();
        if(intervalTime<1){
            intervalTime=3600;
        }
        long startDeliveryTime=orderInfo.getDelivery_time()*1000L-intervalTime*1000L;
        calendar.setTimeInMillis(startDeliveryTime);
        return format.format(calendar.getTime());
    }

    /**
     * Sorts the list passed in and returns that same list. Null, empty and one-element lists come
     * back untouched.
     */
    public static List<OrderInfo.AddressEntity> sortAddressEntitys1(List<OrderInfo.AddressEntity> addressEntityList){
        if(addressEntityList!=null&&addressEntityList.size()>1){
            Collections.sort(addressEntityList, new Comparator<OrderInfo.AddressEntity>() {
                @Override
                public int compare(OrderInfo.AddressEntity first, OrderInfo.AddressEntity second) {
                    return first.getId()-second.getId();
                }
            });
        }
        return addressEntityList;
    }
}
