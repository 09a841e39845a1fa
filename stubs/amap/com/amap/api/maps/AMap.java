// Stand-in for the AMap map SDK (not served for a JVM): the map's state (markers, lines, camera)
// and its listeners; the MapView draws it and turns taps and drags into the listener calls.
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    /** A fit-to-bounds move waiting for the view to have a size. */
    private CameraUpdate pending;
    OnMarkerClickListener markerClickListener;
    OnMapTouchListener mapTouchListener;
    private OnCameraChangeListener cameraChangeListener;
    private final Runnable changed = new Runnable() {
        @Override
        public void run() {
            for (int i = markers.size() - 1; i >= 0; i--) {
                if (markers.get(i).isRemoved()) {
                    markers.remove(i);
                }
            }
            for (int i = polylines.size() - 1; i >= 0; i--) {
                if (polylines.get(i).isRemoved()) {
                    polylines.remove(i);
                }
            }
            view.refresh();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, changed);
        markers.add(marker);
        view.refresh();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, changed);
        polylines.add(line);
        view.refresh();
        return line;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /** Moves at once (no animation); the listener hears the change and its end. */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    private void apply(CameraUpdate update) {
        if (update.bounds != null) {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                pending = update;
                return;
            }
            pending = null;
            moveTo(view.fit(update.bounds, update.padding), true);
        } else {
            pending = null;
            // A move without a point only changes the zoom.
            moveTo(new CameraPosition(update.target != null ? update.target : camera.target, update.zoom), true);
        }
    }

    /** Called by the view once it has a size. */
    void sized() {
        if (pending != null) {
            apply(pending);
        }
    }

    void moveTo(CameraPosition position, boolean finished) {
        camera = position;
        view.refresh();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(position);
            }
        }
    }
}
