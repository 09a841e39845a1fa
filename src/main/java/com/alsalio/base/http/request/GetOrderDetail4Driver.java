/*
 * Sends orderId to findOrderInfoWithDriver on api simpleOrderService, with OrderInfo as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService",method = "findOrderInfoWithDriver",clazz = OrderInfo.class)
public class GetOrderDetail4Driver implements TMSRequest {
    public String orderId;
}
