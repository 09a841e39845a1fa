/*
 * Integer order status codes, including a separate range for bidding orders, plus a STATES map
 * that gives a display label for some of them and is filled once in the static block.
 */
package com.alsalio.base.utils.params;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态
 */
public class OrderState {

    public static final int repeal = 0;            // 货主撤单
    public static final int published = 1;            // 货主下单
    public static final int received = 2;            // 车主接单
    public static final int deliveryed = 3;            // 已装货
    public static final int signed = 4;            // 已签收
    public static final int unpayed = 9;            // 未付费
    public static final int payed = 10;            // 付费
    public static final int reject = 20;            // 车主转单
    public static final int rollBack = 30;            // 车主撤单
    public static final int addAmount = 40;            // 货主加价
    public static final int repealDelivery = 60;            // 知会车主撤单
    public static final int delete = -99;            // 删除

    public static final int ctms_batch_appoint = 20000;

    //竞拍订单状态
    public static final int added_order = 200;        // 我的订单
    public static final int new_order = 300;        // 我的竞拍
    public static final int disabled = 400;        // 未中标
    public static final int occupied = 401;        // 中标

    /**
     * Keyed by the codes above, but only nine codes have labels: get() returns null for rollBack
     * (30), addAmount (40), delete (-99), ctms_batch_appoint and the bidding codes 200 to 401.
     */
    public static final Map<Integer, String> STATES = new HashMap<>();

    static {
        STATES.put(0, "已撤单");
        STATES.put(1, "已下单");
        STATES.put(2, "已接单");
        STATES.put(3, "已装货");
        STATES.put(4, "已签收");
        STATES.put(9, "未付款");
        STATES.put(10, "已付款");
        STATES.put(20, "已拒绝");
        STATES.put(60, "撤销装货");
    }
}
