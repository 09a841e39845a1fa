/*
 * Paged findDriverAmountList request on api simpleTtmsService carrying page and size, with
 * TransactionDTO as clazz and items api.list.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.TransactionDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleTtmsService",method = "findDriverAmountList",clazz = TransactionDTO.class ,items = "api.list")
public class FindDriverAmountList implements TMSRequest {
    public int page;
    public int size;
}
