/*
 * Starts the push SDK from a short-lived screen. PushManager is initialised with the push service
 * and then given the intent service that receives messages, both on the application context. A
 * Handler on the main thread finishes the activity 3000 ms later.
 */
package com.alsalio.driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.alsalio.driver.service.DemoIntentService;
import com.alsalio.driver.service.DemoPushService;

public class KeepPushConnectionOnActivity extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("KeepPushConnectionOn", "onCreate");
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("KeepPushConnectionOn", "finish()");
                KeepPushConnectionOnActivity.this.finish();
            }
        }, 3000);
    }
}
