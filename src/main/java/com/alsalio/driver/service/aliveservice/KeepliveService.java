/*
 * Fixes start and bind behaviour for subclasses. onStartCommand here does no work.
 */
package com.alsalio.driver.service.aliveservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务基类：被系统杀掉后重新启动（START_STICKY），只以 startService 启动，不支持绑定。
 */
public abstract class KeepliveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a restart the intent may be null, but this method never reads it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
