package com.alsalio.base.entity;

import java.io.Serializable;

/**
 * Fields are public and unchecked, and callers set them directly.
 */
public class KDLocationEntity implements Serializable {


    /**
     * Starts true, so a new instance reports isGaoDe until a caller clears it.
     */
    public boolean isGaoDe = true;


    //获取经度
    public double lng;
    //获取纬度
    public double lat;
    //获取海拔
    public double altitude;
    //获取速度
    public float speed;
    //获取方向
    public float bearing;
    //精确位置
    public String poiName;
    //地址信息
    public String address;
    //省名称
    public String province;
    //城市信息
    public String cityName;
    //城市编码
    public String cityCode;
    //行政区信息
    public String district;
    //街道信息
    public String street;

    public String memberUid;



}
