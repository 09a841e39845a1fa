/*
 * Keeps the driver service active and watches connectivity. startKeepAliveFunction starts a
 * location upload, begins a handler loop that re-initializes the push SDK, and registers a
 * connectivity receiver. stopKeepAliveFunction clears the handler, ends location through the
 * location module and unregisters the receiver. When the device is offline, the receiver and
 * startUploadLocation post a delayed network alert to mHandler, and the receiver cancels it once a
 * connection returns. The alert shows a status notification and, if no call is active, speaks a
 * warning, except between 19:00 and 05:59.
 */
package com.alsalio.driver.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.utils.LogManager;
import com.alsalio.base.utils.NotificationUtils;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.view.AbsApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.handler.OrderSpeak;
import com.alsalio.driver.service.aliveservice.KeepliveService;
import com.alsalio.driver.service.jobservice.MyJobService;

import java.util.Calendar;
import java.util.List;

/**
 * 后台服务保活机制 要注意后台服务是否存在
 */
public class   KeepAliveService extends KeepliveService {
    private static String TAG = "KeepAliveService";
    /**
     * Message code for the loop that re-initializes push, first after 90 s and then every 3
     * minutes.
     */
    private static final int KEEP_ALIVE_MUDULE = 30;
    /**
     * Message code for the delayed offline alert, posted 30 s after the network is seen as lost.
     */
    private static final int CONNECTION_ISSUE_NOTIFY =  40;

    private AlarmManager posAlarmManager;
    private PendingIntent posPendingIntent;
    protected TelephonyManager telephonyManager;
    protected AbsApplication mCurrentApplication;
    /**
     * Created on first need by the offline alert or by a subclass, and released in onDestroy.
     */
    protected OrderSpeak mOrderSpeaker;
    private ConnectivityManager mConnMan;
    private NotificationUtils mNotificationUtils;

    private ConnectivityChangedReceiver mConnectivityChangedReceiver;
    /**
     * Checked by mHandler before any work. onCreate and onStartCommand reset it to false, and in
     * the shown code only MainService.onDestroy sets it true.
     */
    protected boolean isDestory;
    /**
     * Handler() binds to the Looper of the creating thread, here the main thread on which the
     * service is constructed.
     */
    public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(isDestory){
                return ;
            }
            switch (msg.what){
                case KEEP_ALIVE_MUDULE:
                {
                    log("开启空白界面");
                    startEmptyActivity();
                    // Reposts itself, so the loop runs every 180000 ms (3 minutes) until
                    // stopKeepAliveFunction removes all messages.
                    mHandler.sendEmptyMessageDelayed(KEEP_ALIVE_MUDULE, 3*60*1000);
                }
                break;
                case CONNECTION_ISSUE_NOTIFY:
                {
                    log("网络异常强提醒");
                    startEmptyActivity();
                    // Resets this preference flag to "0" each time the alert fires, before the
                    // quiet-hour check.
                    SharedPreferenceUtil.setValue("isxiaomitipclick","0");
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    // Quiet hours cover hours 19 through 23 and 0 through 5, when no notification
                    // or speech is produced. For example, hour 22 returns here and hour 6
                    // continues.
                    if (hour>=19||hour<6){
                        return;
                    }
                    // false marks the abnormal state; setNotification ignores it if that state is
                    // already shown.
                    setNotification(false);
                    // Speaks only when no call is ringing or active; the speaker is created on
                    // first need and then reused.
                    if(telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                        if(mOrderSpeaker==null){
                            mOrderSpeaker = new OrderSpeak(AbsApplication.app);
                        }
                        mOrderSpeaker.speak(getString(R.string.COMPANY_NAME) + "网络异常，请开启应用，并确保相关设置");
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onCreate() {
        // Fields set here are used by the handler, by the receiver and by a subclass onCreate,
        // which runs after this super call.
        super.onCreate();
        isDestory = false;
        mCurrentApplication = AbsApplication.app;
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mNotificationUtils = new NotificationUtils(mCurrentApplication);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start mode comes from the parent; the UPLOADPOSITION action additionally starts a
        // location upload.
        int mStartMode = super.onStartCommand(intent, flags, startId);
        isDestory = false;
        if( null != intent &&
                null != intent.getAction() &&
                intent.getAction().equals("com.alsalio.base.http.service.driver.action.SERVICE.UPLOADPOSITION") ){
            log("intent==UPLOAD_POSITION");
            startUploadLocation();
        }
        return mStartMode;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before the speaker and telephony manager are released, so no queued alert message
        // can reach them afterwards.
        stopKeepAliveFunction();
        if (mOrderSpeaker != null) {
            mOrderSpeaker.stop();
            mOrderSpeaker.destory();
            mOrderSpeaker = null;
        }

        if (telephonyManager != null) {
            telephonyManager = null;
        }
    }

    protected void startKeepAliveFunction(){
        // Stopping first lets this be called repeatedly: the receiver is unregistered before it is
        // registered again, and earlier delayed messages do not pile up.
        stopKeepAliveFunction();
        startUploadLocation();
        // The first push re-initialization comes after 90000 ms; the handler then repeats it every
        // 3 minutes.
        mHandler.sendEmptyMessageDelayed(KEEP_ALIVE_MUDULE, 90*1000);

        mConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityChangedReceiver == null) {
            mConnectivityChangedReceiver = new ConnectivityChangedReceiver();
        }
        // register sets isRegistered so that unregister knows it may call unregisterReceiver.
        mConnectivityChangedReceiver.register(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected void stopKeepAliveFunction(){
        // A null token removes every pending message of both kinds, ending the 3-minute loop and
        // any pending alert.
        mHandler.removeCallbacksAndMessages(null);
        stopUploadLocation();
        if (mConnectivityChangedReceiver != null) {
            mConnectivityChangedReceiver.unregister(this);
        }
    }


    /**
     * 初始化推送服务并注册推送的IntentService
     */
    private void startEmptyActivity() {
        // Called from both handler cases, so push is re-initialized on each keep-alive tick and on
        // each network alert.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }


    private boolean isServiceRunning(Context cxt, String componetName) {
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> listServiceInfo = activityManager.getRunningServices(3);
        for (ActivityManager.RunningServiceInfo serviceInfo : listServiceInfo) {
            Log.e("service", "service:" + serviceInfo.service.getClassName().toString());
        }
        return false;
    }

    public boolean isTopActivy(String TopName) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(3);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            for (ActivityManager.RunningTaskInfo rt : runningTaskInfos) {
                Log.e("cmpname", "cmpname:" + rt.topActivity.toString());
            }
        }
        return false;
    }



    /**
     * Returns true only when an active network exists and is connected; null network info counts
     * as offline. mConnMan is fetched here if still unset.
     */
    private boolean isNetworkAvailable() {
        if (mConnMan == null) {
            mConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        // test for connection
        NetworkInfo ni = mConnMan.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else {
            return ni.isConnected();
        }
    }


    /**
     * Returns true when the active network subtype is EVDO_0, EVDO_A or CDMA and the phone is not
     * idle; with no active network it returns false. Relies on mConnMan and telephonyManager
     * having been set by onCreate.
     */
    private boolean isCDMACalling() {
        NetworkInfo ni = mConnMan.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        }
        int type = ni.getSubtype();
        boolean i = type == TelephonyManager.NETWORK_TYPE_EVDO_0 || type
                == TelephonyManager.NETWORK_TYPE_EVDO_A || type ==
                TelephonyManager.NETWORK_TYPE_CDMA;
        boolean j = telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;

        // Both flags are already computed, so the non-short-circuit & gives the same result as &&.
        if ( i & j) {
            log("CDMA网络");
            return true;
        } else {
            log("不是CDMA网络");
            return false;
        }
    }

    private void startUploadLocation() {
        // When offline, the alert is scheduled 30 s ahead, but the upload below is still started.
        if(!isNetworkAvailable()){
            log("无网络，不能上传地理定位");
            mHandler.sendEmptyMessageDelayed(CONNECTION_ISSUE_NOTIFY,30*1000);
        }
        log("上传地理定位");
        // API 24 and above go through MyJobService. Older versions start UploadLocationService
        // directly, which repeats itself through its own handler and alarm.
        if (Build.VERSION.SDK_INT >= 24) {
            MyJobService.startJob(this.getApplicationContext());
        } else {
            startService(new Intent(this, UploadLocationService.class));
        }

    }

    private void stopUploadLocation() {
        BizLayer.getInstance().getLocationMudule().endLocation();
        if (posAlarmManager != null) {
            posAlarmManager.cancel(posPendingIntent);
        }
    }




    /**
     * Writes to logcat at error level and to LogManager under the same tag.
     */
    protected void log(String str) {
        Log.e(TAG, str);
        LogManager.getInstance().println(TAG, str);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is refused by returning null.
        return null;
    }

    /**网络转变广播*/
    class ConnectivityChangedReceiver extends BroadcastReceiver {
        /**
         * Tracks registration so that unregister does nothing and returns false when the receiver
         * is not registered.
         */
        public boolean isRegistered;

        public Intent register(Context appContext, IntentFilter filter) {
            isRegistered = true;
            // Returns whatever registerReceiver returns for the filter, such as a matching sticky
            // intent or null.
            return appContext.registerReceiver(this, filter);
        }

        public boolean unregister(Context context) {
            if ( isRegistered) {
                context.unregisterReceiver(this);
                isRegistered = false;
                return true;
            }
            return false;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads connectivity from the broadcast's network info extra; a missing extra counts
            // as offline.
            NetworkInfo net = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean isNetworkAvailable = net != null && net.isConnected();
            if ( isNetworkAvailable) {
                log("有网络");
                setNotification(true);
                // Removes every pending alert, so a connection that returns within the 30 s delay
                // produces no alert.
                mHandler.removeMessages(CONNECTION_ISSUE_NOTIFY);
            } else {
                log("无网络");
                // Each offline broadcast adds another delayed alert unless isCDMACalling is true;
                // a later connected broadcast removes them all.
                if(!isCDMACalling()){
                    mHandler.sendEmptyMessageDelayed(CONNECTION_ISSUE_NOTIFY,30*1000);
                }
            }
        }
    }

    /**
     * Last state shown by setNotification. It starts false, so a first call with false posts
     * nothing, and only a change of state posts a new notification.
     */
    boolean isNormalPre;
    Bitmap iconBm;
    private void setNotification(boolean isNormal){
        if(isNormalPre==isNormal){
            return;
        }
        isNormalPre = isNormal;

        if(iconBm==null){
            iconBm =  BitmapFactory.decodeResource(mCurrentApplication.getResources(),R.drawable.ic_launcher);
        }
        Intent intent = new Intent(this,MainActivity.class);
        // Request code 0, immutable; the new-order notification in MainService uses 1003, so
        // the two PendingIntents stay distinct.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Both states go through NotificationUtils with the same PendingIntent, which opens
        // MainActivity.
        if(isNormal){
            mNotificationUtils.sendNotification("正常运行", "网络连接正常", pendingIntent);
        }else{
            mNotificationUtils.sendNotification("网络异常", "若频繁发生，请对手机进行相关设置", pendingIntent);
        }
    }
}
