/*
 * Turns order-state push messages into local reactions, choosing by the numeric state code in the
 * message. handel hands the work to a Runnable that runs off the caller's thread through
 * OrderStateTask. handleOrderState then shows a notification through notificationAndSendBroadcast,
 * sends a "canv" broadcast for cancellations, and posts OrderStateEvents and KDEvents on the
 * application. Every event post casts the stored context to KDApplication, so the handler must be
 * built with the application object, not an activity.
 */
package com.alsalio.driver.handler;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alsalio.base.http.task.HandelTask;
import com.alsalio.base.utils.ContextUtil;
import com.alsalio.base.utils.MessageTemplateUtil;
import com.alsalio.base.utils.NotificationUtils;
import com.alsalio.base.utils.broadcast.KDEvent;
import com.alsalio.base.utils.broadcast.KDMessage;
import com.alsalio.base.utils.broadcast.KDMessageHandler;
import com.alsalio.base.utils.broadcast.KHYBroadcastSender;
import com.alsalio.base.utils.broadcast.OrderStateEvent;
import com.alsalio.base.utils.params.OrderState;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.manager.OrderManager;

import org.json.JSONException;

/**
 * 订单状态处理器
 * 
 */
public class OrderStateHandler implements KDMessageHandler{
	
	private NotificationUtils mNotificationUtils;
	
	private Context context;

	public OrderStateHandler(Context context){
		this.context = context;
		this.mNotificationUtils = new NotificationUtils(context);
	}

	public void handel(KDMessage message){
		// The argument is a Runnable rather than Void params, so this call binds to AsyncTask's
		// static execute(Runnable). run() goes onto the shared serial executor, and the task's own
		// doInBackground is never invoked.
		OrderStateTask task = new OrderStateTask(this);
		task.execute(new HandelTask<KDMessage>(message){

			public void run() {
				try {
					// A missing or non-integer "state" throws here; the exception is printed and
					// the message is dropped. The boolean result is discarded.
					handleOrderState(mContext.getInt("state"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returns true only for an addAmount message that lacks price or amount; every other
			// path, including unknown states, returns false.
			private boolean handleOrderState(int state) throws JSONException {
				// optString yields an empty string when "orderid" is absent, so the later steps
				// still run with an empty id.
				String orderId = mContext.optString("orderid");
				int ts = mContext.optInt("updated");
				switch(state){
				case 2:
					notificationAndSendBroadcast("获得一条新订单", "订单状态改变", orderId);
					return false;
				// The cancellation text embeds the wrapped order id, passed as both arguments, and
				// the wrapped customer service phone. After the notification, the "canv" broadcast
				// carries orderId and a state-32 event follows, so listeners receive state 4 and
				// 4096 from notificationAndSendBroadcast before 32.
				case OrderState.repeal:
				case OrderState.rollBack:
					String wrap = MessageTemplateUtil.phoneNumberWrap(context.getString(R.string.CUSTOMER_SERVICE_PHONE));
					String content = String.format(context.getString(R.string.ORDER_REPEAL), MessageTemplateUtil.OrderNumberWrap(orderId, orderId), wrap);
					saveMessage(content, orderId);
					notificationAndSendBroadcast("订单已撤销", "订单状态改变", orderId);
					KHYBroadcastSender sender = new KHYBroadcastSender(context,"canv");
					sender.putMessage("orderId", orderId);
					sender.sendMsg();
					OrderStateEvent event = new OrderStateEvent();
					event.setOrderid(orderId);
					event.setEventOrderState(32);
					((KDApplication) context).postEvent(event);
					return false;
				// Codes 400 and 401 take exactly the same steps as repeal and rollBack.
				case 400:
				case 401:
					String wrap2 = MessageTemplateUtil.phoneNumberWrap(context.getString(R.string.CUSTOMER_SERVICE_PHONE));
					String content2 = String.format(context.getString(R.string.ORDER_REPEAL), MessageTemplateUtil.OrderNumberWrap(orderId, orderId), wrap2);
					saveMessage(content2, orderId);
					notificationAndSendBroadcast("订单已撤销", "订单状态改变", orderId);
					KHYBroadcastSender sender2 = new KHYBroadcastSender(context,"canv");
					sender2.putMessage("orderId", orderId);
					sender2.sendMsg();
					OrderStateEvent event2 = new OrderStateEvent();
					event2.setOrderid(orderId);
					event2.setEventOrderState(32);
					((KDApplication) context).postEvent(event2);
					return false;
				// Unlike a cancellation, a delivery repeal only notifies; no "canv" broadcast or
				// state-32 event follows.
				case OrderState.repealDelivery:
					String wrap3 = MessageTemplateUtil.phoneNumberWrap(context.getString(R.string.CUSTOMER_SERVICE_PHONE));
					String content3 = String.format(context.getString(R.string.ORDER_REPEAL_DELIVERY), MessageTemplateUtil.OrderNumberWrap(orderId, orderId), wrap3);
					saveMessage(content3, orderId);
					notificationAndSendBroadcast("撤销装货", "订单状态改变", orderId);
					return false;
				case OrderState.addAmount:
					// Both keys must be present even though only amount is read; otherwise nothing
					// is shown and the method returns true.
					if(mContext.has("price") && mContext.has("amount")){
						long amount = mContext.getLong("amount");
						// intValue keeps the low 32 bits, so amounts past Integer.MAX_VALUE wrap:
						// 3000000000 becomes -1294967296 in the text.
						int amountInt = Long.valueOf(amount).intValue();
						String content4=String.format(context.getString(R.string.ORDER_ADDAMOUNT), MessageTemplateUtil.OrderNumberWrap(orderId, orderId),amountInt+"");
						saveMessage(content4, orderId);
						notificationAndSendBroadcast("运费已追加", "订单状态改变", orderId);
						return false;
					}
					return true;
				// States 300 and 21000 show nothing; they only raise OrderManager's
				// isAppointOrderUpdated flag and post a 4096 event for this order.
				case 300:
					OrderManager.getInstance().isAppointOrderUpdated = true;
					OrderStateEvent event1 = new OrderStateEvent();
					event1.setOrderid(orderId);
					event1.setEventOrderState(4096);
					((KDApplication) context).postEvent(event1);
					return false;
				case 21000:
					OrderManager.getInstance().isAppointOrderUpdated = true;
					OrderStateEvent orderEvent = new OrderStateEvent();
					orderEvent.setOrderid(orderId);
					orderEvent.setEventOrderState(4096);
					((KDApplication) context).postEvent(orderEvent);
					return false;
				case 200:
					// This event carries no order id, only state 32768.
					if(context != null){
						OrderStateEvent abnormalityEvent = new OrderStateEvent();
						abnormalityEvent.setEventOrderState(32768);
						((KDApplication) context).postEvent(abnormalityEvent);
					}
					return false;
				// Posts two events without an order id in a fixed order: 65536 first, then 4096.
				case OrderState.ctms_batch_appoint:
					OrderStateEvent completionEvent1 = new OrderStateEvent();
					completionEvent1.setEventOrderState(65536);
					((KDApplication) context).postEvent(completionEvent1);
					OrderStateEvent completionEvent2 = new OrderStateEvent();
					completionEvent2.setEventOrderState(4096);
					((KDApplication) context).postEvent(completionEvent2);
					return false;
				}
				return false;
			}
        });
	}
	
	/**
	 * Shows the order notification under a fixed title with content as its text, then posts a bare
	 * KDEvent with state 4 followed by an OrderStateEvent with state 4096 for orderId.
	 */
	protected void notificationAndSendBroadcast(String content, String notificationBarContent, String orderId){

		Intent in = new Intent(context, MyTaskActivity.class);
		Bundle b = new Bundle();
		b.putString("orderId", orderId);
		in.putExtra("data", b);
		// Every call uses request code 0x1003 with FLAG_UPDATE_CURRENT, so all order notifications
		// share one PendingIntent. Each call replaces its extras with the newest orderId, and
		// tapping an older notification opens MyTaskActivity with that latest id.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0x1003,
				in, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mNotificationUtils.sendNotification("订单已改变", content, contentIntent);	
		((KDApplication) context).postEvent(new KDEvent(){
			@Override
			public int getState() {
				return 4;
			}
		});
		OrderStateEvent event = new OrderStateEvent();
		event.setOrderid(orderId);
		event.setEventOrderState(4096);
		((KDApplication) context).postEvent(event);
	}
	
	protected Notification getNotification(Intent contentInRes,String content,String title) {
		PendingIntent pendingIntent = PendingIntent.getActivity(context
				, 0x1003, contentInRes, 
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		Notification notification = new NotificationCompat.Builder(context)  
					.setTicker("车队邀请消息")  
					.setLargeIcon(largeIcon).setSmallIcon(R.drawable.ic_launcher_small)
					.setContentTitle(title)
					.setContentText(content)
					.setAutoCancel(true)
					.setContentIntent(pendingIntent).build();  //创建通知对象
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			if(content.startsWith("获得一条新订单")){
				notification.sound = ContextUtil.getResource(context, R.raw.sound);
				notification.audioStreamType = AudioManager.STREAM_RING;
				notification.vibrate = new long[]{0, 600, 300,600, 300,1100,900
				,600, 300,600, 300,1100,900
				,600, 300,600, 300,1100,900
				,600, 300,600, 300,1100,900};
			}else{
				notification.defaults=Notification.DEFAULT_ALL;
			}
			return notification;
	}

	protected void saveMessage(String content, String orderId) {
		
	}
	
}
