/*
 * Robolectric tests that drive the logged-in driver app through its side drawer and the screens it
 * opens: wallet, profile and teams, verification, driver info, settings, the guide, a web page and
 * the promoter list. home() logs in and waits for the main screen, and drawer() reuses that screen
 * through the shared field main, slides the drawer open and taps an item. Many tests first change
 * the JSON store that gate.db() returns, then act on the screens and check both the views and that
 * store, through server() and inBucket(). Every read or write of the store locks on the store
 * object.
 */
package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.view.activity.WebViewActivity;
import com.alsalio.driver.accountsetting.LoginActivity;
import com.alsalio.driver.activity.ContactListActivity;
import com.alsalio.driver.activity.DiagnoseActivity;
import com.alsalio.driver.activity.DriverDetailActivity;
import com.alsalio.driver.activity.GuideActivity;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.SettingActivity;
import com.alsalio.driver.activity.TeamInfoActivity;
import com.alsalio.driver.activity.order.ordersearch.OrderSearchActivity;
import com.alsalio.driver.activity.setting.DriverInfoActivity;
import com.alsalio.driver.activity.setting.PhoneSettingIndex;
import com.alsalio.driver.activity.setting.VerifyInfoActivity;
import com.alsalio.driver.activity.setting.VersionInfoActivity;
import com.alsalio.driver.activity.wallet.BankCardsActivity;
import com.alsalio.driver.activity.wallet.MyWalletActivity;
import com.alsalio.driver.activity.wallet.MyWalletDetailList;
import com.amap.api.services.core.DeviceGeocoder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The drawer's jobs (wallet, profile, verification, driver info, settings, help), the web page and the promoters. */
public class DrawerTest extends AppTest {

    /**
     * Main screen from the last home() call. drawer() logs in only while this is null, so a test
     * that called home() first opens the drawer on that same screen.
     */
    private MainActivity main;

    /**
     * Logs in and blocks until the title shows the on-duty prefix, which tells the test that the
     * car state has loaded. It stores the screen in main and also returns it.
     */
    private MainActivity home() {
        main = loggedIn();
        waitFor("car state", () -> text(main, R.id.main_title).startsWith("上班中"));
        return main;
    }

    /** Opens the drawer as a driver does (drawn frames slide it) and taps one of its items. */
    private <T extends Activity> T drawer(int item, Class<T> screen) {
        // The first drawer() call in a test logs in.
        if (main == null) {
            home();
        }
        main.findViewById(R.id.to_user_center).performClick();
        View root = main.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so the decor view must already have
        // been laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Advances the main looper in 16 ms steps and draws each frame, so the drawer's slide
        // animation runs. With t = 0, 16, …, 496 that is 32 frames, 512 ms of clock in all.
        for (int t = 0; t < 500; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        // The item is tapped only after the slide, on the now opened drawer.
        main.findViewById(item).performClick();
        return next(screen);
    }

    /**
     * Reads the given TextView from each direct child in child order and skips children without
     * it, so the list can be shorter than the child count. For a RecyclerView only rows that are
     * attached count.
     */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /**
     * Returns a deep copy of the first row in the table whose key field equals value, or null if
     * none does. Callers assert on a snapshot that later store changes cannot alter.
     */
    private JsonObject server(String table, String key, String value) {
        synchronized (gate.db()) {
            for (JsonElement e : gate.db().getAsJsonArray(table)) {
                if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    private boolean inBucket(String url) {
        synchronized (gate.db()) {
            return gate.db().has("ossObjects") && gate.db().getAsJsonObject("ossObjects")
                    .has(url.replace("http://", "").replace(".oss.freight.example", ""));
        }
    }

    /**
     * Keeps the current time of day and moves the date back, so daysAgo(0) is now. Calendar.add
     * also rolls month and year, so 20 days before the 5th falls in the previous month.
     */
    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    /** Sets a range in the wallet's two-step date dialog. */
    private static void pickRange(MyWalletActivity wallet, Calendar start, Calendar end) {
        // The same dialog first takes the start date and then the end date, and each step is
        // confirmed with its right button.
        wallet.findViewById(R.id.head_right_button).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = picker.findViewById(R.id.date_picker);
        // Calendar.MONTH and DatePicker.updateDate both count months from zero, so the month
        // passes straight through.
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.right_button).performClick();
        date.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.right_button).performClick();
        // The dialog closes even for a reversed range; the caller then checks the toast.
        assertFalse(picker.isShowing());
    }

    @Test
    public void walletTotalsOverTwoRangesAndAReversedRangeRefused() {
        // The wallet row opens the wallet screen.
        MyWalletActivity wallet = drawer(R.id.account_layout, MyWalletActivity.class);
        ViewGroup records = (ViewGroup) wallet.findViewById(R.id.recent_bill);
        // the default 60 days hold all four of the driver's settlements
        waitFor("totals", () -> text(wallet, R.id.amount).equals("1,195.00"));
        // Paid plus unpaid make the total: 525.00 + 670.00 = 1,195.00.
        assertEquals("525.00", text(wallet, R.id.payed_amount));
        assertEquals("670.00", text(wallet, R.id.unpayed_amount));
        waitFor("records", () -> records.getChildCount() == 4);

        // The last 20 days hold only the two unpaid records. The total drops to 670.00 and the
        // paid amount shows "0".
        pickRange(wallet, daysAgo(20), daysAgo(0));
        waitFor("20 days", () -> text(wallet, R.id.amount).equals("670.00"));
        assertEquals("0", text(wallet, R.id.payed_amount));
        waitFor("records of 20 days", () -> records.getChildCount() == 2);
        String title = text(wallet, R.id.head_center_text);
        Calendar start = daysAgo(20);
        // The title starts with the range's start date, and Calendar.MONTH is zero-based, hence
        // the +1. A start on March 5 gives the prefix "3月5日 - ".
        assertTrue(title.startsWith((start.get(Calendar.MONTH) + 1) + "月" + start.get(Calendar.DAY_OF_MONTH) + "日 - "));

        // A start 5 days ago with an end 10 days ago is reversed. The wallet shows a toast and
        // keeps its previous title, so the earlier range stays in force.
        pickRange(wallet, daysAgo(5), daysAgo(10));
        assertEquals("截止日期大于开始日期，请重新设置", toast());
        assertEquals(title, text(wallet, R.id.head_center_text));
    }

    @Test
    public void walletListsOpenAndARecordOpensTheSearch() {
        MyWalletActivity wallet = drawer(R.id.account_layout, MyWalletActivity.class);
        ViewGroup records = (ViewGroup) wallet.findViewById(R.id.recent_bill);
        waitFor("records", () -> records.getChildCount() == 4);

        // The unsettled and settled buttons each open a list screen. The test taps the wallet
        // again afterwards, since the earlier screen still exists.
        wallet.findViewById(R.id.weijie).performClick();
        RecyclerView unsettled = (RecyclerView) next(MyWalletDetailList.class).findViewById(R.id.orderlist_recyclerview);
        waitFor("unsettled", () -> texts(unsettled, R.id.title).size() == 2);
        assertTrue(texts(unsettled, R.id.title).contains("车次B20250212010运费"));
        assertTrue(texts(unsettled, R.id.title).contains("车次B20250225006运费"));
        wallet.findViewById(R.id.yijie).performClick();
        RecyclerView settled = (RecyclerView) next(MyWalletDetailList.class).findViewById(R.id.orderlist_recyclerview);
        waitFor("settled", () -> texts(settled, R.id.title).size() == 2);
        assertTrue(texts(settled, R.id.title).contains("车次B20250115008运费"));

        // the newest record first
        assertEquals("车次B20250225006运费", texts(records, R.id.title).get(0));
        // Tapping a record opens order search with the train number from the record's title
        // already filled in.
        records.getChildAt(0).performClick();
        OrderSearchActivity search = next(OrderSearchActivity.class);
        assertEquals("B20250225006", text(search, R.id.action_bar_et_search));

        // The seeded driver is expected to have no bank card, so the empty view shows.
        wallet.findViewById(R.id.card_layout).performClick();
        assertEquals(View.VISIBLE, next(BankCardsActivity.class).findViewById(R.id.bank_cards_empty).getVisibility());
    }

    @Test
    public void profileShowsDriverCarAndTeams() {
        DriverDetailActivity detail = drawer(R.id.to_driver_detail_view, DriverDetailActivity.class);
        // The car type is checked as the sign that the detail request has filled the screen.
        waitFor("detail", () -> text(detail, R.id.driver_detail_van_mode).length() > 0);
        assertEquals("张建国", text(detail, R.id.driver_detail_name));
        // Only the middle four digits of the phone number are masked.
        assertEquals("138****0001", text(detail, R.id.driver_detail_phone));
        assertEquals("鄂A5K2M8", text(detail, R.id.driver_detail_license));
        assertEquals("厢式4.2米", text(detail, R.id.driver_detail_van_mode));
        assertEquals("2吨", text(detail, R.id.driver_detail_van_loads));
        ViewGroup teams = (ViewGroup) detail.findViewById(R.id.driver_detail_team_list_layout);
        waitFor("teams", () -> teams.getChildCount() == 2);
        // Teams appear in the order the server lists them.
        assertEquals("[光谷速运车队, 江城同城配送]", texts(teams, R.id.team_name).toString());
    }

    @Test
    public void teamDetailThenLeavingIt() {
        DriverDetailActivity detail = drawer(R.id.to_driver_detail_view, DriverDetailActivity.class);
        ViewGroup teams = (ViewGroup) detail.findViewById(R.id.driver_detail_team_list_layout);
        waitFor("teams", () -> teams.getChildCount() == 2);
        teams.getChildAt(0).performClick();
        // Peeked before next() so the request intent is still at hand. Robolectric does not return
        // results on its own, so the test later passes the team screen's result code back by hand.
        ShadowActivity.IntentForResult opened = shadowOf(detail).peekNextStartedActivityForResult();
        TeamInfoActivity team = next(TeamInfoActivity.class);
        waitFor("team detail", () -> text(team, R.id.team_info_leader).equals("车队长：李卫东"));
        assertEquals("光谷速运车队", text(team, R.id.team_info_name));
        assertEquals("车队人数：2", text(team, R.id.team_info_num));

        team.findViewById(R.id.team_info_quit).performClick();
        waitFor("left", team::isFinishing);
        assertEquals("已退出车队", toast());
        // Leaving removes the driver's id from the members of group G11 in the store.
        assertFalse(server("groups", "groupId", "G11").getAsJsonArray("members").toString().contains("d1001"));
        shadowOf(detail).receiveResult(opened.intent, shadowOf(team).getResultCode(), null);
        // After the result arrives the profile reloads its teams, and only one is left.
        waitFor("team list reloaded", () -> teams.getChildCount() == 1);
        assertEquals("江城同城配送", texts(teams, R.id.team_name).get(0));
    }

    @Test
    public void newAvatarIsCroppedUploadedAndReachesTheServer() throws IOException {
        DriverDetailActivity detail = drawer(R.id.to_driver_detail_view, DriverDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.driver_detail_license).length() > 0);
        // Tapping the avatar starts photo choice. The chosen picture then goes to a crop request.
        detail.findViewById(R.id.header_img).performClick();
        choose(detail, photo("photo"));
        // getNext consumes the crop request, so it cannot be read a second time.
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs under Robolectric, so the test writes an image file at the output path
        // the request named before reporting success.
        picture(new File(output.getPath()));
        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        waitFor("avatar saved", () -> "修改成功".equals(toast()));
        // The new URL must exist in three places: the user row, the bucket, and the driver cached
        // in AccountUtil.
        String icon = server("users", "id", "d1001").get("iconUrl").getAsString();
        assertTrue(icon.startsWith("http://freight-photos.oss.freight.example/"));
        assertTrue(inBucket(icon));
        assertEquals(icon, AccountUtil.getCurrDriver().getIconUrl());
    }

    /**
     * Waits until the profile has loaded before its header button opens the verification screen.
     */
    private VerifyInfoActivity verifyInfo() {
        DriverDetailActivity detail = drawer(R.id.to_driver_detail_view, DriverDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.driver_detail_van_mode).length() > 0);
        detail.findViewById(R.id.head_right_button).performClick();
        return next(VerifyInfoActivity.class);
    }

    @Test
    public void verificationInfoShowsDriverCarAndCertificates() {
        VerifyInfoActivity verify = verifyInfo();
        ViewGroup info = (ViewGroup) verify.findViewById(R.id.driver_info_list);
        // Name, plate and the car's type word, in list order.
        assertEquals("[张建国, 鄂A5K2M8, 厢式]", texts(info, R.id.baseinfo_adapter_value).toString());
        ViewGroup certs = (ViewGroup) verify.findViewById(R.id.cert_info_list);
        // numbers masked for a verified driver, the four photos shown as images
        assertEquals("[4201**********4512, , 4201**********4512, , 4201**********0021, , 鄂交运管***********321号, ]",
                texts(certs, R.id.baseinfo_adapter_value).toString());
        // Child 1 is the first certificate's photo row.
        assertEquals(View.VISIBLE, certs.getChildAt(1).findViewById(R.id.baseinfo_adapter_image).getVisibility());
    }

    @Test
    public void reverifyingSavesToTheServerAndAnEmptyFieldIsStopped() throws IOException {
        // Drops one certificate image from the first driver record before login, so the form has
        // an image slot that is empty.
        synchronized (gate.db()) {
            gate.db().getAsJsonArray("drivers").get(0).getAsJsonObject().getAsJsonObject("images").remove("operation_license");
        }
        VerifyInfoActivity verify = verifyInfo();
        verify.findViewById(R.id.head_right_button).performClick();
        // Peeked for the same reason as in the team test: the result is passed back by hand at the
        // end.
        ShadowActivity.IntentForResult opened = shadowOf(verify).peekNextStartedActivityForResult();
        DriverInfoActivity info = next(DriverInfoActivity.class);
        // The certificate section shows for this driver; a driver who has never saved details sees
        // it hidden.
        assertEquals(View.VISIBLE, info.findViewById(R.id.driver_info_cert).getVisibility());
        assertEquals("420111198503154512", text(info, R.id.driver_info_id_card));
        // a certificate without a photo shows the tile's placeholder to tap
        assertNotNull(((ImageView) info.findViewById(R.id.driver_info_operation_license_photo)).getDrawable());

        // An empty name is refused with a toast, and the form stays open.
        type(info, R.id.driver_info_name, "");
        info.findViewById(R.id.driver_info_save).performClick();
        assertEquals("请填写姓名", toast());

        type(info, R.id.driver_info_name, "张建军");
        type(info, R.id.driver_info_id_card, "420111198503150019");
        info.findViewById(R.id.driver_info_drivers_license_photo).performClick();
        choose(info, photo("photo"));
        // Uploading shows a dialog. Saving waits until the dialog has closed, so the uploaded URL
        // is in the form.
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitFor("photo uploaded", () -> !uploading.isShowing());
        info.findViewById(R.id.driver_info_save).performClick();
        waitFor("saved", info::isFinishing);

        // The name is saved in the users table, while the id card and the images go to the drivers
        // table.
        assertEquals("张建军", server("users", "id", "d1001").get("username").getAsString());
        JsonObject driver = server("drivers", "uid", "d1001");
        assertEquals("420111198503150019", driver.get("idCard").getAsString());
        String photo = driver.getAsJsonObject("images").get("drivers_license").getAsString();
        assertTrue(inBucket(photo));
        // The car photo, which was not touched, keeps its earlier URL.
        assertEquals("http://freight-photos.oss.freight.example/seed/d1001-id.jpg",
                driver.getAsJsonObject("images").get("car_picture").getAsString());
        shadowOf(verify).receiveResult(opened.intent, shadowOf(info).getResultCode(), null);
        // Once the verification screen gets the result, it finishes as well.
        assertTrue(verify.isFinishing());
    }

    /** Picks a car type in the screen's list; its first tap finds the list already asked for. */
    private static void chooseCar(DriverInfoActivity info, int index) {
        // The car list is cached in the file "allctycach". Waiting for that file means the tap
        // opens the list at once.
        waitFor("car list", () -> new File(info.getFilesDir(), "allctycach").exists());
        info.findViewById(R.id.driver_info_car_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @Test
    public void driverWithoutNameSavesHisEntryThenLogsInStraightToMain() {
        // This account has no name yet, so login leads to the driver info form rather than the
        // main screen.
        passLogin(loginScreen(), "13800000002", "abc12345");
        DriverInfoActivity info = next(DriverInfoActivity.class);
        assertEquals(View.GONE, info.findViewById(R.id.driver_info_cert).getVisibility());
        // Index 2 shows as "4.2米厢式" and is stored as carMode 3.
        chooseCar(info, 2);
        assertEquals("4.2米厢式", text(info, R.id.driver_info_car_type));
        type(info, R.id.driver_info_name, "王师傅");
        type(info, R.id.driver_info_car_number, "鄂a12345");
        info.findViewById(R.id.driver_info_save).performClick();
        next(MainActivity.class);
        assertEquals("王师傅", server("users", "id", "d1002").get("username").getAsString());
        JsonObject driver = server("drivers", "uid", "d1002");
        assertEquals("鄂A12345", driver.get("carNumber").getAsString());
        assertEquals(3, driver.get("carMode").getAsInt());

        // On the second login the details already exist, so login goes straight to the main screen
        // and starts no other screen.
        passLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000002", "abc12345");
        next(MainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("鄂A12345", AccountUtil.getCurrDriver().getCarNumber());
    }

    @Test
    public void unboundCarBannerSavesWithoutASecondMainScreen() {
        // A blank car number makes the main screen show the unbound-car banner.
        synchronized (gate.db()) {
            gate.db().getAsJsonArray("drivers").get(0).getAsJsonObject().addProperty("carNumber", "");
        }
        home();
        TextView banner = (TextView) main.findViewById(R.id.keep_alive_mode);
        assertEquals("您的车辆信息未绑定，无法接单，点此查看", banner.getText().toString());
        banner.performClick();
        DriverInfoActivity info = next(DriverInfoActivity.class);
        type(info, R.id.driver_info_car_number, "鄂A9B876");
        info.findViewById(R.id.driver_info_save).performClick();
        waitFor("saved", info::isFinishing);
        assertEquals("鄂A9B876", server("drivers", "uid", "d1001").get("carNumber").getAsString());
        // Saving from the banner only closes the form. No new main screen is started and the first
        // one stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void changingThePasswordRefusesAWrongOldOneAndTheNewOneLogsIn() {
        SettingActivity settings = drawer(R.id.setting_tv, SettingActivity.class);
        // The wrong old password is refused first, before the right one is tried.
        type(settings, R.id.setting_old_password, "111111");
        type(settings, R.id.setting_new_password, "road2026");
        settings.findViewById(R.id.setting_modify_password).performClick();
        waitFor("refusal", () -> "原密码错误".equals(toast()));
        // a tip hides the next ones for 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        type(settings, R.id.setting_old_password, "123456");
        settings.findViewById(R.id.setting_modify_password).performClick();
        waitFor("changed", () -> "密码已修改".equals(toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // A new login screen must refuse the old password and accept the new one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        passLogin(login, "13800000001", "123456");
        waitFor("old password refused", () -> "手机号或密码错误".equals(toast()));
        passLogin(login, "13800000001", "road2026");
        next(MainActivity.class);
    }

    @Test
    public void versionInfoShowsTheNewerVersion() {
        drawer(R.id.setting_tv, SettingActivity.class).findViewById(R.id.setting_version).performClick();
        VersionInfoActivity version = next(VersionInfoActivity.class);
        assertEquals("当前版本：2.3.2", text(version, R.id.curr_version_tv));
        // The newer-version panel appears only after the version check answers.
        waitFor("newer version", () -> version.findViewById(R.id.new_version_view).getVisibility() == View.VISIBLE);
        assertTrue(text(version, R.id.upgrade_content_tv).contains("优化扫码装货流程"));
    }

    @Test
    public void loggingOutShowsTheLoginScreenAndEndsTheSession() {
        SettingActivity settings = drawer(R.id.setting_tv, SettingActivity.class);
        settings.findViewById(R.id.setting_logout).performClick();
        next(LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(AccountUtil.isLogin());
        synchronized (gate.db()) {
            // Logging out removes the session from the store, not only from the app.
            assertEquals(0, gate.db().getAsJsonObject("sessions").size());
        }
    }

    @Test
    public void phoneSettingsGuideHidesTheMainScreensHint() {
        home();
        // Before the guide is opened, the main screen shows the hint.
        assertEquals("请查看指南，避免网络异常", text(main, R.id.keep_alive_mode));
        drawer(R.id.guide_layout, GuideActivity.class).findViewById(R.id.setting_guide).performClick();
        assertEquals("手机设置指南", text(next(PhoneSettingIndex.class), R.id.head_center_text));
        // A new main screen hides the hint, so opening the phone-settings guide is remembered
        // after that screen closes.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.keep_alive_mode).getVisibility());
    }

    @Test
    public void diagnoseChecksServerAndGps() {
        GuideActivity guide = drawer(R.id.guide_layout, GuideActivity.class);
        // A GPS fix stamped with the current time and a geocoder result with a city code are set
        // up before diagnosis, so the GPS check has a location to report.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) guide.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("武汉市");
        address.setAddressLine(0, "武汉市洪山区珞喻路");
        address.setExtras(new Bundle());
        address.getExtras().putString("citycode", "027");
        shadowOf(DeviceGeocoder.get(guide)).setFromLocation(Collections.singletonList(address));
        guide.findViewById(R.id.setting_diagnose).performClick();
        DiagnoseActivity diagnose = next(DiagnoseActivity.class);
        // Diagnosis starts only after the start dialog is confirmed.
        dialog("准备开始").findViewById(R.id.right_button).performClick();
        waitFor("diagnose end", () -> text(diagnose, R.id.log_area).contains("诊断结束"));
        assertTrue(text(diagnose, R.id.log_area).contains("服务器正常"));
        assertTrue(text(diagnose, R.id.log_area).contains("GPS正常"));
        // The upload button shows once diagnosis has ended.
        assertEquals(View.VISIBLE, diagnose.findViewById(R.id.upload_diagnose).getVisibility());
    }

    @Test
    public void logUploadReachesTheBucket() {
        GuideActivity guide = drawer(R.id.guide_layout, GuideActivity.class);
        guide.findViewById(R.id.setting_upload_log).performClick();
        dialog("确认上报日志？").findViewById(R.id.right_button).performClick();
        // The toast shows as soon as the dialog is confirmed, while the upload itself finishes
        // later.
        assertEquals("已上报", toast());
        // The log lands under freight-photos/applog/, in a file whose name begins with the
        // account's phone number and an underscore.
        waitFor("log in the bucket", () -> {
            synchronized (gate.db()) {
                return gate.db().has("ossObjects") && gate.db().getAsJsonObject("ossObjects").keySet().stream()
                        .anyMatch(k -> k.startsWith("freight-photos/applog/") && k.contains("/13800000001_"));
            }
        });
    }

    @Test
    public void webPageGetsTheSessionTokenAndItsCallbacksWork() {
        home();
        String token;
        synchronized (gate.db()) {
            // With one login there is one session, and its key is the token.
            token = gate.db().getAsJsonObject("sessions").keySet().iterator().next();
        }
        // The app replaces the {kctoken} placeholder in the URL with the session token before
        // loading.
        WebViewActivity.startWebviewActivity(main, "活动详情", "http://h5.freight.example/event.html?token={kctoken}");
        WebViewActivity page = next(WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://h5.freight.example/event.html?token=" + token, shadowOf(web).getLastLoadedUrl());

        // the page's links, as the WebView hands them to the app
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kcapp:showMyTaskOrderDetail?orderid=O2500013"));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("O2500013", detail.getStringExtra("orderId"));
        assertEquals("com.alsalio.driver.activity.order.OrderDetailActivity",
                page.getPackageManager().resolveActivity(detail, 0).activityInfo.name);

        // callEvent first asks in a dialog that shows the number. Confirming starts an intent with
        // a tel: URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kcapp:callEvent?mobile=13707110001"));
        dialog("13707110001").findViewById(R.id.right_button).performClick();
        assertEquals("tel:13707110001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void promotersRowDialsAndARowWithoutPhoneIsRefused() {
        // A promoter with an empty phone is added before login, so the list loads it with the
        // seeded ones.
        JsonObject noPhone = new JsonObject();
        noPhone.addProperty("name", "钱小明");
        noPhone.addProperty("phone", "");
        noPhone.addProperty("cityCode", 420100);
        synchronized (gate.db()) {
            gate.db().getAsJsonArray("promoters").add(noPhone);
        }
        home();
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.myshoplist);
        waitFor("promoters", () -> texts(list, R.id.name).size() == 4);
        // The added promoter comes last, after the three seeded ones.
        assertEquals("[周晓燕, 吴国平, 郑红霞, 钱小明]", texts(list, R.id.name).toString());
        list.getChildAt(0).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A row opens the dialer with the number rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13707110001", dial.getDataString());
        // The row without a phone only shows a toast and starts no screen.
        list.getChildAt(3).performClick();
        assertEquals("电话号码有误", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
