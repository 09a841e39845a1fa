/*
 * A serializable sub-model of a vehicle type, with a numeric mode and a display name, read through
 * getters only.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

/**
 * 车型下的细分车型
 */
public class CarDetailInfo implements Serializable {
    private int carDetailMode;      // 细分车型编号
    private String carDetailName;   // 细分车型名称

    public int getCarDetailMode() {
        return carDetailMode;
    }

    public String getCarDetailName() {
        return carDetailName;
    }
}
