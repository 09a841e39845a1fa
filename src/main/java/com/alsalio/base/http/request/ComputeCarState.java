/*
 * Request with no parameters for method computeCarState on api simpleDriverService, with
 * CarStateDTO as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.CarStateDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleDriverService",method = "computeCarState",clazz = CarStateDTO.class)
public class ComputeCarState implements TMSRequest {
}
