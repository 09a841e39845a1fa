/*
 * findNearbyOrderList query on simpleOrderService taking a longitude and latitude pair as doubles,
 * returning OrderInfo items read from api.list.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService", clazz = OrderInfo.class, method = "findNearbyOrderList", items = "api.list")
public class FindNearbyOrderList implements TMSRequest {
    public double lng;
    public double lat;
}
