// Stand-in for the AMap location SDK (not served for a JVM): a device fix with the address fields
// that AMapLocationClient fills in from Android's Geocoder.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    String address;
    String province;
    String city;
    String cityCode;
    String district;
    String road;
    int errorCode;
    String errorInfo;
    String locationDetail;

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo, String locationDetail) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    /** 0 for a fix; otherwise one of the AMapLocationClient.ERROR_* codes. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }
}
