/*
 * Serializable summary of the orders grouped under one consignee phone and address: their ids,
 * totals of weight, volume and quantity, and counts of orders loaded, unloaded and signed.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * orderIds starts as an empty list, so a fresh instance can be appended to without a null check;
 * totalQuantity is a double while the order counts are ints.
 */
@SuppressWarnings("serial")
public class BatchOrderListByConsignee implements Serializable {
    /**
     * 收货人联系方式
     */
    public String phone;
    /**
     * 收货地址
     */
    public String address;
    /**
     * 该收货地址的订单Id列表
     */
    public List<String> orderIds = new ArrayList<String>();
    /**
     * 合计重量
     */
    public double totalWeight;
    /**
     * 合计体积
     */
    public double totalVolume;
    /**
     * 合并件数
     */
    public double totalQuantity;
    /**
     * 合并的订单条数
     */
    public int totalOrders;
    /**
     * 已装车订单数
     */
    public int totalReceived;
    /**
     * 已卸车订单数：
     */
    public int totalDeliveryed;
    /**
     * 已签收订单数
     */
    public int totalSigned;
}
