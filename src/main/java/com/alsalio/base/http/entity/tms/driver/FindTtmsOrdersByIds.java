/*
 * findTtmsOrdersByIds query on simpleOrderService taking a list of order ids, with OrderInfo as
 * the result type and api.list as the items path.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

import java.util.List;

@TMSApi(api = "simpleOrderService", clazz = OrderInfo.class, method = "findTtmsOrdersByIds", items = "api.list")
public class FindTtmsOrdersByIds implements TMSRequest {

    public List<String> orderIds;

}
