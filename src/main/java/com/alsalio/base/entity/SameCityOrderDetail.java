/*
 * Pairs one order with its list of progress entries in a serializable holder; both public fields
 * start null.
 */
package com.alsalio.base.entity;

import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.entity.OrderProgressEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 帮我送订单详情实体类
 */
public class SameCityOrderDetail implements Serializable {
    public OrderInfo order;
    public List<OrderProgressEntity> progressEntityList;
}
