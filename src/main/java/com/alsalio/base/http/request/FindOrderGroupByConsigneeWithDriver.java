/*
 * Sends packNumber with page and size to groupDriverTtmsOrdersByConsigneeDistrictInPack on api
 * simpleOrderService, with BatchOrderListByConsignee as clazz and items api.list.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.BatchOrderListByConsignee;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService",method = "groupDriverTtmsOrdersByConsigneeDistrictInPack",clazz = BatchOrderListByConsignee.class,items = "api.list")
public class FindOrderGroupByConsigneeWithDriver implements TMSRequest {
    public String packNumber;
    public int page;
    public int size;
}
