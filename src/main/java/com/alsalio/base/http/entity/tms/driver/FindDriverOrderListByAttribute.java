/*
 * Paged findDriverOrderListByAttribute query on simpleOrderService; its filters match
 * DriverOrderListRequestDTO field for field, and results are OrderInfo items under api.list.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

import java.util.List;

@TMSApi(api = "simpleOrderService", clazz = OrderInfo.class, method = "findDriverOrderListByAttribute", items = "api.list")
public class FindDriverOrderListByAttribute implements TMSRequest {

    public int page;
    public int size;
    public String waybillNumber;
    public String orderNumber;
    public String consignee;
    public String consignor;
    public String batchNumber;
    /**
     * Holds several order numbers alongside the single orderNumber filter.
     */
    public List<String> orderNumberList;
}
