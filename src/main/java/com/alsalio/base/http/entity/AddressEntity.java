/*
 * A serializable place picked for an order: its name, detailed address, city and coordinates.
 * MiddleAddressInfoView shows the name of the one it keeps for a stop.
 */
package com.alsalio.base.http.entity;

import com.alsalio.base.entity.KDLocationEntity;

import java.io.Serializable;

/**
 * 带坐标的地址
 */
public class AddressEntity implements Serializable {
    private String name;        // 地点名称
    private String address;     // 详细地址
    private String city;        // 城市
    /**
     * Coordinates of the place; null until setLocation is called.
     */
    private KDLocationEntity location;  // 坐标

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public KDLocationEntity getLocation() {
        return location;
    }

    public void setLocation(KDLocationEntity location) {
        this.location = location;
    }
}
