package com.alsalio.base.http.entity;

import java.io.Serializable;

/**
 * A new instance has state 0, which is none of the three documented values.
 */
@SuppressWarnings("serial")
public class CarStateDTO implements Serializable {

	/**
	 * 车辆装车状态 
	 * 1 有在运输订单
	 * 2 有未运输订单
	 * 3 无订单
	 */
	public int state;
	/**
	 * 车辆重量
	 */
	public double weight;
	/**
	 * 车辆体积
     */
	public double volume;
}
