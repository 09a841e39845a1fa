/*
 * Repeatedly asks the location module to start driver location while an account is logged in. Each
 * start command calls uploadLocation. It runs uploadActive at once, queues a handler message that
 * repeats uploadActive every 60 s, and sets a repeating 60 s alarm that starts this service again.
 * uploadActive lets at most one location start through per 50 s window, so overlapping handler
 * messages and alarm starts do not multiply it.
 */
package com.alsalio.driver.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.driver.service.aliveservice.KeepliveService;

/**
 * 上传地理定位
 *
 */
public class UploadLocationService extends KeepliveService {
    /**
     * Handler repeat interval in milliseconds: 60000 ms, or 60 s.
     */
    private long TIME_UPLOAD = 60*1000;
    private UploadHandle uploadHandle;

    /**
     * Time of the last pass through uploadActive's gate. Starting at 0 lets the first call
     * through, because the current time minus 0 exceeds 50000.
     */
    private Long timeUpload = 0l;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int mStartMode = super.onStartCommand(intent, flags, startId);
        uploadLocation();
        return mStartMode;
    }


    private void uploadLocation() {
        // When logged out, nothing new is scheduled here.
        if (!AccountUtil.isLogin()) {
            return;
        }

        uploadActive();

        if (uploadHandle == null) {
            uploadHandle = new UploadHandle();
        }
        // A message is added on every call, and each one reposts itself in UploadHandle.
        uploadHandle.sendEmptyMessageDelayed(1, TIME_UPLOAD);

        AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(this, UploadLocationService.class);
        // The same component and request code 0 yield the same PendingIntent each time, so
        // setRepeating replaces the earlier alarm rather than adding one.
        PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long triggerAtTime = SystemClock.elapsedRealtime() + 60 * 1000;
        if(am==null){
            return;
        }
        // ELAPSED_REALTIME counts time since boot, including sleep, but does not wake the device.
        // Each firing calls onStartCommand and thus uploadLocation again.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, 60 * 1000, pi);
    }

    private void uploadActive(){
        // Example: with timeUpload at 10000 ms, a call at 55000 ms is skipped (45000 ms elapsed)
        // and one at 61000 ms passes.
        if( (System.currentTimeMillis() - timeUpload) > 50000 ){
            timeUpload = System.currentTimeMillis();
            // The stamp is updated before the login check, so a logged-out pass still starts a new
            // 50 s window.
            if( AccountUtil.isLogin() ){
                BizLayer.getInstance().getLocationMudule().startDriverLocation();
            }
        }
    }

    @Override
    public void onDestroy() {
        if(uploadHandle!=null){
            // Stops the handler loop before the parent's teardown.
            uploadHandle.removeMessages(1);
        }
        super.onDestroy();
    }

    /**
     * Uses the Looper of the thread that creates it, the service's main thread.
     */
    private class UploadHandle extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                uploadActive();
                Log.d("UploadLocationService", "handleMessage");
                // Reposts itself, keeping the 60 s loop going until onDestroy removes message 1.
                sendEmptyMessageDelayed(1, TIME_UPLOAD);
            }
        }
    }
}
