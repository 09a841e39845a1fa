/*
 * Serializable driver profile: identity, vehicle size, type and licences, review and online state,
 * city, order count, and linked Address and Orders records.
 */
package com.alsalio.base.http.service.user.api.entities;

import java.io.Serializable;
import java.util.List;

public class Driver implements Serializable {
    public String uid;
    public String name; // 姓名
    public String iconUrl; // 头像
    public double score; // 得分
    public int weight; // 载重
    public int volume; // 车幅
    public int passType; // 通行证类型
    public String driversLicense; // 驾驶证
    public String drivingLicense; // 行驶证
    public String operationLicense; // 运营证
    public int carMode; // 车型
    public int carDetailMode;//车型细分
    public String carNumber; // 车牌号
    public String trailerNo; // 挂车车牌
    public int maxWeight;
    public int maxVolume;
    public int carTotal; // 车的总数量
    public int carState; // 车的审核状态
    public String verifyReason; // 车审核原因
    public int distanceType; // 接单范围
    public int state; // 司机状态
    public int cityCode;
    public String cityName; // 城市名
    public int usedVolume;
    public boolean isOnline; // 是否在线
    public long curOrders; // 当前订单数
    /**
     * Address values hold a description, a name and coordinates.
     */
    public Address path;
    public int created;
    public Orders recentOrder;
    /**
     * Raw List with no element type, so entries come back as Object and need casting by the
     * reader.
     */
    public List virtualGidList;
    public int freeze;
    public Address hostAddress;
    public String userId;
}
