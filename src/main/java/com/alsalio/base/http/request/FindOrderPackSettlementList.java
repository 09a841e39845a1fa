/*
 * Paged findOrderPackSettlementListV2 request with nullable Integer delivery time bounds and
 * isPay, plus page and size. Items are TransactionDTO under api.list.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.TransactionDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleTtmsService", method = "findOrderPackSettlementListV2", clazz = TransactionDTO.class, items = "api.list")
public class FindOrderPackSettlementList implements TMSRequest {
    public Integer deliveryStartTime;
    public Integer deliveryEndTime;
    public Integer isPay;
    public int page;
    public int size;
}
