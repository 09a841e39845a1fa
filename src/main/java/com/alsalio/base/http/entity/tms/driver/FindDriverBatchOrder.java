/*
 * Paged findDriverBatchOrder query on simpleOrderService for one batch number, with OrderInfo as
 * the result type and api.list as the items path.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService", clazz = OrderInfo.class, method = "findDriverBatchOrder", items = "api.list")
public class FindDriverBatchOrder implements TMSRequest {
    public String batchNumber;
    public int page;
    public int size;
}
