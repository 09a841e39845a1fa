/*
 * Android Service that hands each lifecycle call to the push SDK's GTServiceManager and logs it to
 * both logcat and LogManager; apart from the log tag it keeps no state of its own.
 */
package com.alsalio.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.igexin.sdk.GTServiceManager;
import com.alsalio.base.utils.LogManager;

/**
 * 个推 push 服务,各生命周期转交 GTServiceManager 处理
 */

public class DemoPushService extends Service {

    private String TAG = "DemoPushService";
    @Override
    public void onCreate() {
        super.onCreate();
       // 若要使用自定义服务,则调用GTServiceManager相应方法.
        GTServiceManager.getInstance().onCreate(this);
        log("onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        log("onStartCommand");
        // The manager's return value tells Android how to restart the service if it is killed, so
        // it is passed through unchanged.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients that bind to this service receive the manager's binder.
        return GTServiceManager.getInstance().onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
        GTServiceManager.getInstance().onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        log("onLowMemory");
        GTServiceManager.getInstance().onLowMemory();
    }


    /**
     * Writes each message to both logcat and LogManager, so lifecycle events also reach
     * LogManager's log.
     */
    public void log(String msg) {
        Log.e(TAG,msg);
        LogManager.getInstance().println(TAG,msg);
    }
}
