// Stand-in for the AMap SDKs (not served for a JVM): the one Android Geocoder that the stand-in's
// address lookups (location client, geocode and place search) hand on to. Answers come back on the
// main thread. Under Robolectric the host sets the answers on this instance:
// shadowOf(DeviceGeocoder.get(context)).setFromLocation(addresses).
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public final class DeviceGeocoder {

    /** Receives the addresses found, or null when the Geocoder is missing or failed. */
    public interface Answer {
        void onAnswer(List<Address> found);
    }

    private static Context owner;
    private static Geocoder geocoder;

    /** The Geocoder of the context's application (made once per application). */
    public static synchronized Geocoder get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (geocoder == null || owner != app) {
            owner = app;
            geocoder = new Geocoder(app);
        }
        return geocoder;
    }

    public static void fromLocation(Context context, double latitude, double longitude, int max, Answer answer) {
        ask(context, null, latitude, longitude, max, answer);
    }

    public static void fromName(Context context, String name, int max, Answer answer) {
        ask(context, name, 0, 0, max, answer);
    }

    private static void ask(Context context, final String name, final double latitude, final double longitude,
                            final int max, final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!Geocoder.isPresent()) {
            main.post(() -> answer.onAnswer(null));
            return;
        }
        final Geocoder g = get(context);
        if (Build.VERSION.SDK_INT >= 33) {
            Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    main.post(() -> answer.onAnswer(found));
                }

                @Override
                public void onError(String message) {
                    main.post(() -> answer.onAnswer(null));
                }
            };
            try {
                if (name != null) {
                    g.getFromLocationName(name, max, listener);
                } else {
                    g.getFromLocation(latitude, longitude, max, listener);
                }
            } catch (IllegalArgumentException e) {
                main.post(() -> answer.onAnswer(null));
            }
            return;
        }
        new Thread(() -> {
            List<Address> found;
            try {
                found = name != null ? g.getFromLocationName(name, max) : g.getFromLocation(latitude, longitude, max);
            } catch (IOException | IllegalArgumentException e) {
                found = null;
            }
            final List<Address> result = found;
            main.post(() -> answer.onAnswer(result));
        }, "DeviceGeocoder").start();
    }
}
