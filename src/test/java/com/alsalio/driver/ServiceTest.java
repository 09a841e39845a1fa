/*
 * Checks MainService and the receivers around it: starting and stopping with login and logout,
 * position upload on the time tick, the lost-network warning with its recovery notice, and logout
 * on an account-error broadcast. Services and jobs are run through LocationTest's helpers, and
 * notifications, speech and push registration are read through PushTest's. Main-looper time is
 * advanced with idle, so delays such as the thirty-second warning pass without real waiting.
 */
package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.driver.accountsetting.LoginActivity;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.SettingActivity;
import com.alsalio.driver.service.DemoPushService;
import com.alsalio.driver.service.MainService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

/** MainService on login and logout, the time tick, the lost-network warning, the account-error broadcast. */
public class ServiceTest extends AppTest {

    /**
     * The action that starts MainService; stopping it uses the matching SERVICESTOP action.
     */
    private static final String START = "com.alsalio.base.http.service.driver.action.SERVICESTART";

    @Test
    public void loginStartsMainServiceWithPushAndAliasAndLogoutStopsIt() throws Exception {
        MainActivity main = loggedIn();
        // Once MainService runs with the start action, the push service class and alias d1001 must
        // be registered and the alias saved under ufpu.
        ServiceController<MainService> service = LocationTest.runService(START);
        assertEquals(DemoPushService.class, PushTest.recorded("pushService"));
        assertEquals("d1001", PushTest.recorded("alias"));
        assertEquals("d1001", SharedPreferenceUtil.getString("ufpu"));

        main.findViewById(R.id.setting_tv).performClick();
        next(SettingActivity.class).findViewById(R.id.setting_logout).performClick();
        waitFor("logout", () -> !AccountUtil.isLogin());
        // Logout must have sent a stop action, which is delivered to the running service with
        // start id 2 and must make it stop itself.
        service.withIntent(LocationTest.startedService("com.alsalio.base.http.service.driver.action.SERVICESTOP"))
                .startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The registration and saved alias are checked as cleared only after the service is
        // destroyed.
        service.destroy();
        assertNull(PushTest.recorded("pushService"));
        assertNull(PushTest.recorded("alias"));
        assertEquals("", SharedPreferenceUtil.getString("ufpu"));
    }

    private JsonObject serverPosition() {
        synchronized (gate.db()) {
            JsonObject d = gate.db().getAsJsonArray("drivers").get(0).getAsJsonObject();
            // Returns a deep copy so later server writes cannot change what the test compares, and
            // null until the first driver has a position.
            return d.has("position") ? d.getAsJsonObject("position").deepCopy() : null;
        }
    }

    @Test
    public void timeTickWhileLoggedInUploadsThePosition() {
        Application app = RuntimeEnvironment.getApplication();
        loginScreen();
        // While logged out, a tick must start no service.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(100);
        assertNull(shadowOf(app).getNextStartedService());

        loggedIn();
        // Sets the device position that the upload must later report.
        device(30.56, 114.338, "027");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(100);
        // The tick must have started the upload service. Its work is then run as a job, after
        // which the server holds the uploaded latitude.
        LocationTest.runService("com.alsalio.base.http.service.driver.action.SERVICE.UPLOADPOSITION");
        LocationTest.runJob();
        waitFor("position upload", () -> serverPosition() != null);
        assertEquals(30.56, serverPosition().get("lat").getAsDouble(), 1e-9);
    }

    private static void network(boolean connected) {
        // Builds wifi network info in the requested state and sends it on the connectivity
        // broadcast, then lets the main looper run briefly so receivers handle it.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        idle(10);
    }

    @Test
    public void lostNetworkWarnsAfter30SecondsAndRecoveryIsShown() {
        TimeZone zone = TimeZone.getDefault();
        // the device's clock at midday: the warning is silent from 19:00 to 06:00
        int offset = 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            loggedIn();
            LocationTest.runService(START);
            // the current state, as the system's sticky broadcast tells a new receiver
            network(true);
            assertTrue(PushTest.notification("正常运行", "网络连接正常") != null);

            network(false);
            // No warning may appear at 29 seconds, but one must appear by 30.5 seconds, together
            // with the spoken text and the preference key set to 0.
            idle(29000);
            assertNull(PushTest.notification("网络异常", ""));
            idle(1500);
            assertTrue(PushTest.notification("网络异常", "若频繁发生，请对手机进行相关设置") != null);
            assertEquals("货运司机网络异常，请开启应用，并确保相关设置", PushTest.spoken());
            assertEquals("0", SharedPreferenceUtil.getString("isxiaomitipclick"));

            network(true);
            assertTrue(PushTest.notification("正常运行", "网络连接正常") != null);
        } finally {
            // Restores the real default zone even when an assertion fails, so later tests are not
            // shifted.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void accountErrorBroadcastLogsOutToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        loggedIn();
        // Code 1002 must leave the session alone, while 1001 logs out, opens the login screen and
        // sends the stop action to MainService.
        AccountUtil.broadcastAccountError(app, 1002);
        idle(100);
        assertTrue(AccountUtil.isLogin());

        AccountUtil.broadcastAccountError(app, 1001);
        idle(100);
        assertFalse(AccountUtil.isLogin());
        next(LoginActivity.class);
        LocationTest.startedService("com.alsalio.base.http.service.driver.action.SERVICESTOP");
    }
}
