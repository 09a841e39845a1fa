// Stand-in for the AMap search SDK (not served for a JVM): keyword search handed on to Android's
// Geocoder (see DeviceGeocoder), results on the main thread with code 1000 on success.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.DeviceGeocoder;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    static final int SUCCESS = 1000;
    /** The Geocoder is missing or failed (no service, no network). */
    static final int FAILED = 1900;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** A keyword, a category (not used by the Geocoder) and the city the places must lie in. */
    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;

        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Up to a page of places named like the keyword; a place known to lie in another city is left out. */
    public void searchPOIAsyn() {
        DeviceGeocoder.fromName(context, query.keyword, query.pageSize, found -> {
            ArrayList<PoiItem> pois = new ArrayList<>();
            if (found != null) {
                for (Address a : found) {
                    PoiItem item = new PoiItem(a);
                    String city = item.getCityName();
                    if (query.city == null || query.city.isEmpty() || city == null
                            || city.contains(query.city) || query.city.contains(city)) {
                        pois.add(item);
                    }
                }
            }
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(pois), found == null ? FAILED : SUCCESS);
            }
        });
    }
}
