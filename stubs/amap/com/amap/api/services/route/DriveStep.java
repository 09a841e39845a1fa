// Stand-in for the AMap search SDK (not served for a JVM): one straight leg of a drive path.
package com.amap.api.services.route;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

public class DriveStep {

    private final List<LatLonPoint> polyline;
    final float distance;

    DriveStep(LatLonPoint from, LatLonPoint to) {
        polyline = Arrays.asList(from, to);
        distance = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                new LatLng(to.getLatitude(), to.getLongitude()));
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
