/*
 * takeBatch request on simpleOrderService with a Boolean result, sending only a batch number.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService", clazz = Boolean.class, method = "takeBatch")
public class TakeBatch implements TMSRequest {
    public String batchNumber;
}
