/*
 * Request with no parameters for setCarOnline on api simpleDriverService, with CarStateDTO as
 * clazz.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.CarStateDTO;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleDriverService",method = "setCarOnline",clazz = CarStateDTO.class)
public class SetCarOnline implements TMSRequest{
}
