/*
 * Sends orderId to findOrderAssembly on api simpleOrderService, with OrderDetailDTO as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.OrderDetailDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService",method = "findOrderAssembly",clazz = OrderDetailDTO.class)
public class GetOrderDetailAssembly4Driver implements TMSRequest {
    public String orderId;
}
