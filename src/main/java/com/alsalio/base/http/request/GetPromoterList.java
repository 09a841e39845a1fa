/*
 * Paged getPromoterList request on api simpleTtmsService carrying cityCode, with
 * GetPromoterListDTO as clazz and items api.list.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleTtmsService",method = "getPromoterList",clazz = GetPromoterListDTO.class,items = "api.list")
public class GetPromoterList implements TMSRequest {
    public int page ;
    public int size;
    public int cityCode;
}
