/*
 * Sends orderId to findTtmsOrderAbnormal on api simpleOrderService, with AbnormalDetailEntity as
 * clazz and items api.list.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.entity.AbnormalDetailEntity;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService",method = "findTtmsOrderAbnormal",clazz = AbnormalDetailEntity.class,items = "api.list")
public class FindTtmsOrderAbnormal implements TMSRequest {
    public String orderId;
}
