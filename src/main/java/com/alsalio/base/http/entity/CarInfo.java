/*
 * Serializable description of a vehicle type: id and name, int flags for the road transport
 * licence and side unloading, a detail list, icon info, a text description and two starting
 * prices. It is exposed only through plain getters and setters that store and return values
 * without checks or conversion.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;
import java.util.List;

public class CarInfo implements Serializable {
     private int carMode; //车型类型id
    private String carName; //车型的名称
    /**
     * useOpLicense and sideDoor are ints rather than booleans, and this class defines no allowed
     * values for them.
     */
    private int useOpLicense; //是否需要道路运政
    private List<CarDetailInfo> carDetailList;  //车辆详细信息系
    private CarIconInfo carIconInfo; //车型用到的icon
    private String carDetailDes; //车型信息描述
    private int sideDoor; //是否能侧卸货
    /**
     * Prices are doubles, so sums of them can carry binary rounding.
     */
    private double startPriceNormal; //普通物品的起价
    private double startPriceUnload; //大件物品的起价

    public int getCarMode() {
        return carMode;
    }

    public void setCarMode(int carMode) {
        this.carMode = carMode;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public int getUseOpLicense() {
        return useOpLicense;
    }

    public void setUseOpLicense(int useOpLicense) {
        this.useOpLicense = useOpLicense;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until setCarDetailList runs, and a
     * caller's changes are seen by every holder of this object.
     */
    public List<CarDetailInfo> getCarDetailList() {
        return carDetailList;
    }

    /**
     * Stores the caller's list reference as given, including null.
     */
    public void setCarDetailList(List<CarDetailInfo> carDetailList) {
        this.carDetailList = carDetailList;
    }

    public CarIconInfo getCarIconInfo() {
        return carIconInfo;
    }

    public void setCarIconInfo(CarIconInfo carIconInfo) {
        this.carIconInfo = carIconInfo;
    }

    public String getCarDetailDes() {
        return carDetailDes;
    }

    public void setCarDetailDes(String carDetailDes) {
        this.carDetailDes = carDetailDes;
    }

    public int getSideDoor() {
        return sideDoor;
    }

    public void setSideDoor(int sideDoor) {
        this.sideDoor = sideDoor;
    }

    public double getStartPriceUnload() {
        return startPriceUnload;
    }

    public void setStartPriceUnload(double startPriceUnload) {
        this.startPriceUnload = startPriceUnload;
    }

    public double getStartPriceNormal() {
        return startPriceNormal;
    }

    public void setStartPriceNormal(double startPriceNormal) {
        this.startPriceNormal = startPriceNormal;
    }
}
