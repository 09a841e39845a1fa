/*
 * findOrderPackSettlementAmountForDriver request bounded by delivery start and end times, held as
 * Integer so either may be null.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.WalletAmountDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleTtmsService",method = "findOrderPackSettlementAmountForDriver",clazz = WalletAmountDTO.class)
public class FindOrderPackSettlementAmountForDriver implements TMSRequest {
    public Integer deliveryStartTime;
    public Integer deliveryEndTime;
}
