// Stand-in for the AMap search SDK (not served for a JVM): the address Android's Geocoder gave for a
// point (its first answer) and the answers within the query's radius as places.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {

    private String formatAddress;
    private String city;
    private String cityCode;
    private final List<PoiItem> pois = new ArrayList<>();

    RegeocodeAddress(RegeocodeQuery query, List<Address> found) {
        if (!found.isEmpty()) {
            Address a = found.get(0);
            formatAddress = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
            cityCode = a.getExtras() != null ? a.getExtras().getString("citycode") : null;
        }
        LatLng at = new LatLng(query.point.getLatitude(), query.point.getLongitude());
        for (Address a : found) {
            boolean near = !a.hasLatitude() || !a.hasLongitude()
                    || AMapUtils.calculateLineDistance(at, new LatLng(a.getLatitude(), a.getLongitude())) <= query.radius;
            if (near) {
                pois.add(new PoiItem(a));
            }
        }
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    /** The "citycode" string of the first answer's extras. */
    public String getCityCode() {
        return cityCode;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
