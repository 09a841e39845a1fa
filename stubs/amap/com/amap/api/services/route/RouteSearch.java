// Stand-in for the AMap search SDK (not served for a JVM): a drive route is the straight path from
// the start through the pass points to the end, with its great-circle length and the time it takes
// at 40 km/h, delivered on the main thread with code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

    static final int SUCCESS = 1000;
    /** The query lacks a start or an end. */
    static final int INVALID_QUERY = 1901;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** Mode, avoided areas and avoided road do not change a straight path. */
    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedBy;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        DriveRouteResult result = null;
        int code = INVALID_QUERY;
        FromAndTo ends = query == null ? null : query.fromAndTo;
        if (ends != null && ends.from != null && ends.to != null) {
            List<LatLonPoint> points = new ArrayList<>();
            points.add(ends.from);
            if (query.passedBy != null) {
                points.addAll(query.passedBy);
            }
            points.add(ends.to);
            List<DriveStep> steps = new ArrayList<>();
            for (int i = 1; i < points.size(); i++) {
                steps.add(new DriveStep(points.get(i - 1), points.get(i)));
            }
            List<DrivePath> paths = new ArrayList<>();
            paths.add(new DrivePath(steps));
            result = new DriveRouteResult(ends.from, ends.to, paths);
            code = SUCCESS;
        }
        final DriveRouteResult answer = result;
        final int rCode = code;
        main.post(() -> {
            if (listener != null) {
                listener.onDriveRouteSearched(answer, rCode);
            }
        });
    }
}
