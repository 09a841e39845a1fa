/*
 * Keeps the NotificationManager obtained in init and two fixed system ID numbers.
 * getNotificationManager returns null until init has been called.
 */
package com.alsalio.base.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {

    /**
     * 运力系统ID
     */
    public static final int DRIVER_SYSTEM_ID = 30600;

    /**
     * Freight客户系统ID
     */
    public static final int FREIGHT_SYSTEM_ID = 34935;

    private static NotificationManager mManager;

    public static void init(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManager getNotificationManager() {
        return mManager;
    }
}
