/*
 * Handles group-operation messages. The work is wrapped in a HandelTask built on the message and
 * passed to a new GroupOpTask; the operation code, group id and a JSON content string are read
 * through the task's mContext. Each operation builds its own title, ticker and text. A
 * notification that opens MainActivity is posted when requested, and the result is passed to
 * saveMessage. Operations 6 and 7 also send a "csc" broadcast and set the "dcsc" preference to
 * "1". Any JSONException only prints a stack trace, which skips both the notification and
 * saveMessage for that message.
 */
package com.alsalio.driver.handler;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alsalio.base.http.task.HandelTask;
import com.alsalio.base.utils.MessageTemplateUtil;
import com.alsalio.base.utils.NotificationUtils;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.utils.broadcast.KDMessage;
import com.alsalio.base.utils.broadcast.KDMessageHandler;
import com.alsalio.base.utils.broadcast.KHYBroadcastSender;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupOpHandler implements KDMessageHandler {
	/**
	 * Notification kinds. The chosen value becomes the PendingIntent request code, so each kind
	 * keeps its own pending intent instead of replacing another kind's.
	 */
	static final int Notify_Group_Invited = 0x1010;
	static final int Notify_Group_Accepted = 0x1011;
	static final int Notify_Group_Refused = 0x1012;
	static final int Notify_Group_Added = 0x1013;
	static final int Notify_Group_Update = 0x1014;
	
	private Context context;
	private NotificationUtils mNotificationUtils;
	
	/**
	 * Hidden so that instances are created only through the constructor that sets the context and
	 * NotificationUtils.
	 */
	private GroupOpHandler() {
		
	}
	
	public GroupOpHandler(Context context) {
		this.context = context;
		mNotificationUtils = new NotificationUtils(context);
	}
	
	/**
	 * Called last with the message id, state, group id and built content. Subclasses can override
	 * it to store the message.
	 */
	protected void saveMessage(long messageId, int messageState, String groupId, String content) {
		
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void handel(final KDMessage message) {
		new GroupOpTask(this).execute(new HandelTask<KDMessage>(message) {
			@Override
			public void run() {
				try {
					int op = mContext.getInt("op");
					String groupId = mContext.getString("groupId");
					JSONObject objContent = new JSONObject(mContext.getString("content"));
					String title = "";
					String ticker = "";
					String content = "";
					// Month-day and time with no year, appended to the tickers.
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
					// 256 is the request code used when op matches no case; the title and ticker
					// then stay empty.
					int notifyType = 256;
					switch (op) {
					// The content is HTML-like text whose link carries gid:<gid>. "gid" is
					// required, so a missing key throws and aborts the whole message, while the
					// other fields default to empty strings.
					case 1: { // 车队邀请
						title = "车队邀请";
						ticker = String.format("邀请加入车队 %s", sdf.format(new Date()));
						notifyType = Notify_Group_Invited;
						String leaderId = "";
						String groupName = objContent.has("groupName") ? objContent.getString("groupName") : "";
						if (objContent.has("username")) {
							leaderId = objContent.getString("username");
						}
						String leaderPhone = objContent.has("phoneNumber") ? objContent.getString("phoneNumber") : "";
						String gid = objContent.getString("gid");
						content = String.format("%s %s邀请您加入车队，请点击<a href='gid:%s'>\"查看详情\"</a>，如有疑问可直接点击手机号码联系车队。",
								groupName, MessageTemplateUtil.phoneNumberWrap(leaderPhone), gid);
						break;
					}
					case 5: // 加入车队
						title = "加入车队";
						ticker = String.format("成功加入车队 %s", sdf.format(new Date()));
						content = String.format("您好！你已成功加入%s车队。",
								objContent.has("groupName") ? objContent.getString("groupName") : "");
						notifyType = Notify_Group_Added;
						break;
					// Cases 6 and 7 leave the title empty and pass the group id into the
					// string-resource template as the phone number.
					case 6: { // 货主收藏
						ticker = "货主收藏了您！";
						String groupName = objContent.has("groupName") ? objContent.getString("groupName") : "";
						content = String.format(context.getString(R.string.COLLECT), groupName, MessageTemplateUtil.phoneNumberWrap(groupId));
						
						// Collect and cancel-collect both send the same "csc" broadcast and set
						// "dcsc" to "1".
						new KHYBroadcastSender(context, "csc").sendMsg();
						SharedPreferenceUtil.setValue("dcsc", "1");
						notifyType = Notify_Group_Added;
						break;
					}
					case 7: { // 货主取消收藏
						ticker = "货主对您取消了收藏";
						notifyType = Notify_Group_Refused;
						String groupName = objContent.has("groupName") ? objContent.getString("groupName") : "";
						content = String.format(context.getString(R.string.CANCEL_COLLECT), groupName, MessageTemplateUtil.phoneNumberWrap(groupId));
						
						new KHYBroadcastSender(context, "csc").sendMsg();
						SharedPreferenceUtil.setValue("dcsc", "1");
						break;
					}
					case 14: // 分成比例修改
						title = "车队修改";
						ticker = String.format("车队分成比例修改 %s", sdf.format(new Date()));
						notifyType = Notify_Group_Update;
						String name = objContent.has("groupName") ? objContent.getString("groupName") : "";
						// optDouble yields NaN for a missing key, and (int)(NaN * 100) is 0, so a
						// missing divide shows as 0%. A divide of 0.25 shows as 25%.
						Double divide = objContent.optDouble("divide");
						String gid1 = objContent.getString("gid");
						
						// Unlike the invitation link, this link's gid is prefixed with "update_".
						content = String.format("%s的分成已修改为%s，点击<a href='gid:%s'>\"查看详情\"</a>",
								name, (divide == null ? 0 : (int)(divide * 100)) + "%" ,"update_" + gid1);
						break;
					default: break;
					}
					// Only the title and ticker reach the notification; the built content goes
					// only to saveMessage.
					if (message.hasNotify) {
						PendingIntent contentIntent = PendingIntent.getActivity(context, notifyType,
								new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						mNotificationUtils.sendNotification(title, ticker, contentIntent);
					}
					saveMessage(message.messageId, message.messageState, groupId, content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
