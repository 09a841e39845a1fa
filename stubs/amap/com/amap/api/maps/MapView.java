// Stand-in for the AMap map SDK (not served for a JVM, whose map needs native GL code): a plain
// View that shows the AMap's lines on a flat background and its markers as clickable images,
// placed by a Web Mercator projection of the camera. A tap on a marker calls the marker listener;
// a drag pans the camera and ends in onCameraChangeFinish. No map tiles are drawn.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {

    private static final float TILE_DP = 256;
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;
    private static final double MAX_LAT = 85.05112878;

    private final AMap map = new AMap(this);
    private final Map<Marker, ImageView> pins = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFEAE6DC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera kept by onSaveInstanceState. */
    public void onCreate(Bundle state) {
        if (state != null && state.containsKey("amap_zoom")) {
            map.camera = new CameraPosition(new LatLng(state.getDouble("amap_lat"), state.getDouble("amap_lng")),
                    state.getFloat("amap_zoom"));
            refresh();
        }
    }

    public void onSaveInstanceState(Bundle out) {
        out.putDouble("amap_lat", map.camera.target.latitude);
        out.putDouble("amap_lng", map.camera.target.longitude);
        out.putFloat("amap_zoom", map.camera.zoom);
    }

    /** Nothing runs in the background, so the map keeps its state as it is. */
    public void onResume() {
    }

    /**
     * The real AMap MapView pauses its map rendering in onPause and releases the map in onDestroy;
     * in this stub both bodies are empty and nothing is paused or freed.
     */
    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Brings the marker images in line with the map's markers and redraws. */
    void refresh() {
        for (Map.Entry<Marker, ImageView> pin : new HashMap<>(pins).entrySet()) {
            if (!map.markers.contains(pin.getKey())) {
                removeView(pin.getValue());
                pins.remove(pin.getKey());
            }
        }
        for (final Marker marker : map.markers) {
            ImageView pin = pins.get(marker);
            if (pin == null) {
                pin = new ImageView(getContext());
                pin.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (map.markerClickListener != null) {
                            map.markerClickListener.onMarkerClick(marker);
                        }
                    }
                });
                addView(pin, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                pins.put(marker, pin);
            }
            if (marker.getIcon() != null) {
                marker.getIcon().applyTo(pin);
            } else {
                pin.setImageDrawable(defaultPin());
            }
            pin.setContentDescription(marker.getTitle());
        }
        requestLayout();
        invalidate();
    }

    private GradientDrawable defaultPin() {
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        GradientDrawable pin = new GradientDrawable();
        pin.setShape(GradientDrawable.OVAL);
        pin.setColor(0xFFD32F2F);
        pin.setSize(size, size);
        return pin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<Marker, ImageView> pin : pins.entrySet()) {
            float[] at = toScreen(pin.getKey().getPosition());
            View v = pin.getValue();
            int x = Math.round(at[0]) - v.getMeasuredWidth() / 2;
            int y = Math.round(at[1]) - v.getMeasuredHeight();
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                map.sized();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Polyline line : map.polylines) {
            List<LatLng> points = line.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float[] at = toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(at[0], at[1]);
                } else {
                    path.lineTo(at[0], at[1]);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (map.mapTouchListener != null) {
            map.mapTouchListener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /** A drag pans the map; lifting the finger ends the camera change. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                double world = worldSize(map.camera.zoom);
                double x = mercatorX(map.camera.target.longitude) - (event.getX() - lastX) / world;
                double y = mercatorY(map.camera.target.latitude) - (event.getY() - lastY) / world;
                map.moveTo(new CameraPosition(fromMercator(x, y), map.camera.zoom), false);
                dragged = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    map.moveTo(map.camera, true);
                }
                dragged = false;
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** The camera that shows the whole bounds inside the view less the padding. */
    CameraPosition fit(LatLngBounds bounds, int padding) {
        double x0 = mercatorX(bounds.southwest.longitude);
        double x1 = mercatorX(bounds.northeast.longitude);
        double y0 = mercatorY(bounds.northeast.latitude);
        double y1 = mercatorY(bounds.southwest.latitude);
        double base = worldSize(0);
        double width = Math.max(1, getWidth() - 2 * padding);
        double height = Math.max(1, getHeight() - 2 * padding);
        double zoom = MAX_ZOOM;
        if (x1 > x0) {
            zoom = Math.min(zoom, Math.log(width / ((x1 - x0) * base)) / Math.log(2));
        }
        if (y1 > y0) {
            zoom = Math.min(zoom, Math.log(height / ((y1 - y0) * base)) / Math.log(2));
        }
        zoom = Math.max(MIN_ZOOM, zoom);
        return new CameraPosition(fromMercator((x0 + x1) / 2, (y0 + y1) / 2), (float) zoom);
    }

    private float[] toScreen(LatLng point) {
        double world = worldSize(map.camera.zoom);
        LatLng centre = map.camera.target;
        return new float[]{
                (float) ((mercatorX(point.longitude) - mercatorX(centre.longitude)) * world + getWidth() / 2f),
                (float) ((mercatorY(point.latitude) - mercatorY(centre.latitude)) * world + getHeight() / 2f)};
    }

    private double worldSize(float zoom) {
        return TILE_DP * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    /** 0..1 from west to east. */
    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0..1 from north to south. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromMercator(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }
}
