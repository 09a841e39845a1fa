/*
 * Integer codes for the three user roles: shipper, driver and team leader.
 */
package com.alsalio.base.biz;

public class UserType {
	/**
	 * 货主
	 */
	public static final int USER_TYPE_SHIPPER = 1;
	/**
	 * 司机
	 */
	public static final int USER_TYPE_DRIVER = 2;
	/**
	 * 车队长
	 */
	public static final int USER_TYPE_TEAM = 3;
}
