package com.alsalio.base.http.service.order.bean;

import com.alsalio.base.http.entity.tms.driver.BatchDriverInfo;

/**
 * 订单的司机
 */
public class DriverInfo extends BatchDriverInfo {
}
