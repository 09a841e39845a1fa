/*
 * Request with no parameters for getCarList on api simpleAppconfigService, with CarInfo as clazz
 * and items api.list.
 */
package com.alsalio.base.http.request;

import com.alsalio.base.http.entity.CarInfo;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleAppconfigService", method = "getCarList", clazz = CarInfo.class, items = "api.list")
public class GetCarList implements TMSRequest{
}
