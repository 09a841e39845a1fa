package com.alsalio.base.biz.settting.hessian.request;

public class DriverInfoRequest {

    public final static String[] TITLES = {"car_picture","drivers_license","driving_permits_license","operation_license"};

}
