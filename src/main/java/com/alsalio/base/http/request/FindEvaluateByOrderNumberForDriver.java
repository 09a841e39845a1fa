/*
 * Sends orderId to findEvaluateByOrderNumberForDriver on api simpleTtmsService, with EvaluateDTO
 * as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.EvaluateDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleTtmsService",method = "findEvaluateByOrderNumberForDriver",clazz = EvaluateDTO.class)
public class FindEvaluateByOrderNumberForDriver implements TMSRequest {
    public String orderId;
}
