/*
 * Drives the app's push handling end to end by building the intent service, feeding it transmit
 * messages, and checking the notifications, dialogs, speech, login state and feedback that follow.
 * push wraps a body with message and delivers it. notification and awaitNotification search the
 * shadow notification manager by title and text prefix, and screenOf reads which activity a
 * notification opens. recorded reads private fields of the PushManager singleton by reflection, so
 * tests can see what the app reported. Each test first sets the login state with loggedIn or
 * loginScreen before pushing.
 */
package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.view.activity.WebViewActivity;
import com.alsalio.driver.accountsetting.LoginActivity;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.service.DemoIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;

/** Each push kind as the push service hands it to the app's DemoIntentService. */
public class PushTest extends AppTest {

    /** The host's part: the push service delivers a payload to the app's intent service. */
    private static void push(String payload) {
        // Each call builds a new service instance and runs its onCreate before the message is
        // handed over.
        DemoIntentService service = Robolectric.buildService(DemoIntentService.class).create().get();
        // The service passes itself as the context, and the payload bytes use the platform default
        // charset. The task and message ids given here show up again in the recorded feedback the
        // tests check.
        service.onReceiveMessageData(service, new GTTransmitMessage("appid", "task1", "msg1", payload.getBytes(),
                "com.alsalio.driver", "cid1"));
    }

    private static String message(String name, String body) {
        // The body is spliced in raw, so it must already be valid JSON; for example message("X",
        // "{}") gives {"name":"X","hasNotify":true,"messageId":1,"body":{}}.
        return "{\"name\":\"" + name + "\",\"hasNotify\":true,\"messageId\":1,\"body\":" + body + "}";
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static Notification notification(String title, String text) {
        // Returns the first posted notification whose title matches exactly and whose text starts
        // with the given prefix. String.valueOf turns a missing title or text into "null" instead
        // of failing, and an empty prefix matches any text under that title.
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (title.equals(String.valueOf(shadowOf(n).getContentTitle()))
                    && String.valueOf(shadowOf(n).getContentText()).startsWith(text)) {
                return n;
            }
        }
        return null;
    }

    static Notification awaitNotification(String title, String text) {
        // Polls until a match is posted, then looks it up again so the caller gets the
        // notification itself.
        waitFor(title + " " + text, () -> notification(title, text) != null);
        return notification(title, text);
    }

    private static String screenOf(Notification n) {
        // Reads the component of the intent saved in the notification's pending intent, which is
        // the activity a tap would open; a notification without a content intent fails here.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    /** What the push stand-in recorded (read as the host). */
    static Object recorded(String field) throws Exception {
        // getDeclaredField finds only fields declared on PushManager itself, and setAccessible
        // lets private ones be read from the singleton instance.
        Field f = PushManager.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(PushManager.getInstance());
    }

    private static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is no longer showing; otherwise the text
        // of its title view, which requires the layout to have that TextView id.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.title)).getText().toString();
    }

    private static void quiet(long millis) throws InterruptedException {
        // Sleeps in real time so background threads can run, then advances the main looper's clock
        // by the same span so delayed work posted within it runs.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void orderStatePushesNotifyNewOrderAndShowAppointedOrder() throws Exception {
        loggedIn();
        // State 2 with an order id must post a new-order notification opening the task list and
        // record feedback of the task id, the message id and 90001.
        push(message("OrderStateMessage", "{\"state\":2,\"orderid\":\"O2500009\"}"));
        Notification order = awaitNotification("订单已改变", "获得一条新订单");
        assertEquals(MyTaskActivity.class.getName(), screenOf(order));
        assertEquals("[task1/msg1/90001]", recorded("feedback").toString());

        // State 200 is checked only through the dialog whose title holds the appointed-order
        // prompt.
        push(message("OrderStateMessage", "{\"state\":200}"));
        waitFor("appointed order dialog", () -> "我的任务中有新的直接指派订单，请立即查看".equals(dialogTitle()));
    }

    @Test
    public void forcedOfflinePushLogsOutOnlyTheNamedDevice() throws Exception {
        loggedIn();
        // A token that is not this device's must leave the account logged in through a second of
        // quiet time.
        push(message("UserStateMessage", "{\"op\":1,\"receiverTokens\":[\"another-device\"]}"));
        quiet(1000);
        assertTrue(AccountUtil.isLogin());

        // This device's own auth token forces logout, posts a notification that opens the login
        // screen, and about a second later shows a reminder dialog carrying the same text.
        push(message("UserStateMessage", "{\"op\":1,\"receiverTokens\":[\"" + AccountUtil.getAuthToken() + "\"]}"));
        Notification offline = awaitNotification("被迫下线", "您的账号在另一终端登录，您被迫下线");
        assertFalse(AccountUtil.isLogin());
        assertEquals(LoginActivity.class.getName(), screenOf(offline));
        quiet(1100);
        assertEquals("提醒", dialogTitle());
        assertEquals("您的账号在另一终端登录，您被迫下线",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void noticePushLogsOutTheNamedDevice() {
        loggedIn();
        // The notice kind with op 1 and this device's token must take the same logout path as the
        // forced-offline push.
        push(message("NoticeMessage", "{\"op\":1,\"receiverTokens\":[\"" + AccountUtil.getAuthToken() + "\"]}"));
        Notification offline = awaitNotification("被迫下线", "您的账号在另一终端登录，您被迫下线");
        assertFalse(AccountUtil.isLogin());
        assertEquals(LoginActivity.class.getName(), screenOf(offline));
    }

    @Test
    public void teamPushesNotifyInviteAndShipperCollect() {
        loggedIn();
        // Here content is a JSON object encoded as an escaped string, and op 1 must post a team
        // invite that opens the main screen.
        push(message("GroupOpMessage", "{\"op\":1,\"groupId\":\"g1\",\"content\":\"{\\\"gid\\\":\\\"g1\\\"}\"}"));
        // The prefix ends with a space, so the notification text must continue past the invite
        // phrase.
        Notification invite = awaitNotification("车队邀请", "邀请加入车队 ");
        assertEquals(MainActivity.class.getName(), screenOf(invite));

        // Op 6 must post a notification with an empty title and store "1" under the preference key
        // dcsc.
        push(message("GroupOpMessage", "{\"op\":6,\"groupId\":\"13900000009\",\"content\":\"{}\"}"));
        awaitNotification("", "货主收藏了您！");
        assertEquals("1", SharedPreferenceUtil.getString("dcsc"));
    }

    @Test
    public void systemMessagePushNotifiesSpeaksAndOpensItsPage() {
        loggedIn();
        push(message("SystemMessage", "{\"message\":\"Settlement moves to Wednesday\",\"isSpeak\":true,"
                + "\"speakContent\":\" Settlement \",\"pageurl\":\"http://h5.freight.example/activity/7\"}"));
        Notification system = awaitNotification("系统消息", "Settlement moves to Wednesday");
        // getSavedIntents gives the stacked intents, so index 0 is the main screen underneath and
        // index 1 is the web page on top, carrying title and url extras.
        Intent[] pages = shadowOf(system.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), pages[0].getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), pages[1].getComponent().getClassName());
        assertEquals("活动详情", pages[1].getStringExtra("title"));
        assertEquals("http://h5.freight.example/activity/7", pages[1].getStringExtra("url"));
        // The spoken text is expected to be the trimmed speakContent, then a Chinese full stop,
        // then the trimmed speakContent again. The spaces around Settlement in the payload test
        // the trimming.
        waitFor("speech", () -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && "Settlement。Settlement".equals(spoken()));

        // A chargeType 1 message has no message text, so the notification text must be built from
        // the order number and price, here N9 and 30.
        push(message("SystemMessage", "{\"chargeType\":1,\"orderid\":\"O2500009\",\"orderNumber\":\"N9\",\"price\":\"30\"}"));
        awaitNotification("系统消息", "订单N9获得等待费30元，如有疑问请联系客服400-000-0000");
    }

    static String spoken() {
        // Callers must make sure an instance exists first, which is why the speech wait checks for
        // one before calling.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void logFilePushUploadsTheLog() {
        loggedIn();
        // The payload is a bare string rather than a JSON envelope.
        push("sendLogFile");
        waitFor("log upload", () -> {
            // The gate's db is read while holding its monitor. The upload counts once any stored
            // object key contains both /applog/ and the logged-in number followed by an
            // underscore.
            synchronized (gate.db()) {
                return gate.db().has("ossObjects") && gate.db().getAsJsonObject("ossObjects").keySet().stream()
                        .anyMatch(k -> k.contains("/applog/") && k.contains("/13800000001_"));
            }
        });
    }

    @Test
    public void pushWhileLoggedOutIsDropped() throws Exception {
        // With the login screen up and no session, the same order push must post nothing, while
        // feedback is still recorded.
        loginScreen();
        push(message("OrderStateMessage", "{\"state\":2,\"orderid\":\"O2500009\"}"));
        quiet(1000);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertEquals("[task1/msg1/90001]", recorded("feedback").toString());
    }
}
