/*
 * Serializable evaluation whose created and star fields are boxed Integers; they can be null as
 * well as 0, and unboxing a null throws NullPointerException.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class EvaluateDTO implements Serializable {
	/**
	 * 评价时间，为0表示没有评价
	 */
	public Integer created;
	/**
	 * 评价星数，0-5星，0表示没有评价
	 */
	public Integer star;
	/**
	 * 评价文字
	 */
	public String reason;
}
