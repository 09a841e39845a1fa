/*
 * Turns an incoming KDMessage into a user alert. The message's "type" picks a title, and most
 * types also post an order-state event through the application. When the message asks for it, a
 * notification is shown that opens MainActivity. The context must be the KDApplication instance,
 * because it is cast to that type both to post events and to reach the notification manager.
 */
package com.alsalio.driver.handler;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.alsalio.base.utils.broadcast.KDMessage;
import com.alsalio.base.utils.broadcast.KDMessageHandler;
import com.alsalio.base.utils.broadcast.OrderStateEvent;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;

public class GenericMessageHandler implements KDMessageHandler {
	private Application mContext;
	
	public GenericMessageHandler(Application context) {
		this.mContext = context;
	}
	
	@Override
	public void handel(final KDMessage message) {
		String msg = message.optString("message");
		int type = message.optInt("type");
		String title = "";
		OrderStateEvent event = null;
		// Types 1, 3, 10001 and 10002 post an event with state 4096. Type 2 only sets a title. Any
		// other type leaves the title empty and posts nothing.
		if (type == 1) {
			title = "您有新的车次任务";
			event = new OrderStateEvent();
			event.setEventOrderState(4096);
			((KDApplication)mContext).postEvent(event);
		} else if (type == 2) {
			title = "已发车";
		} else if (type == 3) {
			title = "一个车次任务已到站";
			event = new OrderStateEvent();
			event.setEventOrderState(4096);
			((KDApplication)mContext).postEvent(event);
		} else if (type == 10001) {
			title = "您有新的订单任务";
			event = new OrderStateEvent();
			event.setEventOrderState(4096);
			((KDApplication)mContext).postEvent(event);
		} else if (type == 10002) {
			title = "一个任务已完成";
			event = new OrderStateEvent();
			event.setEventOrderState(4096);
			((KDApplication)mContext).postEvent(event);
		}
		Intent intent = new Intent(mContext, MainActivity.class);
		// Request code 65537 is also the notification id used below, so each new message replaces
		// the previous notification, and FLAG_UPDATE_CURRENT refreshes that same pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 65537,
			    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The order-state event above is posted whether or not this flag is set; only the visible
		// notification depends on it.
		if (message.hasNotify) {
			Bitmap LargeicoBmp = BitmapFactory.decodeResource(mContext.getResources(),
			            R.drawable.ic_launcher);
			Notification notification = new NotificationCompat.Builder(mContext)
					.setDefaults(Notification.DEFAULT_ALL)
					.setPriority(NotificationCompat.PRIORITY_MAX)
					.setTicker(title)
					.setLargeIcon(LargeicoBmp)
					.setSmallIcon(R.drawable.ic_launcher_small)
					.setContentTitle(title)
					.setContentText(msg)
					.setAutoCancel(true)
					.setContentIntent(contentIntent).build();
			((KDApplication)mContext).getNotificationManager().notify(65537, notification);
		}
	}
}
