/*
 * Builds one explicit in-app broadcast that has a shared action and carries its message code in an
 * extra. Further string extras can be added before sendMsg sends it.
 */
package com.alsalio.base.utils.broadcast;

import android.content.Context;
import android.content.Intent;

import com.alsalio.base.utils.Constant;

/**
 * 应用内广播：action 为 ACTION，消息码放在 Constant.MessageKey.MSG_KEY，
 * KHYBroadcastReceiver 把消息码作为 action 交给监听者。
 */
public class KHYBroadcastSender {

    static final String ACTION = "com.alsalio.broadcast";

    private final Context mContext;
    private final Intent mIntent = new Intent(ACTION);

    public KHYBroadcastSender(Context context, String message) {
        mContext = context;
        // 只发给本应用
        mIntent.setPackage(context.getPackageName());
        mIntent.putExtra(Constant.MessageKey.MSG_KEY, message);
    }

    /**
     * Extras added after sendMsg only affect later sends of the same intent.
     */
    public void putMessage(String key, String value) {
        mIntent.putExtra(key, value);
    }

    public void sendMsg() {
        mContext.sendBroadcast(mIntent);
    }
}
