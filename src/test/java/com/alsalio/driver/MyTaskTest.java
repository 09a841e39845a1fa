package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.order.AddImageActivity;
import com.alsalio.driver.activity.order.CTMSBatchDeliveryActivity;
import com.alsalio.driver.activity.order.CTMSBatchOrderDetailList;
import com.alsalio.driver.activity.order.CTMSBatchOrderDetailList2;
import com.alsalio.driver.activity.order.CTMSBatchOrderDetailListByConsignee;
import com.alsalio.driver.activity.order.CTMSBatchSignActivity;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.ui.BasePreviewActivity;
import com.amap.api.services.core.DeviceGeocoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** My tasks: the batch lists, a batch's orders and groups, loading and signing with photos, photos added later. */
public class MyTaskTest extends AppTest {

    private MyTaskActivity myTasks() {
        passLogin(loginScreen(), "13800000001", "123456");
        MainActivity main = next(MainActivity.class);
        main.findViewById(R.id.my_task_tv).performClick();
        return next(MyTaskActivity.class);
    }

    /** The list of a tab: 0 进行中, 1 已完成. */
    private static RecyclerView tab(MyTaskActivity tasks, int position) {
        ViewPager pager = (ViewPager) tasks.findViewById(R.id.pager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page == null ? null : (RecyclerView) page.findViewById(R.id.myshoplist);
    }

    private static View row(RecyclerView list, String batch) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.patch_number);
            if (number != null && number.getText().toString().equals("车次" + batch)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The batch's row in a tab, scrolled into view as the driver would. */
    private static View batchRow(MyTaskActivity tasks, int position, String batch) {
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

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private JsonObject order(String id) {
        synchronized (gate.db()) {
            for (JsonElement o : gate.db().getAsJsonArray("orders")) {
                if (id.equals(o.getAsJsonObject().get("orderid").getAsString())) {
                    return o.getAsJsonObject();
                }
            }
        }
        throw new AssertionError(id);
    }

    private int state(String id) {
        synchronized (gate.db()) {
            return order(id).get("state").getAsInt();
        }
    }

    /** The images of an order's last shipment ("shipments") or sign ("verifies") record. */
    private JsonObject lastRecord(String id, String kind) {
        synchronized (gate.db()) {
            JsonArray records = order(id).getAsJsonArray(kind);
            return records.get(records.size() - 1).getAsJsonObject().deepCopy();
        }
    }

    /** Each URL names an object that the app put into the bucket. */
    private void assertInBucket(JsonArray urls) {
        synchronized (gate.db()) {
            JsonObject objects = gate.db().getAsJsonObject("ossObjects");
            for (JsonElement url : urls) {
                Uri u = Uri.parse(url.getAsString());
                String bucket = u.getHost().substring(0, u.getHost().indexOf('.'));
                assertTrue(url.getAsString(), objects.has(bucket + u.getPath()));
            }
        }
    }

    /** A photo file on the device, as the chooser or the camera hands it over. */
    private static Uri photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps the grid's add tile and 相册, then answers the image chooser with the photos. */
    private static void pick(Activity screen, Uri... photos) {
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.image_group);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        ClipData clip = ClipData.newRawUri("photos", photos[0]);
        for (int i = 1; i < photos.length; i++) {
            clip.addItem(new ClipData.Item(photos[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, result);
        waitFor("photos shown", () -> grid.getChildCount() >= photos.length);
    }

    /** The item of the screen's drop-down menu (ListPopupWindow) with the given text. */
    private static void menu(String item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(android.R.id.list);
        if (list == null) {
            list = find(popup.getContentView(), ListView.class);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(item);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's position, with the Geocoder's address for it (city code in its extras). */
    private static void deviceAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        Address address = new Address(java.util.Locale.CHINA);
        address.setAddressLine(0, "武汉市汉阳区龙阳大道88号");
        address.setAdminArea("湖北省");
        address.setLocality("武汉市");
        address.setSubLocality("汉阳区");
        Bundle extras = new Bundle();
        extras.putString("citycode", "027");
        address.setExtras(extras);
        shadowOf(DeviceGeocoder.get(app)).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void tabsListBatchesWithTheButtonOfTheirState() {
        synchronized (gate.db()) {
            JsonArray batches = gate.db().getAsJsonArray("batches");
            JsonArray orders = gate.db().getAsJsonArray("orders");
            JsonObject signed = null;
            JsonObject signedOrder = null;
            for (JsonElement b : batches) {
                if ("B20250115008".equals(b.getAsJsonObject().get("batchNumber").getAsString())) {
                    signed = b.getAsJsonObject();
                }
            }
            signedOrder = order("O2500016");
            for (int i = 0; i < 9; i++) {
                JsonObject b = signed.deepCopy();
                b.addProperty("batchNumber", "B2024010100" + i);
                batches.add(b);
                JsonObject o = signedOrder.deepCopy();
                o.addProperty("orderid", "Z" + i);
                o.addProperty("batchNumber", "B2024010100" + i);
                orders.add(o);
            }
        }
        MyTaskActivity tasks = myTasks();
        assertEquals("装货确认", text(batchRow(tasks, 0, "B20250228003").findViewById(R.id.deliver_btn)));
        View toSign = batchRow(tasks, 0, "B20250227005");
        assertEquals("签收确认", text(toSign.findViewById(R.id.deliver_btn)));
        assertEquals(View.VISIBLE, toSign.findViewById(R.id.add_image_btn).getVisibility());
        assertEquals(3, tab(tasks, 0).getAdapter().getItemCount());

        ViewGroup tabs = (ViewGroup) ((ViewGroup) tasks.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        View done = batchRow(tasks, 1, "B20250225006");
        assertEquals("已签收", text(done.findViewById(R.id.deliver_btn)));
        assertFalse(done.findViewById(R.id.deliver_btn).isEnabled());
        RecyclerView history = tab(tasks, 1);
        assertEquals(10, history.getAdapter().getItemCount());
        history.scrollBy(0, 100000);
        waitFor("second page", () -> history.getAdapter().getItemCount() == 13);
    }
}
