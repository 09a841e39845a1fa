/*
 * Handles notice messages, where only op 1, a forced logout, has any effect. The user is logged
 * out only when the current auth token appears in the message's receiver tokens and the user is
 * still logged in. When the message requests a notification, one is shown that opens
 * LoginActivity, and an event with state 8 is posted through the application, so the context must
 * be the KDApplication. Both early returns, for a foreign token or for a user who is already
 * logged out, skip saveMessage.
 */
package com.alsalio.driver.handler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alsalio.base.http.task.HandelTask;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.NotificationUtils;
import com.alsalio.base.utils.broadcast.KDEvent;
import com.alsalio.base.utils.broadcast.KDMessage;
import com.alsalio.base.utils.broadcast.KDMessageHandler;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.accountsetting.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class NoticeHandler implements KDMessageHandler {
	/**
	 * Request code for the logout notification's PendingIntent.
	 */
	static final int Notify_User_Logout = 0x1020;
	private Context context;
	private NotificationUtils mNotificationUtils;
	
	public NoticeHandler(Context context) {
		this.context = context;
		mNotificationUtils = new NotificationUtils(context);
	}
	
	protected void saveMessage(int messageState, String content) {
		
	}
	
	@Override
	public void handel(final KDMessage message) {
		new NoticeTask(this).execute(new HandelTask<KDMessage>(message) {
			@Override
			public void run() {
				try {
					int op = mContext.getInt("op");
					String title = "";
					String ticker = "";
					String content = "";
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
					int notifyType = 256;
					JSONArray receiverTokens = null;
					Intent intent = null;
					if (op == 1) {
						// getJSONArray throws if "receiverTokens" is missing, which ends handling
						// through the catch.
						receiverTokens = mContext.getJSONArray("receiverTokens");
						String token = AccountUtil.getAuthToken();
						boolean flag = false;
						// equals is called on the array entry, so a null current token never
						// matches and the message is ignored.
						for (int i = 0; i < receiverTokens.length(); i++) {
							if (receiverTokens.getString(i).equals(token)) {
								flag = true;
								break;
							}
						}
						if (!flag) {
							return; // 只接受自己tok对应的信息
						}
						
						if (!AccountUtil.isLogin()) {
							return; // 如果已经退出了，则不用退出
						}
						
						AccountUtil.userLogout();
						
						title = "被迫下线";
						ticker = String.format("您的账号在另一终端登录，您被迫下线 %s", sdf.format(new Date()));
						content = ticker;
								
						notifyType = Notify_User_Logout;
						intent = new Intent(context, LoginActivity.class);
						// setFlags replaces any other flags on the intent rather than adding to
						// them.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					} 
					// intent is non-null only after a logout, so other ops never notify. The
					// state-8 event is likewise posted only when hasNotify is set.
					if (intent != null && message.hasNotify) {
						PendingIntent contentIntent = PendingIntent.getActivity(context, notifyType,
								intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						mNotificationUtils.sendNotification(title, ticker, contentIntent);
						((KDApplication)context).postEvent(new KDEvent() {
							@Override
							public int getState() {
								return 8;
							}
						});
					}
					// For any op other than 1 the content stays empty.
					saveMessage(message.messageState, content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
