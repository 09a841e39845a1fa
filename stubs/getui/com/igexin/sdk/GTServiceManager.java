// Stand-in for the getui push SDK (not served for a JVM): the app's own push service hands its
// lifecycle here; this stand-in only records the running service.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    /** The push service while it runs, read by the host (e.g. a test through reflection). */
    private Service service;

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Service service) {
        this.service = service;
    }

    /** The push service is restarted if the system stops it. */
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        this.service = service;
        return Service.START_STICKY;
    }

    /** No client binds to it. */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
        service = null;
    }

    public void onLowMemory() {
    }
}
