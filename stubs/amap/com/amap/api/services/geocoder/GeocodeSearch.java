// Stand-in for the AMap search SDK (not served for a JVM): geocoding handed on to Android's
// Geocoder (see DeviceGeocoder), results delivered on the main thread with code 1000 on success.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.DeviceGeocoder;

public class GeocodeSearch {

    /** The point is in the map's own coordinates (this stand-in applies no shift). */
    public static final String AMAP = "autonavi";

    static final int SUCCESS = 1000;
    /** The Geocoder is missing or failed (no service, no network). */
    static final int FAILED = 1900;
    private static final int MAX_RESULTS = 10;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Reverse geocode: the address at the query's point, with the places within its radius. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        DeviceGeocoder.fromLocation(context, query.point.getLatitude(), query.point.getLongitude(), MAX_RESULTS, found -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(found == null ? null : new RegeocodeAddress(query, found)),
                        found == null ? FAILED : SUCCESS);
            }
        });
    }

    /** Forward geocode of the query's name within its city. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String name = query.city == null ? query.locationName : query.city + " " + query.locationName;
        DeviceGeocoder.fromName(context, name, MAX_RESULTS, found -> {
            if (listener != null) {
                listener.onGeocodeSearched(new GeocodeResult(), found == null ? FAILED : SUCCESS);
            }
        });
    }
}
