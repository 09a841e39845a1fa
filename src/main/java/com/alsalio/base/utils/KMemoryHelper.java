/*
 * Holds one lazily created instance. onTrimMemory turns each trim-memory level it receives into a
 * line in LogManager's log file naming that level. It frees no memory itself.
 */
package com.alsalio.base.utils;

import android.content.ComponentCallbacks2;

/**
 * 控制APP内存的工具类
 */
public class KMemoryHelper {

    private static final String TAG = KMemoryHelper.class.getSimpleName();

    private static KMemoryHelper singleton;

    private KMemoryHelper() {}

    /**
     * Double-checked creation. The outer check skips the lock on every call after the first.
     */
    public static KMemoryHelper getInstance() {
        if (singleton == null) {
            synchronized (KMemoryHelper.class) {
                if (singleton == null) {
                    singleton = new KMemoryHelper();
                }
            }
        }

        return singleton;
    }

    /**
     * level is compared with the ComponentCallbacks2 TRIM_MEMORY constants. Any other value
     * matches no case and logs nothing.
     */
    public void onTrimMemory(int level) {
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                LogManager.getInstance().println(TAG, "TRIM_MEMORY_RUNNING_MODERATE");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                LogManager.getInstance().println(TAG, "TRIM_MEMORY_RUNNING_LOW");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                LogManager.getInstance().println(TAG, "TRIM_MEMORY_RUNNING_CRITICAL");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                LogManager.getInstance().println(TAG, "TRIM_MEMORY_UI_HIDDEN");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                LogManager.getInstance().println(TAG, "TRIM_MEMORY_BACKGROUND");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                LogManager.getInstance().println(TAG, "TRIM_MEMORY_MODERATE");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                LogManager.getInstance().println(TAG, "TRIM_MEMORY_COMPLETE");
                break;
        }
    }
}
