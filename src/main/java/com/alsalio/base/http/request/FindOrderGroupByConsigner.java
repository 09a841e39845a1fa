/*
 * Sends packNumber with page and size to groupDriverTtmsOrdersByConsignerDistrictInPack, still
 * using BatchOrderListByConsignee as clazz, with items api.list.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.BatchOrderListByConsignee;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService",method = "groupDriverTtmsOrdersByConsignerDistrictInPack",clazz = BatchOrderListByConsignee.class,items = "api.list")
public class FindOrderGroupByConsigner implements TMSRequest {
    public String packNumber;
    public int page;
    public int size;
}
