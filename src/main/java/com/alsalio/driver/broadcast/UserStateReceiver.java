/*
 * Starts or stops MainService in response to the login and logout broadcast actions. Both cases
 * send an intent to MainService through startService, with a start or a stop action, so
 * MainService picks what to do from that action. Any other action is ignored.
 */
package com.alsalio.driver.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alsalio.base.view.AbsApplication;
import com.alsalio.driver.service.MainService;

/**
 * 账户状态广播，登陆/注销成功后启动或着关闭服务
 */
public class UserStateReceiver extends BroadcastReceiver {
    public UserStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.alsalio.android.USER_LOGIN")) {
            Log.e("", "Action.LoginAction");
            startService();
        } else if (intent.getAction().equals("com.alsalio.android.USER_LOGOUT")) {
            Log.e("", "Action.LogoutAction");
            stopService();
        }

    }
    private void startService() {
        Log.e("startService", "startPushService()");
        Intent intent = new Intent(AbsApplication.app, MainService.class);
        intent.setAction("com.alsalio.base.http.service.driver.action.SERVICESTART");
        AbsApplication.app.startService(intent);
    }

    public void stopService() {
        Log.e("stopService", "stopPushService()");
        // Stopping also goes through startService. The stop request reaches MainService only as
        // this action string, so MainService has to handle it when the intent arrives.
        Intent intent = new Intent(AbsApplication.app, MainService.class);
        intent.setAction("com.alsalio.base.http.service.driver.action.SERVICESTOP");
        AbsApplication.app.startService(intent);
    }
}
