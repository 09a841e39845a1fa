/*
 * Paged findDriverBatchList query on simpleOrderService; @TMSApi gives FindDriverBatchListDTO as
 * the result type and api.list as the items path.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService", clazz = FindDriverBatchListDTO.class, method = "findDriverBatchList", items = "api.list")
public class FindDriverBatchList implements TMSRequest {
    public String number;

    public int page;
    public int size;
    public String orderNumber;
    public String customerOrderNumber;
    /**
     * Boxed, so it defaults to null rather than false.
     */
    public Boolean allSigned;
    public String packNumber;
}
