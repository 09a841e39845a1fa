/*
 * Same Boolean simpleOrderService call shape as the batch-number deliver request, but for
 * batchDeliverByOrderIds, adding a list of order ids beside the batch number, images and address
 * node.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.entity.AddressNode;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

import java.util.List;

@TMSApi(api = "simpleOrderService", clazz = Boolean.class, method = "batchDeliverByOrderIds")
public class BatchDeliverByOrderids implements TMSRequest {
    public List<String> orderIds;
    public String batchNumber;
    public List<String> imgs;

    public AddressNode addressNode;


}
