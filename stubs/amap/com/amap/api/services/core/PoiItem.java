// Stand-in for the AMap search SDK (not served for a JVM): a place found by Android's Geocoder.
package com.amap.api.services.core;

import android.location.Address;

public class PoiItem {

    private final String title;
    private final String snippet;
    private final String cityName;
    private final String cityCode;
    private final LatLonPoint point;

    /**
     * Title is the place's feature name (else its first address line), snippet its first address
     * line, the city its locality, the city code the "citycode" string of its extras.
     */
    public PoiItem(Address a) {
        snippet = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        title = a.getFeatureName() != null ? a.getFeatureName() : snippet;
        cityName = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
        cityCode = a.getExtras() != null ? a.getExtras().getString("citycode") : null;
        point = new LatLonPoint(a.getLatitude(), a.getLongitude());
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
