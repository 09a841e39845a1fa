/*
 * Request to simpleDriverService's getByUserId, passing one user id and naming DriverEntity as the
 * result type.
 */
package com.alsalio.base.http.entity.tms.driver;

import com.alsalio.base.entity.DriverEntity;
import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleDriverService", clazz = DriverEntity.class, method = "getByUserId")
public class GetDriverDetail implements TMSRequest {
    public String userId;
}
