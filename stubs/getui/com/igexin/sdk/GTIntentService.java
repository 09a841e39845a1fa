// Stand-in for the getui push SDK (not served for a JVM): the service whose callbacks receive
// pushes. Here the host (a test or the start command) calls them directly on the app's subclass.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A transparent message with its payload. */
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
    }

    public void onReceiveClientId(Context context, String clientId) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage message) {
    }

    public void onReceiveServicePid(Context context, int pid) {
    }
}
