/*
 * Single-field findDriverOrderListByAnyNumber query on simpleOrderService taking one number
 * string, with OrderInfo results read from api.list.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService", clazz = OrderInfo.class, method = "findDriverOrderListByAnyNumber", items = "api.list")
public class FindDriverOrderListByAnyNumber implements TMSRequest {
    public String number;
}
