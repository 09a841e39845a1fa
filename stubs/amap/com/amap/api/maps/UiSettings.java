// Stand-in for the AMap map SDK (not served for a JVM): the map's control settings (this map draws
// no zoom controls; the setting is kept).
package com.amap.api.maps;

public class UiSettings {

    boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
