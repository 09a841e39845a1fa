/*
 * Request that calls batchDeliverByBatchNumber on simpleOrderService, as its @TMSApi annotation
 * names, with a Boolean result; it carries a batch number, an image list and an address node.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.entity.AddressNode;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

import java.util.List;

@TMSApi(api = "simpleOrderService", clazz = Boolean.class, method = "batchDeliverByBatchNumber")
public class BatchDeliverByBatchNumber implements TMSRequest {
    public String batchNumber;
    public List<String> imgs;

    public AddressNode addressNode;


}
