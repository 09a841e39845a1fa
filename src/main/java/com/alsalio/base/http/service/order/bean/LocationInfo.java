/*
 * A serializable pair of public latitude and longitude fields, both 0.0 until assigned.
 */
package com.alsalio.base.http.service.order.bean;

import java.io.Serializable;

/**
 * 地址坐标
 */
public class LocationInfo implements Serializable {
    public double lat;  // 纬度
    public double lng;  // 经度
}
