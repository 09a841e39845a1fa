package com.alsalio.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * Speaks text with the platform's TextToSpeech engine. The ISpeech given to init hears when an
 * utterance has been spoken to its end (or failed), on the main thread; cancel stops speaking
 * without that call.
 */
public class Speech {

    public interface ISpeech {
        void speechFinished();
    }

    protected ISpeech iSpeech;

    private TextToSpeech mTts;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Text asked for before the engine was ready; spoken once it is.
     */
    private String mPendingText;
    private boolean mSpeaking;
    private int mUtteranceCount;
    private boolean mInitDone;

    public Speech(Context context) {
    }

    /**
     * appId, apiKey and secretKey are the credentials of a cloud speech engine; the platform engine
     * used here needs none.
     */
    public void init(Context context, ISpeech iSpeech, String appId, String apiKey, String secretKey) {
        this.iSpeech = iSpeech;
        mInitDone = false;
        mTts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                mInitDone = true;
                String text = mPendingText;
                mPendingText = null;
                if (status == TextToSpeech.SUCCESS) {
                    mTts.setLanguage(Locale.CHINESE);
                    if (text != null) {
                        say(text);
                    }
                } else if (text != null) {
                    finished(String.valueOf(mUtteranceCount));
                }
            }
        });
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                finished(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                finished(utteranceId);
            }
        });
    }

    public void speak(String text) {
        if (mTts == null) {
            return;
        }
        mSpeaking = true;
        say(text);
    }

    private void say(String text) {
        String utteranceId = String.valueOf(++mUtteranceCount);
        // Before the engine is bound speak fails; the text then waits for onInit.
        if (mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId) == TextToSpeech.ERROR) {
            if (mInitDone) {
                finished(utteranceId);
            } else {
                mPendingText = text;
            }
        }
    }

    /**
     * Only the end of the latest utterance counts, so one that was cancelled or replaced is ignored.
     */
    private void finished(final String utteranceId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mSpeaking || !utteranceId.equals(String.valueOf(mUtteranceCount))) {
                    return;
                }
                mSpeaking = false;
                if (iSpeech != null) {
                    iSpeech.speechFinished();
                }
            }
        });
    }

    public void cancel() {
        mSpeaking = false;
        mPendingText = null;
        if (mTts != null) {
            mTts.stop();
        }
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    public void onDestory() {
        cancel();
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }
    }
}
