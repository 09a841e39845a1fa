/*
 * Request for the uploadReceiptsForTtmsOrder method of simpleOrderService, sending image strings
 * for an order and pack number, with an integer type.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

import java.util.List;

@TMSApi(api = "simpleOrderService", clazz = Boolean.class, method = "uploadReceiptsForTtmsOrder")
public class UploadReceiptsForTtmsOrder implements TMSRequest {
    public String packNumber;
    public String orderNumber;
    public List<String> imgs;
    public int type;
}
