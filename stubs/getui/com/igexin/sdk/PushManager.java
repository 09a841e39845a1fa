// Stand-in for the getui push SDK (not served for a JVM; it needs its native library, its own
// process and getui's servers): a host stand-in that only records what the app asks for. A push
// arrives when the host (a test or the start command) calls the app's GTIntentService subclass with
// a GTTransmitMessage.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /** What the app registered, read by the host (e.g. a test through reflection). */
    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;
    private String alias;
    private final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> serviceClass) {
        pushService = serviceClass;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
    }

    /** Pushes are then addressed to this alias (the user). */
    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return alias != null && !alias.isEmpty();
    }

    /** Push stops until the next initialize. */
    public void stopService(Context context) {
        pushService = null;
        alias = null;
    }

    /** Records the receipt "taskId/messageId/actionId". */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }
}
