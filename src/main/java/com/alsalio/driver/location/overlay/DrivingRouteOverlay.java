package com.alsalio.driver.location.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one drive path on the map: the line from start through every step to the end, pins for
 * the start, the end and the through points, and optionally a pin at the start of each step. The
 * pins carry no object, so the route screen's pin taps ignore them.
 */
public class DrivingRouteOverlay {

    private static final int ROUTE_COLOR = Color.parseColor("#1E88E5");

    private final Context mContext;
    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLonPoint mStart;
    private final LatLonPoint mEnd;
    private final List<LatLonPoint> mThroughPoints;

    private boolean mNodeIconVisible = true;
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<Marker> mMarkers = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        mContext = context;
        mAMap = aMap;
        mDrivePath = path;
        mStart = start;
        mEnd = end;
        mThroughPoints = throughPoints;
    }

    /**
     * Whether each step's start gets a pin.
     */
    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
    }

    /**
     * Traffic colours need traffic data on the steps, which these routes do not carry, so the line
     * has the route colour either way.
     */
    public void setIsColorfulline(boolean colorful) {
    }

    public void addToMap() {
        mPolylines.add(mAMap.addPolyline(new PolylineOptions().addAll(routePoints()).color(ROUTE_COLOR)
                .width(6 * mContext.getResources().getDisplayMetrics().density)));
        if (mNodeIconVisible) {
            for (DriveStep step : mDrivePath.getSteps()) {
                if (step.getPolyline() != null && step.getPolyline().size() > 0) {
                    addPin(step.getPolyline().get(0), null);
                }
            }
        }
        if (mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                addPin(point, "途经点");
            }
        }
        addPin(mStart, "起点");
        addPin(mEnd, "终点");
    }

    private void addPin(LatLonPoint point, String title) {
        MarkerOptions options = new MarkerOptions().position(toLatLng(point));
        if (title != null) {
            options.title(title);
        }
        mMarkers.add(mAMap.addMarker(options));
    }

    public void removeFromMap() {
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mPolylines.clear();
        mMarkers.clear();
    }

    /**
     * Moves the camera so the whole route shows, with 100 px around it.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : routePoints()) {
            builder.include(point);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(toLatLng(mStart));
        for (DriveStep step : mDrivePath.getSteps()) {
            if (step.getPolyline() != null) {
                for (LatLonPoint point : step.getPolyline()) {
                    points.add(toLatLng(point));
                }
            }
        }
        points.add(toLatLng(mEnd));
        return points;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
