/*
 * Request for simpleOrderService's batchSignByOrderIds with a Boolean result; it has the fields of
 * the batch-number sign request plus a list of order ids.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.entity.AddressNode;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

import java.util.List;

@TMSApi(api = "simpleOrderService", clazz = Boolean.class, method = "batchSignByOrderIds")
public class BatchSignByOrderIds implements TMSRequest {
    public List<String> orderIds;
    public String batchNumber;
    public List<String> imgs;

    public AddressNode addressNode;


}
