package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.driver.accountsetting.LoginActivity;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.amap.api.services.core.DeviceGeocoder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import gate.GateServer;

/** Base of the job tests: the replacement server runs for each test and the app reaches it through the proxy setting. */
@RunWith(AppRunner.class)
public abstract class AppTest {

    protected GateServer gate;

    @Before
    public void startGate() throws Exception {
        gate = GateServer.start(0).useAsProxy();
        // The host grants what the app asks for at its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The login screen, as the app opens it on a start after consent. */
    protected static LoginActivity loginScreen() {
        SharedPreferenceUtil.setValue("firstEnter", "1");
        Robolectric.buildActivity(KDLaunch.class).setup();
        return next(LoginActivity.class);
    }

    /** The seed's complete driver logged in through the login screen: the main screen the app then opens. */
    protected static MainActivity loggedIn() {
        passLogin(loginScreen(), "13800000001", "123456");
        return next(MainActivity.class);
    }

    /** The main screen's 我的任务. */
    protected static MyTaskActivity myTasks() {
        loggedIn().findViewById(R.id.my_task_tv).performClick();
        return next(MyTaskActivity.class);
    }

    /** The list of a tab: 0 进行中, 1 已完成. */
    protected static RecyclerView tab(MyTaskActivity tasks, int position) {
        ViewPager pager = (ViewPager) tasks.findViewById(R.id.pager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page == null ? null : (RecyclerView) page.findViewById(R.id.myshoplist);
    }

    protected static View row(RecyclerView list, String batch) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.patch_number);
            if (number != null && number.getText().toString().equals("车次" + batch)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The batch's row in a tab, scrolled into view as the driver would. */
    protected static View batchRow(MyTaskActivity tasks, int position, String batch) {
        waitFor(batch, () -> {
            RecyclerView list = tab(tasks, position);
            for (int i = 0; list != null && row(list, batch) == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return row(list, batch) != null;
        });
        return row(tab(tasks, position), batch);
    }

    protected static void passLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.pass_login_userid, phone);
        type(login, R.id.pass_login_password, password);
        login.findViewById(R.id.pass_login_btn).performClick();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The device's position and what the Geocoder answers for it: the host's part. */
    protected static void device(double lat, double lng, String cityCode) {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "武汉市洪山区光谷步行街");
        address.setLocality("武汉市");
        address.setLatitude(lat);
        address.setLongitude(lng);
        if (cityCode != null) {
            Bundle extras = new Bundle();
            extras.putString("citycode", cityCode);
            address.setExtras(extras);
        }
        shadowOf(DeviceGeocoder.get(app)).setFromLocation(Collections.singletonList(address));
    }

    /** A small picture file, as the gallery, the camera or the crop app hands one back. */
    protected static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A photo on the device, for the image chooser to hand back. */
    protected static Uri photo(String name) throws IOException {
        return Uri.fromFile(picture(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name + ".jpg")));
    }

    /** Answers the image chooser that the screen opened: one photo as its data, more as ClipData. */
    protected static void choose(Activity screen, Uri... photos) {
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Intent result = new Intent();
        if (photos.length == 1) {
            result.setData(photos[0]);
        } else {
            ClipData clip = ClipData.newRawUri("photos", photos[0]);
            for (int i = 1; i < photos.length; i++) {
                clip.addItem(new ClipData.Item(photos[i]));
            }
            result.setClipData(clip);
        }
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, result);
    }

    /** Adds photos through the screen's photo grid: its add tile, 相册, and the chooser's answer. */
    protected static void pick(Activity screen, Uri... photos) {
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.image_group);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        choose(screen, photos);
        waitFor("photos shown", () -> grid.getChildCount() >= photos.length);
    }

    @After
    public void stopGate() {
        // Lets the app's delayed resets (toast flags, timers) run before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        gate.stop();
    }

    /** Runs the main looper's clock forward. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** The showing dialogs with this title. */
    protected static List<Dialog> dialogs(String title) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View t = d.findViewById(R.id.title);
            if (d.isShowing() && t instanceof TextView && title.equals(text(t))) {
                found.add(d);
            }
        }
        return found;
    }

    /** The latest showing dialog with this title, or null. */
    protected static Dialog dialog(String title) {
        List<Dialog> found = dialogs(title);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Text of the app's latest toast (ToastUtils shows its own view). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** Runs the main looper until the condition holds; the app's calls run on real pool threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The next screen the app started, built and shown. */
    protected static <T extends Activity> T next(Class<T> expected) {
        return screen(expected).get();
    }

    /** The next screen the app started, shown and then turned: recreated from its saved state. */
    protected static <T extends Activity> T turned(Class<T> expected) {
        return screen(expected).recreate().get();
    }

    /** How many grids (or other views) the frame holds. */
    protected static int grids(Activity screen, int frame) {
        return ((ViewGroup) screen.findViewById(frame)).getChildCount();
    }

    /** The next screen the app started, built and shown, with its controller (to close it later). */
    protected static <T extends Activity> ActivityController<T> screen(Class<T> expected) {
        Intent[] intent = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (i != null && !i.getComponent().getClassName().equals(expected.getName())) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            intent[0] = i;
            return i != null;
        });
        assertNotNull(intent[0]);
        return Robolectric.buildActivity(expected, intent[0]).setup();
    }
}
