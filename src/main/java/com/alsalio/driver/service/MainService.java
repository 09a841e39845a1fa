/*
 * Main driver service: on top of the keep-alive behavior, it registers message handlers by key in
 * MessageCenter, listens for app broadcasts and phone state, and ties push registration to login.
 * onCreate binds the stored uid as push alias and starts keep-alive when logged in, or stops push
 * otherwise. The "ufpu" preference records a bound uid, so logout and destroy know push must be
 * stopped. onStartCommand dispatches the start, stop and order-receiving actions. A "nonvcotif"
 * broadcast posts a new-order notification and chooses vibration from the "novi" and "novo"
 * settings, the ringer mode and the call state.
 */
package com.alsalio.driver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.LogManager;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.utils.broadcast.KDEvent;
import com.alsalio.base.utils.broadcast.KHYBroadcastReceiver;
import com.alsalio.base.view.AbsApplication;
import com.alsalio.base.view.MessageCenter;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.handler.GroupOpHandler;
import com.alsalio.driver.handler.NoticeHandler;
import com.alsalio.driver.handler.OrderSpeak;
import com.alsalio.driver.handler.OrderStateHandler;
import com.alsalio.driver.handler.SystemMessageHandler;
import com.alsalio.driver.handler.UserStateHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主要service事情处理
 *
 */
public class MainService extends KeepAliveService {

    /**
     * Read in notifyNewOrderNormal to check the ringer mode.
     */
    AudioManager audioManager;
    /**
     * Launcher bitmap decoded once for the new-order large icon; separate from the field of the
     * same name in KeepAliveService.
     */
    Bitmap iconBm;
    private String TAG = "MainService";


    @Override
    public void onCreate() {
        // super.onCreate must run first: it sets mCurrentApplication and telephonyManager, which
        // are used below and by the receiver.
        super.onCreate();
        AbsApplication.app.setIsLogin(true);
        initMessageHandel();

        Log.e(TAG,"onCreate");
        audioManager = (AudioManager)(mCurrentApplication.getSystemService(Context.AUDIO_SERVICE));
        coreServiceReceiver = new CoreServiceReceiver();
        coreServiceReceiver.register();
        // Guarded so this subscriber is never registered twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        // super.onCreate has just reset isDestory to false, so this branch depends on
        // AccountUtil.isLogin alone.
        if(!isDestory&&AccountUtil.isLogin()){
            PushManager.getInstance().initialize(mCurrentApplication, DemoPushService.class);
            PushManager.getInstance().registerPushIntentService(mCurrentApplication, DemoIntentService.class);
            String uid = SharedPreferenceUtil.getString("uid");
            if (uid!=null){
                boolean isSuccess = PushManager.getInstance().bindAlias(mCurrentApplication, uid);
                // The uid is saved as "ufpu" whether or not bindAlias succeeded; a non-empty value
                // later means push must be stopped.
                SharedPreferenceUtil.setValue("ufpu", uid);
                if(isSuccess){
                    log("getui_bindAlias_success"+uid);
                }else {
                    log("getui_bindAlias_fail");
                }
            }
            startKeepAliveFunction();
        }else{
            String ufpu = SharedPreferenceUtil.getString("ufpu");
            // Logged out: stop push only if a uid was bound earlier, then clear the marker so this
            // runs once.
            if(ufpu!=null&&ufpu.length()>0&&mCurrentApplication!=null){
                PushManager.getInstance().stopService(mCurrentApplication);
                SharedPreferenceUtil.setValue("ufpu", "");
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG,"onStartCommand");
        // Handlers are registered again on every start command, before the parent handles the
        // UPLOADPOSITION action.
        initMessageHandel();
        int mStartMode = super.onStartCommand(intent, flags, startId);
        if( null != intent && null != intent.getAction() ){
            if( intent.getAction().equals("com.alsalio.base.http.service.driver.action.SERVICESTART") ){
                startKeepAliveFunction();
                log("intent==ACTION_START");
            } else if( intent.getAction().equals("com.alsalio.base.http.service.driver.action.SERVICESTOP") ){
                log("intent==ACTION_STOP 服务中止");
                // stopSelf ends the service, and its onDestroy stops keep-alive and push.
                stopSelf();
            }
        } else {
            log("intent==null");
            // A null intent is replaced by a start-action intent and sent back through
            // startService, so keep-alive starts on the next onStartCommand. The replacement
            // matches neither check below.
            intent=new Intent(AbsApplication.app,MainService.class);
            intent.setAction("com.alsalio.base.http.service.driver.action.SERVICESTART");
            getApplicationContext().startService(intent);
        }

        // The constant-first equals returns false when the action is null.
        if( "com.alsalio.base.http.service.driver.action.SERVICE.STOPRECEIVERORDER".equals(intent.getAction()) ){
            stopKeepAliveFunction();
            // Removes only the "SystemMessage" handler; initMessageHandel registers that key again
            // on the next start command.
            removeOrderMessageHandler();
        } else if( "com.alsalio.base.http.service.driver.action.SERVICE.STARTRECEIVERORDER".equals(intent.getAction()) ){
            registerOrderMessageHandler();
            startKeepAliveFunction();
        }
        return mStartMode;
    }

    protected void removeOrderMessageHandler() {
        MessageCenter.getInstance().unregister("SystemMessage");
    }

    protected void registerOrderMessageHandler() {
        MessageCenter.getInstance().registerHandler("SystemMessage", new SystemMessageHandler(getApplication()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy. From here on, the receiver listener and the parent's handler
        // ignore late events.
        isDestory = true;

        String ufpu = SharedPreferenceUtil.getString("ufpu");
        if(ufpu!=null&&ufpu.length()>0&&mCurrentApplication!=null){
            PushManager.getInstance().stopService(mCurrentApplication);
            SharedPreferenceUtil.setValue("ufpu", "");
        }
        // Passing true also removes the foreground notification, if the service was in the
        // foreground.
        stopForeground(true);
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        // Drops the handlers registered under every key, including those added by
        // initMessageHandel.
        MessageCenter.getInstance().unregisterAll();
        AbsApplication.app.setIsLogin(false);

        if (coreServiceReceiver != null) {
            coreServiceReceiver.unRegister();
            coreServiceReceiver = null;
        }
        if(audioManager!=null){
            audioManager = null;
        }
    }

    protected void initMessageHandel() {
        // Each call creates new handler instances for these five keys.
        MessageCenter.getInstance().registerHandler("OrderStateMessage", new OrderStateHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("GroupOpMessage", new GroupOpHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("UserStateMessage", new UserStateHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("NoticeMessage",new NoticeHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("SystemMessage", new SystemMessageHandler(getApplication()));
    }

    protected class CoreServiceReceiver extends
            KHYBroadcastReceiver {

        /**
         * The listener field is assigned by its initializer before this constructor body runs, so
         * it is non-null when passed on.
         */
        public CoreServiceReceiver() {
            super(mCurrentApplication);
            addAction("com.alsalio.broadcast");
            addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            setOnReceiveLinstener(receiveLinstener);
        }

        OnReceiveListener receiveLinstener = new OnReceiveListener() {

            @Override
            public void onReceive(Context context, Intent intent, String action) {
                if(isDestory){
                    return;
                }
                if (action.equals("nonvcotif")) {
                    LogManager.getInstance().println(TAG,"普通订单");
                    notifyNewOrderNormal();
                } else if (action.equals("canv")) {
                    // "canv" only stops speech already playing; a null speaker means nothing is
                    // playing.
                    if (mOrderSpeaker != null){
                        mOrderSpeaker.stop();
                    }
                }else if(action.equals("losc")){
                    stopSelf();
                }
            }

        };

    }

    @Subscribe
    public void onEvent(KDEvent kDEvent)
    {
        // Only state 272 is handled; other event states are ignored.
        if( kDEvent.getState() == 272 ){
            log("地理回调，唤醒推送");
            // When destroyed or logged out, push is stopped, but unlike onCreate this leaves the
            // "ufpu" marker in place.
            if(isDestory||!AccountUtil.isLogin()){
                String ufpu = SharedPreferenceUtil.getString("ufpu");
                if(ufpu!=null&&ufpu.length()>0&&mCurrentApplication!=null){
                    PushManager.getInstance().stopService(mCurrentApplication);
                }
            }else{
                // Otherwise push is re-initialized on each such event.
                PushManager.getInstance().initialize(mCurrentApplication, DemoPushService.class);
                PushManager.getInstance().registerPushIntentService(mCurrentApplication, DemoIntentService.class);
            }
        }
    }

    /**
     * Created and registered in onCreate, then unregistered and set to null in onDestroy.
     */
    private CoreServiceReceiver coreServiceReceiver;

    private void notifyNewOrderNormal() {
        Intent intent = new Intent(mCurrentApplication, MainActivity.class);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 1003 and updates its
        // contents.
        PendingIntent pi = PendingIntent.getActivity(mCurrentApplication, 1003, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if(iconBm==null){
            iconBm =  BitmapFactory.decodeResource(mCurrentApplication.getResources(),R.drawable.ic_launcher);
        }
        Notification notification = new NotificationCompat.Builder(mCurrentApplication)
                .setContentTitle("有新的订单").setContentText("点击查看详情")
                .setLargeIcon(iconBm)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setDefaults(Notification.DEFAULT_ALL)
                .setTicker("有新的订单").setWhen(System.currentTimeMillis())
                .setContentIntent(pi).setAutoCancel(true).build();

        NotificationManager nm = (NotificationManager)mCurrentApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 1003 makes each new-order notification replace the previous one instead of
        // stacking.
        nm.notify(1003, notification);
        // 先检查震动选项
        boolean NOVI = (SharedPreferenceUtil.getInt("novi")==1||SharedPreferenceUtil.getInt("novi")==0)?true:false;
        if(mOrderSpeaker==null){
            mOrderSpeaker = new OrderSpeak(AbsApplication.app);
        }

        // During a call, or with the ringer in vibrate or silent mode, only vibration is used, and
        // only if NOVI is set.
        if(telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            // 有电话接入
            if (NOVI) {
                mOrderSpeaker.viberatorPattern(-1);
            }
        }else if((audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE||audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)){
            if (NOVI) {
                mOrderSpeaker.viberatorPattern(-1);
            }
        }else{
            // With a normal ringer, NOVO follows the same 0-or-1 rule. For example, novi 1 and
            // novo 0 cancel the vibrator and then pass 2; novi 1 and novo 3 skip the cancel and
            // pass -1; novi 3 and novo 3 do nothing.
            boolean NOVO = (SharedPreferenceUtil.getInt("novo")==1||SharedPreferenceUtil.getInt("novo")==0)?true:false;
            if (NOVO) {
                mOrderSpeaker.cancelViberator();
            }
            if (NOVI&&NOVO) {
                mOrderSpeaker.viberatorPattern(2);
            }else if (NOVI) {
                mOrderSpeaker.viberatorPattern(-1);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
