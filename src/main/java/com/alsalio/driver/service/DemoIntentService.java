/*
 * Receives callbacks from the push SDK's GTIntentService. For each pass-through message it first
 * sends feedback for that message, then briefly wakes the device if the screen is off. If the user
 * is logged in, it decodes the payload and hands it to MessageCenter, registering the five type
 * handlers first whenever the centre's handler map is empty. A payload of "sendLogFile" also
 * triggers a log upload. The client-id callback only logs, and the other callbacks do nothing.
 */
package com.alsalio.driver.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.LoadManager;
import com.alsalio.base.utils.LogManager;
import com.alsalio.base.view.MessageCenter;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.handler.GroupOpHandler;
import com.alsalio.driver.handler.NoticeHandler;
import com.alsalio.driver.handler.OrderStateHandler;
import com.alsalio.driver.handler.SystemMessageHandler;
import com.alsalio.driver.handler.UserStateHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透明消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */

public class DemoIntentService extends GTIntentService {


    /**
     * A payload exactly equal to this string uploads the log file, and it is still passed on to
     * MessageCenter afterwards.
     */
    private static final String CMD_UPLOADLOG = "sendLogFile";
    /**
     * 处理透传消息.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // Sends feedback for this task and message id with code 90001 before any other work,
        // whether or not the user is logged in.
        PushManager.getInstance().sendFeedbackMessage(context,taskid,messageid,90001);
        Log.e("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOn;
        // Chooses the screen-state query by API level: isScreenOn below 21 and isInteractive from
        // 21.
        if (Build.VERSION.SDK_INT < 21) { // lower api
            screenOn = powerManager.isScreenOn();
        } else {
            screenOn = powerManager.isInteractive();
        }
        if (!screenOn) { //亮屏
            // ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it lit briefly
            // after the lock ends.
            PowerManager.WakeLock wakeLockwl=
                    powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP |PowerManager.ON_AFTER_RELEASE,"MyLock");
            // The 2000 ms timeout releases the lock on its own, so no release call follows. The
            // partial lock likewise keeps the CPU running for two seconds.
            wakeLockwl.acquire(2000);
            PowerManager.WakeLock wakeLockPartial = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            wakeLockPartial.acquire(2000);
        }

        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            if(AccountUtil.isLogin()) {
                // Decodes the bytes with the platform's default charset.
                String data = new String(payload);

                Log.e("GTIntentService", "receiver payload = " + data);
                if (data.equals(CMD_UPLOADLOG)) {
                    LoadManager.getInstance().uploadLogFile(LogManager.getInstance().logFilePath);
                }

                // Handlers are registered whenever a message arrives while the handler map is
                // empty, so the map is filled before receiveMessage dispatches this payload.
                if (MessageCenter.getInstance().isEmptyCacheHandleMap()) {
                    initMessageHandel();
                }

                MessageCenter.getInstance().receiveMessage(data);
            }else{
                // For a logged-out user the payload is dropped, but the feedback and wake-up above
                // have already happened.
                Log.e("GTIntentService", "receiver payload but user is logout");
            }
        }

    }

    /**
     * Maps each message type name to its handler, each one built with the application.
     */
    private void initMessageHandel() {
        MessageCenter.getInstance().registerHandler("OrderStateMessage", new OrderStateHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("GroupOpMessage", new GroupOpHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("UserStateMessage", new UserStateHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("NoticeMessage", new NoticeHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("SystemMessage", new SystemMessageHandler(getApplication()));
    }

    /**
     * 记录消息接受时间
     */
    private void testLogRecord(byte[] payload) {
        // Overwrites the single stored record with the receipt time, formatted without a year, and
        // the payload text. commit writes synchronously, so the log line reads back the value just
        // saved.
        String msg = new String(payload);
        long current = System.currentTimeMillis();
        Date date = new Date(current);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        String record = "时间:"+format.format(date) + " 事件:"+msg;
        SharedPreferences timeRecord = KDApplication.app.getSharedPreferences("testGetui", Context.MODE_PRIVATE);

        timeRecord.edit().putString("timeRecord",record).commit();
        Log.e("GTIntentService", "receiver TIme = "+ timeRecord.getString("timeRecord","null"));
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }
}
