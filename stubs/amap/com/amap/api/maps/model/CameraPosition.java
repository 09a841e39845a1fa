// Stand-in for the AMap map SDK (not served for a JVM): where the map's centre is and its zoom.
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
