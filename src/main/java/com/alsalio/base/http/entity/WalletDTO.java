/*
 * Summarizes wallet and collection figures for a consigner and a driver: order counts, paid and
 * unpaid amounts, income, payout and six numbered cost fields. All values are plain public fields,
 * and none of the totals here is derived from the others.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

public class WalletDTO implements Serializable{

    public int collectionTotal;
    public int collectionAmountFixed;
    public int cost4;//装货费
    public int cost3;//夜间费
    public String day;//付款日期
    public int collectionAmount;//代收货款
    public int collectionAmountStatus;//代收货款支付情况(0:应付，1：已支付)
    public int collectionHasAmount;
    public double paidAmount;//已支付
    public int cost1;//路桥费
    public boolean driverPaid;//是否付款给司机
    public int cost6;//其他
    public int collectionNonAmount;
    public double incomeAmount;//收入
    public int cost5;//停车费
    public String note;
    /**
     * This is typed Number, unlike its neighbours, so readers must choose a conversion such as
     * doubleValue or intValue and handle null, since it is null until assigned.
     */
    public Number driverAmount;
    public String consignerName;
    public int cost2;//保险服务费
    public int unpaidNum;//应付订单
    public String consignerUserid;//付款方
    public int cost;
    public int totalOrders;//合计订单
    public double payoutAmount;//支出
    public String driverUserid;
    public int paidNum;//已支付
    public double unpaidAmount;//未支付
    public String driverName;//收款方
    public int collectionNonTotal;
    public double orderPackSettlementTotal;//拼单结算
    public double totalAmount;//总金额
}
