/*
 * Extends the speech engine with a new-order alert. readTextWithRing raises the ring stream to its
 * maximum, plays the bundled neworder.mp3 and, when the chime ends, speaks the given text. speak
 * raises the volume the same way but skips the chime. The earlier ring volume is kept in
 * normalVolumn and restored by stop, which the speech-finished callback passed to init calls; stop
 * also halts playback and vibration. destory drops the player and vibrator, so other methods
 * should not be called after it.
 */
package com.alsalio.driver.handler;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import com.alsalio.driver.R;
import com.alsalio.speech.Speech;

import java.io.IOException;

public class OrderSpeak extends Speech {
	
	MediaPlayer mp;
	Vibrator viberator;
	/**
	 * Timings in milliseconds that alternate off and on, starting with a 0 ms delay.
	 * viberatorPattern(index) repeats from that index, or plays once when index is -1.
	 */
	long[] viberatorPattern = new long[]{0, 600, 300, 600, 300, 1100, 900, 600, 300, 600, 300, 1100, 900, 600, 300, 600, 300, 1100, 900, 600, 300, 600, 300, 1100, 900}; 
	int ringCount;
	Context mContext;
	/**
	 * -2 means no volume has been saved yet; stop restores the volume only when a value above -2
	 * has been captured.
	 */
	private int normalVolumn = -2;
	public OrderSpeak(Context context) {
		super(context);
		init(context, new ISpeech() {
			@Override
			public void speechFinished() {
				stop();
			}
		}, context.getString(R.string.tts_app_id), context.getString(R.string.tts_api_key), context.getString(R.string.tts_secret_key));
		mp = new MediaPlayer();
		mContext = context;
		viberator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * Cancels any running pattern first, so the new pattern replaces it rather than overlapping.
	 */
	public void viberatorPattern(int index) {
		viberator.cancel();
		viberator.vibrate(viberatorPattern, index);
	}
	
	public void cancelViberator() {
		if (viberator != null) {
			viberator.cancel();
		}
	}

	public void stop() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}	
		}
		viberator.cancel();
		this.cancel();
		ringCount = 0;
		if(normalVolumn > -2) {
			try {
		        // From API 23, changing the ring volume needs notification-policy access, so the
		        // restore is tried only when access is granted. A SecurityException is swallowed,
		        // and the volume then stays raised.
		        if(Build.VERSION.SDK_INT < 23) {
		            ((AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, normalVolumn, 0);
		        } else if(Build.VERSION.SDK_INT >= 23) {
		            NotificationManager gNotify = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		            if(gNotify.isNotificationPolicyAccessGranted()) {
		            	((AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, normalVolumn, 0);
		            }
		        }
			} catch (SecurityException exco) {
				
			}
		}
	}
	
	public void destory() {
		mp = null;
		viberator = null;
		this.onDestory();
	}
	
	/**
	 * Stopping first makes isPlaying false, so the reset branch runs and the shared player loads
	 * fileName with the caller's completion listener.
	 */
	public void playFile(String fileName, MediaPlayer.OnCompletionListener listener) {
		try {
			if (mp.isPlaying()) {
				mp.stop();
			}
			if (!mp.isPlaying()) {
				mp.reset();
				mp.setDataSource(fileName);
				mp.setOnCompletionListener(listener);
				mp.prepare();
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		            
		            @Override
		            public void onPrepared(MediaPlayer mp) {
		                // play it, after preparing is complete.
		                mp.start();
		            }
		        });
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void readTextWithRing(final String text) {
		AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		// The volume is saved before it is raised so stop can put it back. For example, a volume
		// of 3 with a maximum of 7 is saved as 3 and set to 7.
		normalVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
		mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
		if (mp.isPlaying()) {
			mp.stop();
		}
		// Cancels any speech still running before the chime starts.
		this.cancel();
		try {
			// A null text skips the chime and, if a callback is set, goes straight to the
			// speech-finished callback.
			if (text == null) {
				if (iSpeech != null) {
					iSpeech.speechFinished();
				}
				return ;
			}
			mp.reset();
			// The stream type is set before setDataSource and prepare so the chime plays on the
			// ring stream whose volume was raised.
			mp.setAudioStreamType(AudioManager.STREAM_RING);
			AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("neworder.mp3");
			mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			// MediaPlayer lets the caller close the descriptor once setDataSource has returned.
			fileDescriptor.close();
			mp.prepare();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The ring volume is already raised and saved, so it is not saved again here.
					cancelViberator();
					cancel();
					// OrderSpeak.super reaches the base speak from inside the anonymous listener.
					OrderSpeak.super.speak(text);
				}
			});
			mp.start();
		} catch (IllegalStateException | IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void speak(String text) {
		// Stops vibration and any running speech before the new utterance starts.
		cancelViberator();
		cancel();
		AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		normalVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
		mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
		super.speak(text);
	}
}
