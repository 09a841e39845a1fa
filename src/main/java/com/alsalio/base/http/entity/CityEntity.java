/*
 * A serializable city with a display name and a city code; CityEntity4Province reuses it for the
 * cities of a province.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

/**
 * 城市：名称和城市编码
 */
public class CityEntity implements Serializable {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
