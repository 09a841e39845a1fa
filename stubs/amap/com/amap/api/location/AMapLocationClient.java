// Stand-in for the AMap location SDK (not served for a JVM): asks Android's LocationManager (GPS and
// network providers) for the device's fix and hands it on as an AMapLocation, with the address
// from Android's Geocoder (see DeviceGeocoder) when the option asks for one. Under Robolectric the
// test sets the device's location (ShadowLocationManager) and the Geocoder's answers.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.DeviceGeocoder;

public class AMapLocationClient {

    /** The app lacks the location permission. */
    static final int ERROR_NO_PERMISSION = 12;
    /** No provider is on, or no fix came within the time-out. */
    static final int ERROR_NO_FIX = 13;

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation last;
    private int notificationId = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            locate();
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (option.onceLocation) {
                stop();
            } else {
                handler.postDelayed(this, AMapLocationClientOption.TIMEOUT_MS);
            }
            hand(new AMapLocation(ERROR_NO_FIX, "no location fix", "no fix within " + AMapLocationClientOption.TIMEOUT_MS + " ms"));
        }
    };

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            handler.removeCallbacks(timeout);
            if (option.onceLocation) {
                stop();
            }
            deliver(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option.copy();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Restarts locating: the request runs on the main looper, so a second start replaces the first. */
    public void startLocation() {
        stop();
        handler.post(tick);
    }

    /** The last fix handed on, else the device's last known position (without address). */
    public AMapLocation getLastKnownLocation() {
        if (last != null) {
            return last;
        }
        try {
            Location fix = lastKnown();
            return fix == null ? null : new AMapLocation(fix);
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Keeps the foreground notification up while locating goes on in the background. */
    public void enableBackgroundLocation(int id, Notification notification) {
        // The real AMap client uses this notification to run its location service in the
        // foreground; this stub only posts the notification through NotificationManager, and no
        // service is started.
        notifications().notify(id, notification);
        notificationId = id;
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (removeNotification && notificationId != -1) {
            notifications().cancel(notificationId);
        }
        notificationId = -1;
    }

    public void onDestroy() {
        stop();
        listener = null;
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void stop() {
        handler.removeCallbacks(tick);
        handler.removeCallbacks(timeout);
        manager.removeUpdates(updates);
    }

    private void locate() {
        try {
            Location cached = option.cacheEnable ? lastKnown() : null;
            if (cached != null) {
                deliver(cached);
                if (option.onceLocation) {
                    return;
                }
            }
            boolean listening = false;
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                    long minTime = option.onceLocation ? 0 : AMapLocationClientOption.INTERVAL_MS;
                    manager.requestLocationUpdates(provider, minTime, 0, updates, Looper.getMainLooper());
                    listening = true;
                }
            }
            if (!listening) {
                hand(new AMapLocation(ERROR_NO_FIX, "location providers are off", "no GPS or network provider enabled"));
            } else if (cached == null) {
                handler.postDelayed(timeout, AMapLocationClientOption.TIMEOUT_MS);
            }
        } catch (SecurityException e) {
            stop();
            hand(new AMapLocation(ERROR_NO_PERMISSION, "no location permission", e.getMessage()));
        }
    }

    /** The newest last-known fix of the GPS and network providers. */
    private Location lastKnown() {
        Location best = null;
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        }
        return best;
    }

    private void deliver(Location fix) {
        final AMapLocation location = new AMapLocation(fix);
        if (!option.needAddress) {
            hand(location);
            return;
        }
        DeviceGeocoder.fromLocation(context, location.getLatitude(), location.getLongitude(), 1, found -> {
            if (found != null && !found.isEmpty()) {
                fill(location, found.get(0));
            } else {
                location.locationDetail = found == null ? "geocoder failed" : "no address here";
            }
            hand(location);
        });
    }

    /** Copies an Android address; the city code comes from the address's extras ("citycode"). */
    private static void fill(AMapLocation location, Address a) {
        location.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        location.province = a.getAdminArea();
        location.city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
        location.district = a.getSubLocality();
        location.road = a.getThoroughfare();
        location.cityCode = a.getExtras() != null ? a.getExtras().getString("citycode") : null;
    }

    private void hand(AMapLocation location) {
        if (location.getErrorCode() == 0) {
            last = location;
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
