/*
 * Request with no parameters for findDriverAmountTotal on api simpleTtmsService, with WalletDTO as
 * clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.WalletDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleTtmsService",method = "findDriverAmountTotal",clazz = WalletDTO.class)
public class FindDriverAmountTotal implements TMSRequest {
}
