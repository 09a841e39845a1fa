/*
 * Drives the route-plan and address-selection screens under Robolectric and checks them against
 * the data held in gate.db(). routePlanOf walks from my tasks through a batch's order list to the
 * route button and captures the intent that button starts. open builds a RoutePlanActivity from
 * that intent, and pin, lines and started then read the map's markers, its polyline and the next
 * launched intent. Which map app navigation uses depends on which packages install has registered
 * before the navigator is tapped. selectAddress builds the address screen directly from an intent
 * carrying a location entity, and addressBook reads what a report wrote, under the db lock.
 */
package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.driver.activity.order.CTMSBatchOrderDetailList;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.location.RoutePlanActivity;
import com.alsalio.driver.location.SelectAddressActivity;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.DeviceGeocoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The route plan of a batch with its navigation, and address selection with reporting. */
public class MapTest extends AppTest {

    /**
     * Package names that navigation looks for. install registers them with the shadow package
     * manager, and the download prompt's store link must name GAODE.
     */
    private static final String GAODE = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";

    /** The first view under root that is a list row showing this text. */
    private static View row(View root, String text) {
        // On a text match the view climbs its parents until its parent is a RecyclerView or
        // ListView, so the result is the whole row whose click the list handles, not the inner
        // TextView.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)
                    && !(v.getParent() instanceof ListView)) {
                v = (View) v.getParent();
            }
            // If the climb runs out of View parents, the text is not inside a list and null is
            // returned, so text outside a list never counts as a row; siblings are still searched
            // by the caller's loop.
            return v.getParent() instanceof View ? v : null;
        }
        // Depth-first in child order, and the first non-null match wins, so with duplicate texts
        // the earliest row is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home, my tasks, the batch's orders, then its route plan: the intent that opens it. */
    private static Intent routePlanOf(String batch) {
        MyTaskActivity tasks = myTasks();
        View root = tasks.getWindow().getDecorView();
        // The batch list loads asynchronously, so the row is polled for; it is looked up again
        // before the click because the lambda's result is not kept.
        waitFor("batch row", () -> row(root, "车次" + batch) != null);
        row(root, "车次" + batch).performClick();
        CTMSBatchOrderDetailList orders = next(CTMSBatchOrderDetailList.class);
        View route = orders.findViewById(R.id.to_route);
        waitFor("route button", () -> route.getVisibility() == View.VISIBLE);
        route.performClick();
        // The route button starts RoutePlanActivity through the application, so the intent is
        // taken from the shadow application's started queue, and the caller decides when to build
        // the screen from it.
        Intent plan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoutePlanActivity.class.getName(), plan.getComponent().getClassName());
        return plan;
    }

    private static RoutePlanActivity open(Intent plan) {
        // setup takes the activity through create, start and resume, then a short idle lets queued
        // work finish before the map is read.
        RoutePlanActivity screen = Robolectric.buildActivity(RoutePlanActivity.class, plan).setup().get();
        idle(100);
        return screen;
    }

    /** The map's pin with this title (the map view shows each marker as a view named by it). */
    private static View pin(RoutePlanActivity screen, String title) {
        ViewGroup map = (ViewGroup) screen.findViewById(R.id.map);
        for (int i = 0; i < map.getChildCount(); i++) {
            // Markers are matched by content description equal to the title; null when none
            // matches, which the first test turns into one failed assertion per stop.
            if (title.equals(map.getChildAt(i).getContentDescription())) {
                return map.getChildAt(i);
            }
        }
        return null;
    }

    /** The lines on the map (kept by the map stand-in, read as the host). */
    @SuppressWarnings("unchecked")
    private static List<Polyline> lines(RoutePlanActivity screen) throws Exception {
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        // Reads the private polylines field of AMap by reflection; a missing field throws
        // NoSuchFieldException out of the test, and the unchecked cast expects a list of Polyline.
        Field f = AMap.class.getDeclaredField("polylines");
        f.setAccessible(true);
        return (List<Polyline>) f.get(map);
    }

    private static void install(String pkg) {
        // Only packageName is set, and the bare PackageInfo is registered with Robolectric's
        // shadow package manager so the app's later lookup of that package finds it.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // activity started since the previous call, or null if there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void routePlanShowsStopsLineAndNameAndOffersMapDownload() throws Exception {
        // Neither map package is installed in this test, so tapping the navigator must end at the
        // download prompt rather than a map app.
        RoutePlanActivity plan = open(routePlanOf("B20250228004"));
        for (String stop : new String[]{"藏龙岛产业园", "中北路写字楼", "光谷步行街门店"}) {
            assertTrue(stop, pin(plan, stop) != null);
        }
        List<Polyline> lines = lines(plan);
        // One polyline is expected; its first point must be the first stop's latitude, and the
        // other two stop latitudes only need to appear somewhere in its points, so their order is
        // not fixed.
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getPoints();
        assertEquals(30.403, points.get(0).latitude, 1e-9);
        List<Double> lats = new ArrayList<>();
        for (LatLng p : points) {
            lats.add(p.latitude);
        }
        assertTrue(lats.contains(30.56) && lats.contains(30.504));

        // Tapping a stop's pin shows the bottom view with that stop's name and address.
        pin(plan, "中北路写字楼").performClick();
        assertEquals(View.VISIBLE, plan.findViewById(R.id.bottom_view).getVisibility());
        assertEquals("中北路写字楼", text(plan.findViewById(R.id.map_title)));
        assertEquals("武汉市武昌区中北路108号", text(plan.findViewById(R.id.map_address)));

        plan.findViewById(R.id.navigator).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("请先下载地图软件", text(download.findViewById(R.id.title)));
        // The prompt's right button launches the store details page for GAODE, read as the data
        // string of the next started intent.
        download.findViewById(R.id.right_button).performClick();
        assertEquals("market://details?id=" + GAODE, started().getDataString());
    }

    @Test
    public void navigationGoesToTheInstalledMapAppOrAsksWhich() {
        // With only GAODE installed, navigation starts it directly with an amapuri route-plan link
        // carrying the pin's coordinates unconverted.
        install(GAODE);
        Intent intent = routePlanOf("B20250228004");
        RoutePlanActivity plan = open(intent);
        pin(plan, "中北路写字楼").performClick();
        plan.findViewById(R.id.navigator).performClick();
        Intent gaode = started();
        assertEquals(GAODE, gaode.getPackage());
        assertEquals("amapuri://route/plan/?dlat=30.56&dlon=114.338&dname=中北路写字楼&dev=0&t=0", gaode.getDataString());

        // With BAIDU also installed, two map apps are present, so the screen is reopened from the
        // same intent and the navigator shows a dialog to choose one.
        install(BAIDU);
        plan = open(intent);
        pin(plan, "中北路写字楼").performClick();
        plan.findViewById(R.id.navigator).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_baidu).performClick();
        // The expected link is built from the activity's own gcj02_To_Bd09 result, so the test
        // checks that the converted pair is used, in that order, without fixing the numbers.
        double[] bd = RoutePlanActivity.gcj02_To_Bd09(30.56, 114.338);
        assertEquals("baidumap://map/navi?location=" + bd[0] + "," + bd[1], started().getDataString());
    }

    private static Address place(String name, String line, double lat, double lng) {
        // The address line is what the report dialog quotes as the new place, and the latitude and
        // longitude become the reported position.
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, line);
        a.setLocality("武汉市");
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    /** Login, then the address screen opened by its intent (nothing in the app opens it). */
    private static SelectAddressActivity selectAddress(String district) {
        loggedIn();
        // The entity passed as kdlatlng is the stored location being edited; district is the only
        // field the two tests vary: null when a place is searched, set when nothing changes.
        KDLocationEntity old = new KDLocationEntity();
        old.memberUid = "13900000009";
        old.poiName = "光谷步行街门店";
        old.address = "武汉市洪山区珞喻路726号";
        old.district = district;
        old.lat = 30.50;
        old.lng = 114.39;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class)
                .putExtra("kdlatlng", old);
        SelectAddressActivity screen = Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
        // Lets the screen's startup work settle before the tests read or type into it.
        idle(600);
        return screen;
    }

    private JsonArray addressBook() {
        // Read under the db lock and deep-copied, so the assertions see a snapshot that later
        // server writes cannot change.
        synchronized (gate.db()) {
            return gate.db().getAsJsonArray("addressBook").deepCopy();
        }
    }

    @Test
    public void searchedPlaceIsPickedAndReportedToAddressBook() {
        SelectAddressActivity screen = selectAddress(null);
        // The shadow geocoder is given exactly one result before typing, so the search that typing
        // triggers returns this place only.
        shadowOf(DeviceGeocoder.get(screen)).setFromLocation(Collections.singletonList(
                place("中北路写字楼", "武汉市武昌区中北路108号", 30.56, 114.338)));
        TextView field = (TextView) screen.findViewById(R.id.activity_select_address_title_tv);
        field.setText("中北路");
        View list = screen.findViewById(R.id.listview);
        // Search results arrive asynchronously, hence the wait before clicking the row.
        waitFor("search result", () -> row(list, "中北路写字楼") != null);
        row(list, "中北路写字楼").performClick();
        idle(100);
        assertEquals("中北路写字楼", text(field));
        // A picked place fills the field with its name and makes the report button visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.report_location).getVisibility());

        screen.findViewById(R.id.report_location).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation quotes the old address from the entity, then the address line of the
        // picked place.
        assertEquals("是否将\"武汉市洪山区珞喻路726号\"的定位，修改到\"武汉市武昌区中北路108号\"在地图上的位置？",
                text(confirm.findViewById(R.id.message)));
        confirm.findViewById(R.id.right_button).performClick();
        waitFor("reported", () -> "上报成功".equals(toast()));
        // The first address-book entry keeps the member and the old address text, while its
        // position is that of the picked place.
        JsonObject entry = addressBook().get(0).getAsJsonObject();
        assertEquals("13900000009", entry.get("memberUid").getAsString());
        assertEquals("武汉市洪山区珞喻路726号", entry.get("address").getAsString());
        assertEquals(30.56, entry.getAsJsonObject("position").get("lat").getAsDouble(), 1e-9);
        assertEquals(114.338, entry.getAsJsonObject("position").get("lng").getAsDouble(), 1e-9);
    }

    @Test
    public void unchangedPlaceIsNotReported() throws Exception {
        // A district is set and no place is picked, so the report finds the location unchanged and
        // says so in a toast.
        SelectAddressActivity screen = selectAddress("洪山区");
        screen.findViewById(R.id.report_location).performClick();
        assertEquals("当前定位没有变化，无需上报", toast());
        // Leaves time for any request sent anyway to reach the server before the address book is
        // checked for being empty.
        Thread.sleep(500);
        assertEquals(0, addressBook().size());
    }
}
