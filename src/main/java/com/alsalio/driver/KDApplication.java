/*
 * Application subclass that sets up process-wide state at start. It gives the account utility the
 * application context, then activates the business layer and creates the order manager singleton.
 * Outside a remote process it also installs the driver location module. It registers a receiver
 * for the system's once-a-minute time tick. It supplies both base URLs from the build constants
 * and opens activities by action, with an optional string array extra.
 */
package com.alsalio.driver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.view.AbsApplication;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.driver.location.DriverLocationModule;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.driver.service.KeepAliveBroadcastReceiver;

public class KDApplication extends AbsApplication {

    static String TAG = KDApplication.class.getSimpleName();

    public KDApplication() {
        Log.d(TAG, "KDApplication");
    }

    @Override
    public void setActivity(BaseActivityNoTitle activity) {
        super.setActivity(activity);
        // Also hands the activity to AccountUtil, so account code can reach the current screen.
        AccountUtil.setMainActivity(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init runs before becomeActive, so the account context and location module are already
        // set when the business layer is activated.
        init();
        BizLayer.getInstance().becomeActive();
        OrderManager.getInstance();
        Log.d(TAG, "onCreate");

        // 在代码中注册时间广播，用于保活
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK reaches only receivers registered in code, not ones declared in the
        // manifest, so it is registered here. It fires every minute and is not unregistered in
        // this class.
        BroadcastReceiver mTimeReceiver = new KeepAliveBroadcastReceiver();
        registerReceiver(mTimeReceiver, filter);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "onTerminate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory");
    }

    @Override
    public void startTarget(String pAction, String pArgs, Object pObject) {
        Intent intent = new Intent();

        if (null != pAction) {
            intent.setAction(pAction);
        }

        // Needs both a key and a value; pObject must be a String[] or the cast throws
        // ClassCastException.
        if (null != pArgs && null != pObject) {
            Bundle bundle = new Bundle();
            bundle.putStringArray(pArgs, (String[]) pObject);
            intent.putExtras(bundle);
        }

        // NEW_TASK is required because the intent is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void init() {
        initTask();
        initAccount();

        // 如果应用启动在远程进程中，不初始化定位模块
        if (isRemoteProcess())
            return;

        BizLayer.getInstance().setLocationMudule(new DriverLocationModule());
    }

    /**
     * 任务初始化。
     */
    protected void initTask() {

    }

    /**
     * 账户初始化。
     */
    protected void initAccount() {
        AccountUtil.setContext(this);
    }

    @Override
    public String getH5BaseUrl() {
        return BuildConfig.H5_BASE_URL;
    }

    @Override
    public String getHttpBaseUrl() {
        return BuildConfig.HTTP_BASE_URL;
    }
}
