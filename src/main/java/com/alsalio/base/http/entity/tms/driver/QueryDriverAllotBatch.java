/*
 * Paged queryDriverAllotBatch query on simpleOrderService whose @TMSApi reads
 * QueryDriverAllotBatchDTO items from api.list.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService", clazz = QueryDriverAllotBatchDTO.class, method = "queryDriverAllotBatch", items = "api.list")
public class QueryDriverAllotBatch implements TMSRequest {

    public int size;
    public int page;
}
