/*
 * Request body for updating a driver's profile; its annotation names the remote service, the
 * method and a Boolean reply type, and callers fill the public fields before it is sent.
 */
package com.alsalio.base.biz.settting.hessian.request;

import com.alsalio.base.http.okhttp.tms.TMSApi;
import com.alsalio.base.http.okhttp.tms.TMSRequest;

import java.util.Map;

@TMSApi(api = "simpleDriverService", method = "updateDriverInfo", clazz = Boolean.class)
public class DriverInfoRequest implements TMSRequest {

    /**
     * Four fixed image keys, one per photo kind, used as the keys of the images map.
     */
    public final static String[] TITLES = {"car_picture","drivers_license","driving_permits_license","operation_license"};

    public String name;
    public String carNumber;
    public int carMode;
    public boolean isRegister;
    public String idCard;
    public String driversLicense;
    public String drivingLicense;
    public String operationLicense;
    /** Photo URLs keyed by TITLES. */
    public Map<String, String> images;
}
