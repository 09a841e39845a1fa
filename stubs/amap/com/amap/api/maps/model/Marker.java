// Stand-in for the AMap map SDK (not served for a JVM): a pin on the map; the MapView shows it as a
// clickable image whose content description is the title. Markers are equal only to themselves.
package com.amap.api.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private Object object;
    private boolean removed;
    private final Runnable onChange;

    /** onChange redraws the map after the marker changes. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.onChange = onChange;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void remove() {
        removed = true;
        onChange.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isRemoved() {
        return removed;
    }
}
