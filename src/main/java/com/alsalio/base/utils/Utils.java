/*
 * Stateless numeric helpers for checking, rounding, formatting, comparing and hashing values.
 */
package com.alsalio.base.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Utils {

	public static boolean checkStringIsNumber(String str) {
		boolean isNumber = false;
		try {
			// Integer.valueOf rejects null, decimals and values outside the int range. For
			// example, "12.5" and "3000000000" both give false.
			Integer.valueOf(str);
			isNumber = true;
		} catch (Exception ex) {
			isNumber = false;
		}
		return isNumber;
	}

	/**
	 * 将double型保留到小数点后的两位
	 */
	public static double getDoubleBy2(double d) {

		// 1234567.345234
		BigDecimal b = BigDecimal.valueOf(d);
		// 1234567.35
		double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds up to
		// 2.68.
		return f1;
	}

	/**
	 * 将double型保留到小数点后的1位
	 */
	public static double getDoubleBy1(double d) {

		// 1234567.345234
		BigDecimal b = BigDecimal.valueOf(d);
		// 1234567.3
		double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return f1;
	}

	public static long getHashCode(String userid, String orderId, String data) {
		// The int hash of the joined strings is widened to long, so the result stays within the
		// int range. Since nothing separates the parts, ("1","23") and ("12","3") hash the same.
		return new Long((userid + orderId + data).hashCode());
	}

	public static String fromatNum(int size) {

		DecimalFormat fnum = new DecimalFormat("0.00");
		// The int is shown with two zero decimals. For example, 5 gives "5.00".
		String ret = fnum.format(size);
		return ret;

	}

	public static boolean isNumber(String str) {
		try {
			Integer.valueOf(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 将小数保留两位，四舍五入
	 */
	public static double convertDoubleWithTwo(double d) {
		// Rounds the product in binary floating point. For example, 1.005 × 100 is 100.49999…, so
		// the result is 1.0 and not 1.01.
		return (double) Math.round(d * 100) / 100;
	}

	public static int convertInt(double d) {
		// The cast applies to the rounded product, so the division is integer division. For
		// example, 2.567 gives 257 / 100 = 2.
		return (int) Math.round(d * 100) / 100;
	}

	/**
	 * d1是否不大于d2
	 */

	public static boolean doubleNotBig(double d1, double d2) {
		// new BigDecimal(double) keeps the exact binary value, so no rounding happens before the
		// <= comparison.
		BigDecimal bigDecimal1 = new BigDecimal(d1);
		BigDecimal bigDecimal2 = new BigDecimal(d2);
		return bigDecimal1.compareTo(bigDecimal2) <= 0;
	}
}
