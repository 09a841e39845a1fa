/*
 * Handles user-state push messages and acts only on op 1, a forced logout. The work runs as a
 * Runnable on the shared serial executor via UserStateTask. When the current auth token is among
 * receiverTokens and the user is still logged in, it logs out, switches BizLayer to logged-out,
 * logs the event and posts a KDEvent with state 8. If the message asks for it, it also shows a
 * notification that opens LoginActivity, and saveMessage then receives the message id, state and
 * text.
 */
package com.alsalio.driver.handler;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.task.HandelTask;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.LogManager;
import com.alsalio.base.utils.NotificationUtils;
import com.alsalio.base.utils.broadcast.KDEvent;
import com.alsalio.base.utils.broadcast.KDMessage;
import com.alsalio.base.utils.broadcast.KDMessageHandler;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.accountsetting.LoginActivity;
import com.ralretia.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户状态处理器
 *
 */
public class UserStateHandler implements KDMessageHandler{
	
	/** 账号被迫下线 */
	static final int Notify_User_Logout = 4128;
	private Context context;
	private NotificationUtils mNotificationUtils;

	public UserStateHandler(Context context){
		this.context = context;
		this.mNotificationUtils = new NotificationUtils(context);
	}

	public void handel(KDMessage message){
		UserStateTask task = new UserStateTask(this);
		task.execute(new HandelTask<KDMessage>(message){
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void run() {
				try {
					int stateType = mContext.getInt("op");
					String notificationBar = "";
					String content = "";
					String msgContent = "";
					// Month, day and time without a year, used only in the logout text.
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
					int notificationId = 0x100;
					Intent intent = null;
					switch(stateType){
					case 1:				// 通知下线
						{
							boolean needBroadcast = false;
							JSONArray receivertokens = mContext.getJSONArray("receiverTokens");
							String currtoken = "";
							currtoken =  AccountUtil.getAuthToken();
							// A missing receiverTokens array throws and is only printed. An empty
							// array, or one without the current token, returns early, so nothing
							// else runs, saveMessage included.
							for(int i=0;i< receivertokens.length();i++){
								String token = receivertokens.getString(i);
								if(token.equals(currtoken)){
									needBroadcast = true;
									break;
								}
							}
							if(!needBroadcast) {
								return ;
							}
						}
						
						// Also makes a repeated logout message do nothing once the first one has
						// logged the user out.
						if(AccountUtil.isLogin() == false) return ;   // 已下线则不再处理
						
						AccountUtil.userLogout();
						BizLayer.getInstance().becomeLoginOut();

						notificationBar = "被迫下线";
						content = String.format("您的账号在另一终端登录，您被迫下线 %s", sdf.format(new Date()));
						// Used as the PendingIntent request code in place of the default 0x100.
						notificationId = Notify_User_Logout;
						LogManager.getInstance().println("被迫下线", content);
						intent = new Intent(context, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						((KDApplication)context).postEvent(new KDEvent(){
							@Override
							public int getState() {
								return 8;
							}
						});
						msgContent = content;
						break;
					}
					// Only op 1 sets intent, so other op values never notify, yet they still reach
					// saveMessage with empty text.
					if(intent != null && ((KDMessage)mContext).hasNotify){
						PendingIntent pt = PendingIntent.getActivity(context, notificationId,
								intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						mNotificationUtils.sendNotification(notificationBar, content, pt);
					}
					saveMessage(((KDMessage)mContext).messageId, ((KDMessage)mContext).messageState, msgContent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
        });
	}

	protected void saveMessage(long id,int state,String jsonContent) {
		if(ValidateUtil.validateEmpty(jsonContent))
			return;
	}
}
