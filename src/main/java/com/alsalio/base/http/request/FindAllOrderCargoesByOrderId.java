/*
 * Sends orderId to findAllOrderCargoesByOrderId on api simpleOrderService, with CargoDTO as clazz
 * and items set to api.list.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.CargoDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService",method = "findAllOrderCargoesByOrderId",clazz = CargoDTO.class,items = "api.list")
public class FindAllOrderCargoesByOrderId implements TMSRequest {
    public String orderId;
}
