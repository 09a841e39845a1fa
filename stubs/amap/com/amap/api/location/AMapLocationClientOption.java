// Stand-in for the AMap location SDK (not served for a JVM): the options AMapLocationClient honours.
package com.amap.api.location;

public class AMapLocationClientOption {

    /** Only the mode the app asks for: GPS and network providers together. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /** Time between fixes when not in once mode. */
    static final long INTERVAL_MS = 2000;
    /** How long a start waits for a fresh fix when none is cached. */
    static final long TIMEOUT_MS = 30000;

    boolean needAddress = true;
    boolean onceLocation;
    boolean cacheEnable = true;
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean cacheEnable) {
        this.cacheEnable = cacheEnable;
        return this;
    }

    AMapLocationClientOption copy() {
        AMapLocationClientOption o = new AMapLocationClientOption();
        o.needAddress = needAddress;
        o.onceLocation = onceLocation;
        o.cacheEnable = cacheEnable;
        o.mode = mode;
        return o;
    }
}
