/*
 * Request body for the updateOrderState method of simpleOrderService, as named by its TMSApi
 * annotation, which also gives Boolean as the result class; public fields carry order id, new
 * state, images, address and flags.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.AddressNode;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

import java.util.List;

@TMSApi(api = "simpleOrderService", clazz = Boolean.class, method = "updateOrderState")
public class UpdateOrderState implements TMSRequest {
    public String orderId;
    public int orderState;
    public String info;
    public String type;
    public String profile;
    public String deviceKey;
    public String code;
    public AddressNode addressNode;
    public List<String> imgs;
    public String repealNote;
    public String batchNumber;
    public boolean abnormal;
    public int addressid;
}
