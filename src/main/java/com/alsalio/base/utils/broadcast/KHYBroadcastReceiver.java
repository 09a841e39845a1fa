/*
 * A BroadcastReceiver that the caller registers with the actions it added, passing each broadcast
 * to a single listener. Broadcasts from KHYBroadcastSender carry their message code in an extra,
 * and the receiver passes that code as the action, so a listener switches on one string for both
 * kinds. Call addAction before register, because the filter is handed to the system at
 * registration.
 */
package com.alsalio.base.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alsalio.base.utils.Constant;

/**
 * 动态注册的广播接收者。KHYBroadcastSender 的广播以其消息码作为 action 交给监听者，
 * 其他广播以 intent 的 action 交给监听者。
 */
public class KHYBroadcastReceiver extends BroadcastReceiver {

    public interface OnReceiveListener {
        void onReceive(Context context, Intent intent, String action);
    }

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter();
    private OnReceiveListener mListener;
    /**
     * Prevents registering twice, and prevents unregistering a receiver that is not registered,
     * which would throw IllegalArgumentException.
     */
    private boolean mRegistered;

    public KHYBroadcastReceiver(Context context) {
        mContext = context;
    }

    public void addAction(String action) {
        mFilter.addAction(action);
    }

    public void setOnReceiveLinstener(OnReceiveListener listener) {
        mListener = listener;
    }

    public void register() {
        if (mRegistered) {
            return;
        }
        // 不接收其他应用的广播，系统广播照常送达
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(this, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 33 之前只收持有本应用签名权限者（本应用和系统）发出的广播
            mContext.registerReceiver(this, mFilter, mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        mRegistered = true;
    }

    public void unRegister() {
        if (mRegistered) {
            mContext.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener, broadcasts are dropped.
        if (mListener == null) {
            return;
        }
        String action = intent.getAction();
        // The sender's shared action is swapped for the message code; a missing extra gives null.
        if (KHYBroadcastSender.ACTION.equals(action)) {
            action = intent.getStringExtra(Constant.MessageKey.MSG_KEY);
        }
        mListener.onReceive(context, intent, action);
    }
}
