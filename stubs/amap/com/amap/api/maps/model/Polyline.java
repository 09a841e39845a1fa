// Stand-in for the AMap map SDK (not served for a JVM): a line on the map, drawn by the MapView.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {

    private final PolylineOptions options;
    private boolean removed;
    private final Runnable onChange;

    /** onChange redraws the map after the line changes. */
    public Polyline(PolylineOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public void remove() {
        removed = true;
        onChange.run();
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getColor() {
        return options.color;
    }

    public float getWidth() {
        return options.width;
    }

    public boolean isRemoved() {
        return removed;
    }
}
