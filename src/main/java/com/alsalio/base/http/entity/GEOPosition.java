/*
 * Serializable coordinate with latitude, longitude and a direction angle, all stored as doubles.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

/**
 * 地理坐标信息
 */
@SuppressWarnings("serial")
public class GEOPosition implements Serializable {
	/**
	 * Public constant 1L that pins the version of the serialized form.
	 */
	public static final long serialVersionUID = 1L;

	/**维度*/
	public double lat;
	/**经度*/
	public double lng;
    /*方向角（加速度方向的反方向角度）*/
    public double direction;
	
}
