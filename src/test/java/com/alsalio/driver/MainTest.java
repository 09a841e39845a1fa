/*
 * Exercises MainActivity against the gate server: the waiting-batch list with paging and
 * pull-to-refresh, grabbing a batch, the full, half and empty load states, going off and back on
 * work, the drawer's links, the daily announcement, the version check, the GPS prompt, double-back
 * exit and app events. home() logs in and waits until the car state has loaded, and most tests
 * start from it. Server data is read and changed while holding the lock on gate.db();
 * serverDriver() returns copies, while serverBatch() returns live objects. Robolectric neither
 * draws frames nor ends view animations, so frames() and pullToRefresh() do both by hand. quiet()
 * runs the looper for real time where a test checks that something did not happen.
 */
package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.utils.broadcast.KDEvent;
import com.alsalio.base.utils.broadcast.OrderStateEvent;
import com.alsalio.driver.accountsetting.LoginActivity;
import com.alsalio.driver.activity.DriverDetailActivity;
import com.alsalio.driver.activity.GuideActivity;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.SettingActivity;
import com.alsalio.driver.activity.order.CTMSBatchOrderRobDetailList;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.activity.wallet.MyWalletActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Method;
import java.util.Collections;

import gate.GateServer;

/** Home screen jobs: batches waiting, grab, load state, on/off work, drawer, announcement, version check. */
public class MainTest extends AppTest {

    /**
     * The title starts with the on-work prefix only after the car-state reply, so tests begin with
     * the home screen fully loaded.
     */
    private MainActivity home() {
        MainActivity main = loggedIn();
        waitFor("car state", () -> title(main).startsWith("上班中"));
        return main;
    }

    /** Robolectric draws no frames; the drawer slides (computeScroll) only while drawn, as on a device. */
    private static void frames(MainActivity main, long millis) {
        // The decor view must already be laid out: Bitmap.createBitmap rejects a zero width or
        // height.
        View root = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // One draw every 16 ms of looper time, about 60 frames a second; 500 ms gives 32 frames (t
        // = 0, 16, …, 496).
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            root.draw(canvas);
        }
    }

    private static String title(MainActivity main) {
        return text(main.findViewById(R.id.main_title));
    }

    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.myshoplist);
    }

    /**
     * Returns the live server object, not a copy, so callers that change it do so inside their own
     * synchronized block. Returns null when no batch has that number.
     */
    private JsonObject serverBatch(String number) {
        synchronized (gate.db()) {
            for (JsonElement b : gate.db().getAsJsonArray("batches")) {
                if (number.equals(b.getAsJsonObject().get("batchNumber").getAsString())) {
                    return b.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject serverDriver() {
        synchronized (gate.db()) {
            // A deep copy of the first driver, safe to read after the lock is released.
            return gate.db().getAsJsonArray("drivers").get(0).getAsJsonObject().deepCopy();
        }
    }

    @Test
    public void homeListShowsWaitingBatchesAndPullRefreshes() {
        MainActivity main = home();
        RecyclerView list = list(main);
        waitFor("batches", () -> row(list, "B20250301001") != null);
        assertEquals("共3票", text(row(list, "B20250301001").findViewById(R.id.number)));
        assertTrue(row(list, "B20250301002") != null);

        synchronized (gate.db()) {
            // Assigning the batch to another driver takes it out of this driver's waiting list on
            // the next load.
            serverBatch("B20250301002").addProperty("driverUid", "d1003");
        }
        pullToRefresh(main.findViewById(R.id.orderlist_swipe_refresh_layout));
        waitFor("refreshed list", () -> row(list, "B20250301002") == null);
        assertTrue(row(list, "B20250301001") != null);
    }

    /**
     * Drags the list down. The support library hands the refresh to the app's listener at the end of
     * its spinner's view animation, which only a drawn frame ends; Robolectric draws no frames, so
     * the test ends that animation as the frame would.
     */
    private static void pullToRefresh(View swipe) {
        // All events share the down time t. The drag goes from y = 20 down to 600 in 40 px steps,
        // 15 moves in all, then lifts at t + 700. That is far enough for the layout to start
        // refreshing.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(((SwipeRefreshLayout) swipe).isRefreshing());
        // Child 1 is taken as the spinner whose animation end hands the refresh to the app.
        View spinner = ((ViewGroup) swipe).getChildAt(1);
        try {
            // View.onAnimationEnd is protected, so it is reached through reflection with
            // setAccessible.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure fails the test instead of silently skipping the refresh.
            throw new AssertionError(e);
        }
    }

    @Test
    public void emptyListShowsEmptyState() {
        synchronized (gate.db()) {
            // With both seeded batches given to another driver, this driver has nothing waiting.
            serverBatch("B20250301001").addProperty("driverUid", "d1003");
            serverBatch("B20250301002").addProperty("driverUid", "d1003");
        }
        MainActivity main = home();
        View state = main.findViewById(R.id.state_view);
        waitFor("empty state", () -> state.getVisibility() == View.VISIBLE);
        assertEquals("等待指派", text(main.findViewById(R.id.reload_button)));
        // Even empty, the adapter reports one item.
        assertEquals(1, list(main).getAdapter().getItemCount());
    }

    @Test
    public void unreachableServerShowsRetryThatReloads() throws Exception {
        passLogin(loginScreen(), "13800000001", "123456");
        // Waits until MainActivity has been requested, then stops the server before the activity
        // is created, so every home-screen load fails.
        waitFor("main started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        int port = gate.port();
        gate.stop();
        MainActivity main = next(MainActivity.class);
        waitFor("error state", () -> text(main.findViewById(R.id.reload_button)).equals("数据加载有误，点此重试"));
        // The stopped server's sessions are carried into the new server on the same port, so the
        // token the app holds stays valid there.
        JsonObject sessions = gate.db().getAsJsonObject("sessions");
        gate = GateServer.start(port).useAsProxy();
        synchronized (gate.db()) {
            gate.db().add("sessions", sessions);
        }
        // Clicking the state view retries the load, which now succeeds.
        main.findViewById(R.id.state_view).performClick();
        waitFor("batches", () -> row(list(main), "B20250301001") != null);
    }

    @Test
    public void grabBatchAssignsItAndOpensMyTask() {
        MainActivity main = home();
        waitFor("batches", () -> row(list(main), "B20250301001") != null);
        row(list(main), "B20250301001").findViewById(R.id.rob_btn).performClick();
        next(MyTaskActivity.class);
        assertEquals("抢单成功！", toast());
        // The server now assigns the batch to d1001, the logged-in driver.
        assertEquals("d1001", serverBatch("B20250301001").get("driverUid").getAsString());
    }

    @Test
    public void grabTakenByAnotherDriverShowsServerMessage() {
        MainActivity main = home();
        waitFor("batches", () -> row(list(main), "B20250301002") != null);
        synchronized (gate.db()) {
            // The batch goes to another driver after it was listed, so the grab reaches the server
            // and is refused there.
            serverBatch("B20250301002").addProperty("driverUid", "d1003");
        }
        row(list(main), "B20250301002").findViewById(R.id.rob_btn).performClick();
        waitFor("refusal", () -> "该车次已被其他司机抢走".equals(toast()));
        // A refused grab starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void batchOrdersShowBeforeGrabbing() {
        MainActivity main = home();
        waitFor("batches", () -> row(list(main), "B20250301001") != null);
        row(list(main), "B20250301001").performClick();
        CTMSBatchOrderRobDetailList detail = next(CTMSBatchOrderRobDetailList.class);
        RecyclerView orders = (RecyclerView) detail.findViewById(R.id.myshoplist);
        waitFor("orders", () -> orders.getAdapter().getItemCount() == 3);
        // Opening the details does not grab: the batch's driverUid stays empty.
        assertEquals("", serverBatch("B20250301001").get("driverUid").getAsString());
    }

    @Test
    public void batchOrdersLoadMoreByPage() {
        synchronized (gate.db()) {
            // Keeps the last order of batch B20250301001; if none existed, first would be null and
            // deepCopy would throw.
            JsonArray orders = gate.db().getAsJsonArray("orders");
            JsonObject first = null;
            for (JsonElement o : orders) {
                if ("B20250301001".equals(o.getAsJsonObject().get("batchNumber").getAsString())) {
                    first = o.getAsJsonObject();
                }
            }
            // 52 copies with order ids Z100 to Z151. Together with the batch's 3 seeded orders
            // that makes 55: a first page of 50, then 5 more.
            for (int i = 0; i < 52; i++) {
                JsonObject copy = first.deepCopy();
                copy.addProperty("orderid", "Z" + (100 + i));
                orders.add(copy);
            }
        }
        MainActivity main = home();
        waitFor("batches", () -> row(list(main), "B20250301001") != null);
        row(list(main), "B20250301001").performClick();
        CTMSBatchOrderRobDetailList detail = next(CTMSBatchOrderRobDetailList.class);
        RecyclerView orders = (RecyclerView) detail.findViewById(R.id.myshoplist);
        waitFor("first page", () -> orders.getAdapter().getItemCount() == 50);
        // Scrolling far past the end triggers loading the next page.
        orders.scrollBy(0, 100000);
        waitFor("second page", () -> orders.getAdapter().getItemCount() == 55);
    }

    @Test
    public void loadStateFullThenEmpty() {
        MainActivity main = home();
        // The fab opens the status switch; 400 ms lets its animation finish.
        main.findViewById(R.id.fab).performClick();
        idle(400);
        assertEquals(View.VISIBLE, main.findViewById(R.id.status_switch).getVisibility());
        main.findViewById(R.id.btn_full).performClick();
        waitFor("full", () -> title(main).equals("上班中—满载"));
        // 600 ms lets the state change reach the server before reading carState.
        idle(600);
        assertEquals(1, serverDriver().get("carState").getAsInt());
        assertEquals("您已满载", text(main.findViewById(R.id.reload_button)));

        main.findViewById(R.id.fab).performClick();
        idle(400);
        main.findViewById(R.id.btn_empty).performClick();
        waitFor("empty", () -> title(main).equals("上班中—空载"));
        assertEquals(0, serverDriver().get("carState").getAsInt());
    }

    @Test
    public void halfLoadAsksWeightAndVolume() {
        MainActivity main = home();
        main.findViewById(R.id.fab).performClick();
        idle(400);
        main.findViewById(R.id.btn_half).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((TextView) input.findViewById(R.id.input_weight)).setText("1.5");
        ((TextView) input.findViewById(R.id.input_volume)).setText("2");
        // Confirming with both fields filled closes the dialog and sends the half-load state.
        input.findViewById(R.id.right_button).performClick();
        assertFalse(input.isShowing());
        waitFor("half", () -> title(main).equals("上班中—半载"));
        idle(600);
        JsonObject driver = serverDriver();
        assertEquals(2, driver.get("carState").getAsInt());
        assertEquals(1.5, driver.get("weight").getAsDouble(), 0);
        assertEquals(2.0, driver.get("volume").getAsDouble(), 0);
        // Weight 1.5 and volume 2 appear with three decimals each in the status text.
        assertEquals("您处于半载状态\n1.500吨2.000方", text(main.findViewById(R.id.reload_button)));
    }

    @Test
    public void halfLoadDialogKeepsAnEmptyField() {
        MainActivity main = home();
        main.findViewById(R.id.fab).performClick();
        idle(400);
        main.findViewById(R.id.btn_half).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.input_weight)).setText("1.5");
        // Confirming with the volume empty keeps the dialog open and the typed weight in place.
        input.findViewById(R.id.right_button).performClick();
        assertTrue(input.isShowing());
        assertEquals("1.5", text(input.findViewById(R.id.input_weight)));
        // For a full second nothing may reach the server: carState stays 0 and the title stays
        // empty-load.
        quiet(1000);
        assertEquals(0, serverDriver().get("carState").getAsInt());
        assertEquals("上班中—空载", title(main));
    }

    @Test
    public void offWorkFromDrawerAndBackOnWorkFromPanel() {
        MainActivity main = home();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.scroll_ll);
        main.findViewById(R.id.to_user_center).performClick();
        // The drawer only slides while frames are drawn, so frames drive it open.
        frames(main, 500);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.off_work).performClick();
        // The title changes at once, before the server has replied.
        assertEquals("已下班", title(main));
        // carState 3 with isOnline false is how the server records off work.
        waitFor("off work", () -> serverDriver().get("carState").getAsInt() == 3);
        // Further frames let the drawer close again after going off work.
        frames(main, 1000);
        assertFalse(serverDriver().get("isOnline").getAsBoolean());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        View panel = main.findViewById(R.id.welcome_rl);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.off_work).getVisibility());

        // An upward swipe on the off-work panel, from y = 350 to 20 within 150 ms, puts the driver
        // back on work.
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 350, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 20, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 20, 0));
        idle(400);
        waitFor("on work", () -> title(main).equals("上班中—空载"));
        idle(1000);
        // Back on work, the server has carState 0 and isOnline true, and the panel is hidden
        // again.
        assertEquals(0, serverDriver().get("carState").getAsInt());
        assertTrue(serverDriver().get("isOnline").getAsBoolean());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.off_work).getVisibility());
    }

    @Test
    public void drawerOpensItsScreens() {
        MainActivity main = home();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.scroll_ll);
        main.findViewById(R.id.to_user_center).performClick();
        frames(main, 500);
        // The drawer shows the logged-in phone number.
        assertEquals("13800000001", text(main.findViewById(R.id.slide_phone_tv)));
        main.findViewById(R.id.account_layout).performClick();
        next(MyWalletActivity.class);
        main.findViewById(R.id.to_driver_detail_view).performClick();
        next(DriverDetailActivity.class);
        main.findViewById(R.id.guide_layout).performClick();
        next(GuideActivity.class);
        main.findViewById(R.id.setting_tv).performClick();
        next(SettingActivity.class);
        // The close button slides the drawer shut, again driven by frames.
        main.findViewById(R.id.close_user_ib).performClick();
        frames(main, 500);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    /** Runs the main looper for a while in which something must not happen. */
    private static void quiet(long millis) {
        // Wall-clock time rather than looper time, so replies from server threads get a real
        // chance to arrive; each pass runs 20 ms of looper time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(20);
        }
    }

    @Test
    public void announcementShowsOncePerDay() {
        String title = "关于运费结算时间调整的通知";
        home();
        waitFor("announcement", () -> dialog(title) != null);
        Dialog shown = dialog(title);
        assertTrue(text(shown.findViewById(R.id.message)).contains("每周三统一审核"));
        // The right button dismisses the announcement.
        shown.findViewById(R.id.right_button).performClick();
        assertNull(dialog(title));

        // A second home screen on the same day must not show the announcement within 2 s.
        Robolectric.buildActivity(MainActivity.class).setup();
        quiet(2000);
        assertNull(dialog(title));

        // a record from another day shows it again
        String key = "annocmtDate" + SharedPreferenceUtil.getString("userId");
        // The key is annocmtDate plus the phone. n % 365 + 1 always changes a stored value from 1
        // to 365: 60 becomes 61 and 365 becomes 1. The stored day therefore no longer matches.
        SharedPreferenceUtil.setValue(key, "" + (Integer.parseInt(SharedPreferenceUtil.getString(key)) % 365 + 1));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("announcement next day", () -> dialog(title) != null);
    }

    /** ContextUtil.isForeground asks the running tasks, which the host reports. */
    private static void appInFront() {
        // One running task with MainActivity on top, so the app counts itself as in the foreground
        // and shows the update dialog.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void newerVersionOffersUpdateAndHandsItToTheDownloader() {
        appInFront();
        MainActivity main = home();
        waitFor("update dialog", () -> dialog("立即升级") != null);
        Dialog update = dialog("立即升级");
        assertTrue(text(update.findViewById(R.id.message)).contains("优化扫码装货流程"));
        update.findViewById(R.id.right_button).performClick();

        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(dm);
        // Exactly one download was requested. The first row of the query gives its id, which leads
        // to the request whose URI and destination file are checked.
        assertEquals(1, downloads.getRequestCount());
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals("http://h5.freight.example/download/ctms-driver-2.4.0.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/ctms-driver.apk"));

        // After the download is queued, the latest dialog is the download progress, labelled with
        // the new version.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("版本2.4.0", text(progress.findViewById(R.id.downloading_version)));
    }

    @Test
    public void cancellingForcedUpdateClosesMain() {
        synchronized (gate.db()) {
            // isForceUpdate 1 turns the offer into the forced kind, whose cancel button closes the
            // home screen.
            gate.db().getAsJsonObject("version").addProperty("isForceUpdate", 1);
        }
        appInFront();
        MainActivity main = home();
        waitFor("forced update dialog", () -> dialog("重要升级") != null);
        dialog("重要升级").findViewById(R.id.left_button).performClick();
        idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void gpsOffAsksToOpenLocationSettings() {
        LoginActivity login = loginScreen();
        // GPS is turned off before login, so the home screen's check finds it disabled.
        shadowOf((LocationManager) login.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        passLogin(login, "13800000001", "123456");
        next(MainActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请开启GPS定位？", shadowOf(prompt).getMessage().toString());
        // The positive button opens the system location settings.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = home();
        // The first Back only shows the toast. A second press, here 100 ms later, finishes the
        // activity.
        pressBack(main);
        idle(100);
        assertEquals("再按一次返回键退出程序", toast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void appointedOrderEventShowsOneDialogThatOpensMyTask() {
        MainActivity main = home();
        String title = "我的任务中有新的直接指派订单，请立即查看";
        OrderStateEvent event = new OrderStateEvent();
        // The same event is posted twice, yet only one dialog may show.
        event.setEventOrderState(32768);
        ((KDApplication) main.getApplication()).postEvent(event);
        ((KDApplication) main.getApplication()).postEvent(event);
        idle(100);
        assertEquals(1, dialogs(title).size());
        // The dialog's right button opens the task screen.
        dialog(title).findViewById(R.id.right_button).performClick();
        next(MyTaskActivity.class);
    }

    @Test
    public void forcedOfflineEventShowsDialogThatReturnsToLogin() {
        MainActivity main = home();
        ((KDApplication) main.getApplication()).postEvent(new KDEvent() {
            @Override
            public int getState() {
                // An event whose state is 8 makes the home screen show the forced-offline dialog.
                return 8;
            }
        });
        idle(1000);
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals("您的账号在另一终端登录，您被迫下线", text(offline.findViewById(R.id.message)));
        offline.findViewById(R.id.right_button).performClick();
        // The login screen replaces the whole task, so Back leads to none of the logged-out screens.
        int flags = screen(LoginActivity.class).getIntent().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The home screen finishes as well, so it does not stay under the login screen.
        assertTrue(main.isFinishing());
    }
}
