/*
 * Serializable named address with a text description and a nested coordinate location.
 */
package com.alsalio.base.http.service.user.api.entities;

import java.io.Serializable;

public class Address implements Serializable {
    public String address; // 地址描述
    public String name; // 地址名
    public Location location; // 坐标

    /**
     * Holds latitude and longitude as doubles.
     */
    public static class Location implements Serializable {
        public double lat; // 纬度
        public double lng; // 经度
    }
}
