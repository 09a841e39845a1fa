// Stand-in for the AMap search SDK (not served for a JVM): a forward-geocode answer; the app only
// passes it on and reads the result code, so it carries nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    GeocodeResult() {
    }
}
