/*
 * Drives the account screens against the gate server: password and SMS-code login, registration,
 * password reset, checks made before any request, offline and server-down failures, replies that
 * arrive after the screen closed, and launches through KDLaunch with a kept, rejected or reloaded
 * session. Tests change the gate server's JSON data while holding the lock on gate.db(), then act
 * on the screens. Results are read from AccountUtil, SharedPreferenceUtil, the next started
 * activity and the last toast. Replies come back off the main thread, so checks that follow a
 * request wait with waitFor.
 */
package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.driver.accountsetting.FindPasswordActivity;
import com.alsalio.driver.accountsetting.LoginActivity;
import com.alsalio.driver.accountsetting.RegisterStep1Activity;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.setting.DriverInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Account jobs against the replacement server. */
public class LoginTest extends AppTest {

    @Test
    public void passwordLoginStoresLoginAndOpensMain() {
        passLogin(loginScreen(), "13800000001", "123456");
        next(MainActivity.class);
        assertTrue(AccountUtil.isLogin());
        // The name comes from the first seeded driver record on the server.
        assertEquals("张建国", AccountUtil.getCurrDriver().getDriverName());
    }

    @Test
    public void driverWithoutNameGoesToDriverInfo() {
        // This account's driver record has no name, so login leads to the driver info screen
        // instead of the home screen.
        passLogin(loginScreen(), "13800000002", "abc12345");
        next(DriverInfoActivity.class);
    }

    @Test
    public void userWithoutDriverRecordIsNotTakenForTheLastDriver() {
        // loggedIn() leaves a driver stored locally; the loop then removes every server driver
        // whose uid is d1003. It walks backwards so a removal never shifts an index still to be
        // visited.
        loggedIn();
        synchronized (gate.db()) {
            JsonArray drivers = gate.db().getAsJsonArray("drivers");
            for (int i = drivers.size() - 1; i >= 0; i--) {
                if ("d1003".equals(drivers.get(i).getAsJsonObject().get("uid").getAsString())) {
                    drivers.remove(i);
                }
            }
        }
        // The login screen logs the last driver out; the server sends the next user no driver.
        passLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13900000003", "qwe123");
        // Without a driver record for the new user, getCurrDriver must be null rather than the
        // previously stored driver.
        next(DriverInfoActivity.class);
        assertNull(AccountUtil.getCurrDriver());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = loginScreen();
        passLogin(login, "13800000001", "654321");
        // The toast appears only once the server's refusal has come back, hence the wait.
        waitFor("error tip", () -> toast() != null);
        assertEquals("手机号或密码错误", toast());
        assertFalse(AccountUtil.isLogin());
    }

    @Test
    public void phoneIsCheckedBeforeSending() {
        LoginActivity login = loginScreen();
        // "12345" fails the format check and "" fails the empty check. Both set the error on the
        // TextInputLayout without sending anything.
        passLogin(login, "12345", "123456");
        TextInputLayout phone = (TextInputLayout) login.findViewById(R.id.activity_login_input_userid);
        assertEquals("手机号码格式不正确", phone.getError().toString());
        passLogin(login, "", "123456");
        assertEquals("手机号码不能为空", phone.getError().toString());
        // One second of looper time gives any delayed navigation its chance; no activity may have
        // been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void transportFailuresShowTheirMessages() {
        LoginActivity login = loginScreen();
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline before it sends
        // anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        passLogin(login, "13800000001", "123456");
        waitFor("offline tip", () -> "网络不可用，请检查网络设置".equals(toast()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The network is restored and the server is stopped, so the second attempt fails at the
        // connection rather than at the offline check.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        gate.stop();
        passLogin(login, "13800000001", "123456");
        waitFor("server down tip", () -> "服务器繁忙或网络超时，请稍后重试".equals(toast()));
        assertFalse(AccountUtil.isLogin());
    }

    @Test
    public void replyToAClosedScreenIsDropped() {
        // Set before building LoginActivity directly, as storedIdsWithoutLoginReloadTheUser does
        // too.
        SharedPreferenceUtil.setValue("firstEnter", "1");
        org.robolectric.android.controller.ActivityController<LoginActivity> screen =
                Robolectric.buildActivity(LoginActivity.class).setup();
        synchronized (gate.db()) {
            // holds the reply until the screen is gone
            passLogin(screen.get(), "13800000001", "123456");
            // The screen is destroyed while the lock is still held. Once the block exits, the
            // reply arrives at a screen that is gone.
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The login itself is still stored, but no next screen may be started for the closed
        // screen.
        waitFor("login stored", AccountUtil::isLogin);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void smsCodeLoginWithCountdown() {
        LoginActivity login = loginScreen();
        // Switches the screen to the SMS-code form; idling lets the switch take effect before
        // typing.
        login.findViewById(R.id.change_login_way).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.code_login_userid, "13800000001");
        TextView ask = (TextView) login.findViewById(R.id.code_login_get_authcode);
        ask.performClick();
        waitFor("countdown", () -> ask.getText().toString().endsWith("s"));
        // A label such as "118s" becomes 118 once the "s" is stripped. The range 110–120, both
        // excluded, shows the countdown started near 120 and has ticked at least once.
        int left = Integer.parseInt(ask.getText().toString().replace("s", ""));
        assertTrue(left > 110 && left < 120);
        assertFalse(ask.isEnabled());
        // gate.authCode returns the code the server issued for that phone, standing in for reading
        // the SMS.
        type(login, R.id.code_login_password, gate.authCode("13800000001"));
        login.findViewById(R.id.code_login_btn).performClick();
        next(MainActivity.class);
        assertTrue(AccountUtil.isLogin());
    }

    @Test
    public void registerThenLogIn() {
        loginScreen().findViewById(R.id.pass_login_register).performClick();
        RegisterStep1Activity register = next(RegisterStep1Activity.class);
        type(register, R.id.register_phone, "13700000009");
        register.findViewById(R.id.register_get_authcode).performClick();
        waitFor("sms code", () -> gate.authCode("13700000009") != null);
        type(register, R.id.register_auth_code, gate.authCode("13700000009"));
        type(register, R.id.find_pwd_new_password, "road2025");
        type(register, R.id.repeat_new_password, "road2025");
        register.findViewById(R.id.next_btn).performClick();
        next(DriverInfoActivity.class);
        // The server now holds a user whose userid is the registered phone.
        assertTrue(serverHasUser("13700000009"));

        // The login screen logs the new session out, and the new driver logs in again.
        passLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13700000009", "road2025");
        next(DriverInfoActivity.class);
        assertTrue(AccountUtil.isLogin());
        // The userId preference holds the phone number of whoever logged in last.
        assertEquals("13700000009", SharedPreferenceUtil.getString("userId"));
    }

    @Test
    public void resetPasswordThenLogIn() {
        loginScreen().findViewById(R.id.pass_login_find_pwd).performClick();
        FindPasswordActivity find = next(FindPasswordActivity.class);
        type(find, R.id.register_phone, "13800000001");
        find.findViewById(R.id.register_get_authcode).performClick();
        waitFor("sms code", () -> gate.authCode("13800000001") != null);
        type(find, R.id.register_auth_code, gate.authCode("13800000001"));
        type(find, R.id.find_pwd_new_password, "newpass9");
        type(find, R.id.repeat_new_password, "newpass9");
        find.findViewById(R.id.next_btn).performClick();
        // The reset screen finishes itself once the server accepts the new password.
        waitFor("reset", find::isFinishing);

        LoginActivity login = loginScreen();
        // The old password must now be refused, shown as a toast, before the new one is tried.
        passLogin(login, "13800000001", "123456");
        waitFor("old password refused", () -> toast() != null);
        passLogin(login, "13800000001", "newpass9");
        next(MainActivity.class);
    }

    @Test
    public void resumeChecksTokenAndOpensMain() {
        passLogin(loginScreen(), "13800000001", "123456");
        next(MainActivity.class);
        // KDLaunch with a stored session skips the login screen and opens MainActivity.
        Robolectric.buildActivity(KDLaunch.class).setup();
        MainActivity main = next(MainActivity.class);
        // the kept session works: the main screen loads its car state, and the user stays logged in
        TextView title = (TextView) main.findViewById(R.id.main_title);
        // The title only starts with the on-work prefix after the car-state request succeeds,
        // which proves the kept token was accepted.
        waitFor("car state", () -> title.getText().toString().startsWith("上班中"));
        assertTrue(AccountUtil.isLogin());
    }

    @Test
    public void rejectedTokenLogsOut() {
        passLogin(loginScreen(), "13800000001", "123456");
        next(MainActivity.class);
        synchronized (gate.db()) {
            // Emptying the server's sessions makes the stored token unknown to it, so KDLaunch's
            // token check fails.
            gate.db().getAsJsonObject("sessions").entrySet().clear();
        }
        Robolectric.buildActivity(KDLaunch.class).setup();
        next(LoginActivity.class);
        assertFalse(AccountUtil.isLogin());
        // The rejected token preference is cleared to an empty string.
        assertEquals("", SharedPreferenceUtil.getString("ttkkeee"));
    }

    @Test
    public void storedIdsWithoutLoginReloadTheUser() {
        // A server session for d1001 whose deadline, in seconds, lies one hour ahead: current
        // millis / 1000 + 3600.
        com.google.gson.JsonObject session = new com.google.gson.JsonObject();
        session.addProperty("uid", "d1001");
        session.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        synchronized (gate.db()) {
            gate.db().getAsJsonObject("sessions").add("0123456789abcdef", session);
        }
        SharedPreferenceUtil.setValue("firstEnter", "1");
        // Stores the same token, uid and phone the session above was made for, but no user object.
        SharedPreferenceUtil.setValue("ttkkeee", "0123456789abcdef");
        SharedPreferenceUtil.setValue("uid", "d1001");
        SharedPreferenceUtil.setValue("userId", "13800000001");
        // the app starts again with these stored ids and no stored user
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(AccountUtil.isLogin());
        Robolectric.buildActivity(KDLaunch.class).setup();
        next(MainActivity.class);
        assertEquals("张建国", AccountUtil.getCurrDriver().getDriverName());
    }

    /**
     * Linear scan of the server's users under the db lock; true at the first userid equal to the
     * phone.
     */
    private boolean serverHasUser(String phone) {
        synchronized (gate.db()) {
            for (JsonElement user : gate.db().getAsJsonArray("users")) {
                if (phone.equals(user.getAsJsonObject().get("userid").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }
}
