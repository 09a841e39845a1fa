/*
 * Carries one settlement record between a consigner and a driver, with amounts owed and received,
 * a paid flag for each side and six numbered cost fields. The amounts mix types, so
 * collectionAmount holds only whole values while freightTotal, driverAmount and consignerAmount
 * can hold fractions. No field is computed or checked here.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

public class TransactionDTO implements Serializable{

    public int auditTime;
    /**
     * cost1 through cost6 have no labels here; WalletDTO's comments label its same-named fields,
     * but nothing in code links the two classes.
     */
    public int cost1;
    public String id;
    public String packNumber;
    public double freightTotal;//订单价格
    public int collectionAmountStatus;//代收货款支付状态
    public double driverAmount;//司机应收
    public int cost5;
    public String note2;//备注
    public String orderid;//订单号

    public String day;//日期
    public String driverUserid;//司机ID
    public int collectionAmount;//代收货款金额
    public int cost6;
    public boolean consignerPaid;//客户付款
    public double freightAmount;//司机实收
    public String uid;
    public String consignerName;//客户名称
    public int updated;
    public int cost4;
    public String driverUid;
    public String organizeName;//机构名称
    public String driverName;//司机名称
    public int cost3;
    public String organizeid;
    public int cost2;
    public double consignerAmount;//客户应付
    public String consignerUid;//客户ID
    public String consignerUserid;
    public int created;
    public boolean driverPaid;//司机打款

}
