/*
 * Turns the system's once-a-minute time tick into a start of MainService with the position-upload
 * action, but only while a user is logged in.
 */
package com.alsalio.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.Constant;

/**
 * 每分钟的时间广播：登录时启动 MainService（已在运行则不重建）并上传地理定位。
 */
public class KeepAliveBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and logged-out users are ignored, so ticks after logout start nothing.
        if (!Intent.ACTION_TIME_TICK.equals(intent.getAction()) || !AccountUtil.isLogin()) {
            return;
        }
        Intent service = new Intent(context, MainService.class);
        service.setAction(Constant.Action.ACTION_SERVICE_DRIVER_UPLOAD_POSITION);
        context.startService(service);
    }
}
