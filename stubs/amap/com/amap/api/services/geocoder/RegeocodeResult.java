// Stand-in for the AMap search SDK (not served for a JVM): a reverse-geocode answer.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    /** Null when the Geocoder failed. */
    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
