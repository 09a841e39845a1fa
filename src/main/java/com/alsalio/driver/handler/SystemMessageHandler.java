/*
 * Shows system push messages as notifications and can announce them aloud. handel reparses the
 * message as JSON on the shared serial executor. handlerNewMessage either builds a surcharge text,
 * when chargeType is present, or takes the plain message text; it then picks the tap target and
 * notifies. Spoken messages go through reportMessage, which runs in its own AsyncTask and checks
 * call and ringer state. It either speaks directly or hands off to playRing, which rings a bundled
 * sound a set number of times before speaking.
 */
package com.alsalio.driver.handler;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alsalio.base.http.task.HandelTask;
import com.alsalio.base.utils.MessageTemplateUtil;
import com.alsalio.base.utils.NotificationUtils;
import com.alsalio.base.utils.broadcast.KDMessage;
import com.alsalio.base.utils.broadcast.KDMessageHandler;
import com.alsalio.base.view.activity.WebViewActivity;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.ralretia.common.util.ValidateUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageHandler implements KDMessageHandler{
	/**
	 * Request code shared by every system-message PendingIntent; with FLAG_UPDATE_CURRENT, the
	 * latest message's target replaces earlier ones.
	 */
	private static final int notifyId = 0x10001;
	private static final String TAG = "SystemMessageHandler";
	private Context context;
	private NotificationUtils mNotificationUtils;
	private final int MSG_NEW_NOTICE = 2;
	/**
	 * Created lazily on the first speech and reused afterwards; a speech still running is
	 * cancelled before the next one starts.
	 */
	private OrderSpeak mSpeak;
	
	private SystemMessageHandler(){
		
	}
	
	public SystemMessageHandler(Context context){
		this.context = context;
		this.mNotificationUtils = new NotificationUtils(context);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void handel(KDMessage message){
		SystemMessageTask task = new SystemMessageTask(this);
		task.execute(new HandelTask<KDMessage>(message){
			@Override
			public void run() {
				// The message's string form is parsed as JSON, so its toString must produce JSON
				// text; a parse error is printed and no notification appears.
				handlerNewMessage(mContext.toString());
			}});
	}
	
	private void handlerNewMessage(String s){
		try {
			PendingIntent pt = null;
			JSONObject jsonObject = new JSONObject(s);
			String content = "";
			if(jsonObject.has("chargeType")){//如果消息有chargeType标签则为系统加价消息
				String orderId = jsonObject.getString("orderid");
				String orderNumber = jsonObject.getString("orderNumber");
				String price = jsonObject.getString("price");
				// A missing orderid, orderNumber, price or chargeType throws, which is caught
				// below and drops the whole notification.
				int chargeType = jsonObject.getInt("chargeType");
				String chargeName = "";
				// A chargeType of 1 gives 等待费, 2 gives 系统补贴, and any other value, including 0,
				// gives 放空费.
				if(chargeType == 1)
					chargeName = "等待费";
				else if(chargeType == 2)
					chargeName = "系统补贴";
				else 
					chargeName = "放空费";
				String wrap = MessageTemplateUtil.phoneNumberWrap(context.getString(R.string.CUSTOMER_SERVICE_PHONE));
				content = String.format(context.getString(R.string.SYSTEM_ADD_PRICE), MessageTemplateUtil.OrderNumberWrap(orderId, orderNumber), chargeName,price,wrap); 
				// SYSTEM_ADD_PRICE takes its arguments in this order: order number, charge label,
				// price, service phone.
				content=String.format(context.getString(R.string.SYSTEM_ADD_PRICE),  orderNumber,chargeName,price,context.getString(R.string.CUSTOMER_SERVICE_PHONE)); 
			}else{
				// A missing "message" throws and drops the notification. A missing isSpeak or
				// ringNum defaults to false or 0, so speech without a ringNum is spoken straight
				// away.
				content = jsonObject.getString("message");
				boolean isSpeak = jsonObject.optBoolean("isSpeak");
				int ringNum = jsonObject.optInt("ringNum");
				if(isSpeak){
					reportMessage(jsonObject.optString("speakContent").trim(),ringNum);
				}
			}
			String pageurl = jsonObject.optString("pageurl");
			// An empty or absent pageurl opens MainActivity alone.
			if(TextUtils.isEmpty(pageurl)){
				Intent pageIntent = new Intent(context, MainActivity.class);
				pt = PendingIntent.getActivity(context, notifyId, pageIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			}else{
				Intent pageIntent = new Intent(context, MainActivity.class);
				Intent web = new Intent(context, WebViewActivity.class)
						.putExtra("title", "活动详情").putExtra("url", pageurl);
				// getActivities needs API 11, so older devices fall back to MainActivity alone.
				// Newer ones stack WebViewActivity on top of MainActivity, so going back returns
				// to the main screen.
				if(Build.VERSION.SDK_INT<11){
					pt = PendingIntent.getActivity(context, notifyId, pageIntent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);;
				}else{
					pt = PendingIntent.getActivities(context, notifyId,
							new Intent[] { pageIntent, web }, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				}
			}
			mNotificationUtils.sendNotification("系统消息", content, pt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void reportMessage(String msg,int ringNum){
		AsyncTask<Void, Void, Void> asyncTask=new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... params) {
				TelephonyManager tm=(TelephonyManager)KDApplication.app.getSystemService(KDApplication.app.TELEPHONY_SERVICE);
				AudioManager audioManager = (AudioManager) KDApplication.app.getSystemService(Context.AUDIO_SERVICE);
				// Speech proceeds only when no call is active and the ringer is in normal mode;
				// silent, vibrate or any call state returns at once.
				if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {// 只有在无通话且处于响铃模式时才播报
					if(audioManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT||audioManager.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE){
					return null;
					}
				}else {
					return null;
				}
				if(mSpeak==null){
					mSpeak=new OrderSpeak(KDApplication.app);
				}
				try {
					if(mSpeak.isSpeaking()){
						mSpeak.cancel();
					} 
					// With ringNum above zero, the rings play first and the text is spoken once;
					// otherwise the text is spoken twice in one utterance, joined by "。".
					if(!ValidateUtil.validateEmpty(msg)){
						if(ringNum>0){
							playRing(mSpeak, ringNum,1,msg);
						}else{
							Log.e("VoiceSpeak", "content:"+msg);
							mSpeak.speak(msg+"。"+msg);
						}
					}
				} catch (IllegalStateException|IOException e) {
					e.printStackTrace();
				}
				return null;
			}
			
		};
		asyncTask.execute();
	
	}

	
	/**
	 * Plays neworder.mp3 on the ring stream, then calls itself again from the completion listener
	 * with currCount plus one until currCount reaches ringNum, and only then speaks. For ringNum
	 * 3, the sound plays with currCount 1, 2 and 3, and then speakTxt is spoken once. Each round
	 * uses a fresh MediaPlayer that is released when it finishes.
	 */
	private void playRing(final OrderSpeak mSpeak,final int ringNum,final int currCount,final String speakTxt) throws IOException{
		MediaPlayer mediaPlayer=new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		AssetFileDescriptor descriptor=KDApplication.app.getAssets().openFd("neworder.mp3");
		try {
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		} finally {
			// The asset descriptor is closed whether or not setDataSource succeeds.
			descriptor.close();
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				if(currCount>=ringNum){
					Log.d("VoiceSpeak", "currCount:"+currCount+",ringNum:"+ringNum);
					mSpeak.speak(speakTxt);
				}else{
					try {
						playRing(mSpeak, ringNum, currCount+1,speakTxt);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		mediaPlayer.prepare();
	}


}
