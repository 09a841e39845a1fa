/*
 * Serializable cargo line with name and model, plus quantity, weight, volume and value as doubles,
 * so quantity may be fractional.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CargoDTO implements Serializable {
	/**
	 * 货物名称
	 */
	public String name;
	/**
	 * 货物型号
	 */
	public String productModel;
	/**
	 * 货物数量
	 */
	public double quantity;
	/**
	 * 货物重量
	 */
	public double weight;
	/**
	 * 货物体积
	 */
	public double volume;
	/**
	 * 货物价值
	 */
	public double value;
}
