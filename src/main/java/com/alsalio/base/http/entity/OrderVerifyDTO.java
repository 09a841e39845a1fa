package com.alsalio.base.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 订单签收核实状态历史
 */
public class OrderVerifyDTO implements Serializable {
    /**
     * 提货地址ID
     */
    public int addressId;

    /**
     * 订单成功标识或核实状态标识<br />（0->未核实; 1->成功; 2->核实中，司机正在核实）<br />（ERP待处理: 0->待处理 1->已处理）
     */
    public int state;

    /**
     * 核实中司机UID
     */
    public String driverUid;

    /**
     * 核实时间
     */
    public int created;

    /**
     * 上次更新时间
     */
    public int updated;

    /**
     * 订单内部ID
     */
    public String orderId;

    /**
     * 图片url集合
     */
    public List<String> images;
}
