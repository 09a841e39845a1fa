/*
 * Posts a system notification with a title, text and tap action. On Android 8.0 and later it
 * creates the notification channel first, using the package name as the channel id. Every
 * notification uses the fixed id DRIVER_SYSTEM_ID from the parent class, so a new one replaces the
 * one still shown.
 */
package com.alsalio.base.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alsalio.android.user.R;

/**
 * 发送运力系统通知：都用 NotificationUtil.DRIVER_SYSTEM_ID，新通知替换旧通知。
 * 8.0 起通知渠道以包名为 id。
 */
public class NotificationUtils extends NotificationUtil {

    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * The intent runs when the notification is tapped, and auto-cancel removes the notification at
     * that point.
     */
    public void sendNotification(String title, String content, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = mContext.getPackageName();
        // Channels exist only from API 26. Creating a channel whose id already exists does not add
        // a second one, so this can run on every send.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        // Because the id is fixed, notify replaces any earlier notification with that id instead
        // of adding another.
        manager.notify(DRIVER_SYSTEM_ID, notification);
    }
}
