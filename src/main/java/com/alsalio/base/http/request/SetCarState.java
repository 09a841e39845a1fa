/*
 * Sends carState, with weight and volume as doubles, to setCarState on api simpleDriverService,
 * with CarStateDTO as clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.CarStateDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleDriverService",method = "setCarState",clazz = CarStateDTO.class)
public class SetCarState implements TMSRequest {
    public int carState;
    public double weight;
    public double volume;
}
