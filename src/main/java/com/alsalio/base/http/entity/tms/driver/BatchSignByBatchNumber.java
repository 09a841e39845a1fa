/*
 * Request for simpleOrderService's batchSignByBatchNumber with a Boolean result, carrying the same
 * batch number, image list and address node fields as the deliver-by-batch request.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.entity.AddressNode;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

import java.util.List;

@TMSApi(api = "simpleOrderService", clazz = Boolean.class, method = "batchSignByBatchNumber")
public class BatchSignByBatchNumber implements TMSRequest {
    public String batchNumber;
    public List<String> imgs;

    public AddressNode addressNode;


}
