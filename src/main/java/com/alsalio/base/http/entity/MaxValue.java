/*
 * Holds volume and weight limits for crosstown orders, and volume, weight and item-count limits
 * for long-distance orders, all parsed by parseToMaxValue.
 */
package com.alsalio.base.http.entity;

import java.util.HashMap;

public class MaxValue {

	public double maxVolume;
	public double maxWeight;
	public double maxvolumeLong;
	public double maxWeigthLong;
	public double maxCountLong;

	/**
	 * Expects a HashMap whose five keys map to numeric strings, so "crosstown.max.volume" set to
	 * "12.5" gives maxVolume 12.5. A non-map, a missing key (parseDouble(null) throws
	 * NullPointerException), a non-String value or a non-number is caught and yields null, so
	 * callers get either all five limits or null.
	 */
	public static MaxValue parseToMaxValue(Object maxValueObj) {
		MaxValue maxValue = new MaxValue();
		try {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) maxValueObj;
			maxValue.maxVolume = Double.parseDouble((String) map.get("crosstown.max.volume"));
			maxValue.maxWeight = Double.parseDouble((String) map.get("crosstown.max.weight"));
			maxValue.maxvolumeLong = Double.parseDouble((String) map.get("longdistance.max.volume"));
			maxValue.maxWeigthLong = Double.parseDouble((String) map.get("longdistance.max.weight"));
			maxValue.maxCountLong = Double.parseDouble((String) map.get("longdistance.max.itemcount"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return maxValue;
	}
}
