// Stand-in for the AMap search SDK (not served for a JVM): a drive path made of straight steps, its
// length in metres and its time in seconds at 40 km/h.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    /** 40 km/h in metres per second. */
    private static final float SPEED = 40000f / 3600f;

    private final List<DriveStep> steps;
    private final float distance;

    DrivePath(List<DriveStep> steps) {
        this.steps = steps;
        float sum = 0;
        for (DriveStep step : steps) {
            sum += step.distance;
        }
        this.distance = sum;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return Math.round(distance / SPEED);
    }
}
