/*
 * Exercises the my-task screens: batch tabs and history paging, grouping a batch's orders, loading
 * and signing with photos, photos added later, and the photo preview. Each test moves between
 * screens by clicks, takes the started screen with next or turned, and checks the server data in
 * gate.db() through order, state and lastRecord, always under the db lock. assertInBucket ties the
 * image URLs of a record to objects stored under ossObjects. returnResult hands a finished
 * screen's result to its caller by hand, which a test needs before it can check that the calling
 * list reloaded.
 */
package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsalio.driver.activity.order.AddImageActivity;
import com.alsalio.driver.activity.order.CTMSBatchDeliveryActivity;
import com.alsalio.driver.activity.order.CTMSBatchOrderDetailList;
import com.alsalio.driver.activity.order.CTMSBatchOrderDetailList2;
import com.alsalio.driver.activity.order.CTMSBatchOrderDetailListByConsignee;
import com.alsalio.driver.activity.order.CTMSBatchSignActivity;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.ui.BasePreviewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;

/** My tasks: the batch lists, a batch's orders and groups, loading and signing with photos, photos added later. */
public class MyTaskTest extends AppTest {

    private JsonObject order(String id) {
        // Linear search of orders by orderid. An unknown id throws an AssertionError naming it, so
        // a wrong id fails the test instead of returning null.
        synchronized (gate.db()) {
            for (JsonElement o : gate.db().getAsJsonArray("orders")) {
                if (id.equals(o.getAsJsonObject().get("orderid").getAsString())) {
                    // The live object is returned, not a copy, so a caller that changes it, as the
                    // refusal test does, changes the server data.
                    return o.getAsJsonObject();
                }
            }
        }
        throw new AssertionError(id);
    }

    private int state(String id) {
        // order locks the same monitor again; Java monitors are reentrant, so the nesting does not
        // block.
        synchronized (gate.db()) {
            return order(id).get("state").getAsInt();
        }
    }

    /** The images of an order's last shipment ("shipments") or sign ("verifies") record. */
    private JsonObject lastRecord(String id, String kind) {
        synchronized (gate.db()) {
            JsonArray records = order(id).getAsJsonArray(kind);
            // The last element is the newest record; an empty array makes get(-1) throw. The deep
            // copy lets the caller read it after the lock is released.
            return records.get(records.size() - 1).getAsJsonObject().deepCopy();
        }
    }

    /** Each URL names an object that the app put into the bucket. */
    private void assertInBucket(JsonArray urls) {
        synchronized (gate.db()) {
            JsonObject objects = gate.db().getAsJsonObject("ossObjects");
            for (JsonElement url : urls) {
                Uri u = Uri.parse(url.getAsString());
                // The bucket is the host up to its first dot, and the stored key is bucket plus
                // path; for host "bkt.a.b" and path "/p/q.jpg" the key must be "bkt/p/q.jpg". A
                // host with no dot makes substring throw.
                String bucket = u.getHost().substring(0, u.getHost().indexOf('.'));
                assertTrue(url.getAsString(), objects.has(bucket + u.getPath()));
            }
        }
    }

    /** The item of the screen's drop-down menu (ListPopupWindow) with the given text. */
    private static void menu(String item) {
        // Uses the latest popup window the shadow application recorded, so it must be called right
        // after the click that opened the menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(android.R.id.list);
        // When no child has the id android.R.id.list, the first ListView found under the content
        // view is used instead.
        if (list == null) {
            list = find(popup.getContentView(), ListView.class);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter item is compared with equals, so the adapter must hold the menu strings
            // themselves; a fresh row view is built to pass to performItemClick.
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // No item with that text fails the test, naming the item.
        throw new AssertionError(item);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, the view itself before its children; the first view of the type is
        // returned, or null.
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

    @Test
    public void tabsListBatchesWithTheButtonOfTheirState() {
        // The seed data is changed before the screen opens, so the first load already sees the
        // extra history batches.
        synchronized (gate.db()) {
            JsonArray batches = gate.db().getAsJsonArray("batches");
            JsonArray orders = gate.db().getAsJsonArray("orders");
            JsonObject signed = null;
            for (JsonElement b : batches) {
                if ("B20250115008".equals(b.getAsJsonObject().get("batchNumber").getAsString())) {
                    // signed stays null if the seed batch is missing, and the deepCopy below then
                    // throws.
                    signed = b.getAsJsonObject();
                }
            }
            JsonObject signedOrder = order("O2500016");
            // Nine more signed batches: the history's second page.
            for (int i = 0; i < 9; i++) {
                JsonObject b = signed.deepCopy();
                // Each copy gets its own batch number and order id so the copies count as distinct
                // batches with their own orders.
                b.addProperty("batchNumber", "B2024010100" + i);
                batches.add(b);
                JsonObject o = signedOrder.deepCopy();
                o.addProperty("orderid", "Z" + i);
                o.addProperty("batchNumber", "B2024010100" + i);
                orders.add(o);
            }
        }
        MyTaskActivity tasks = myTasks();
        // In the first tab a batch waiting to load shows 装货确认, and one waiting to sign shows 签收确认
        // with the add-image button visible.
        assertEquals("装货确认", text(batchRow(tasks, 0, "B20250228003").findViewById(R.id.deliver_btn)));
        View toSign = batchRow(tasks, 0, "B20250227005");
        assertEquals("签收确认", text(toSign.findViewById(R.id.deliver_btn)));
        assertEquals(View.VISIBLE, toSign.findViewById(R.id.add_image_btn).getVisibility());
        assertEquals(3, tab(tasks, 0).getAdapter().getItemCount());

        // The tab strip is the first child of the tab layout, so its child 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) tasks.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        View done = batchRow(tasks, 1, "B20250225006");
        assertEquals("已签收", text(done.findViewById(R.id.deliver_btn)));
        assertFalse(done.findViewById(R.id.deliver_btn).isEnabled());
        RecyclerView history = tab(tasks, 1);
        // The history shows ten rows on its first page; scrolling far past the end loads the next
        // page, and thirteen rows are expected once it has loaded.
        assertEquals(10, history.getAdapter().getItemCount());
        history.scrollBy(0, 100000);
        waitFor("second page", () -> history.getAdapter().getItemCount() == 13);
    }

    private static int rows(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.myshoplist)).getAdapter().getItemCount();
    }

    /** A batch's orders, opened from its row in 进行中. */
    private static CTMSBatchOrderDetailList batchOrders(String batch) {
        // The row sits in tab 0 of a freshly opened my-tasks screen, and the click opens the
        // batch's order list.
        batchRow(myTasks(), 0, batch).performClick();
        return next(CTMSBatchOrderDetailList.class);
    }

    /** The orders screen's grouping menu item: the groups screen, once its groups have loaded. */
    private static CTMSBatchOrderDetailListByConsignee grouped(CTMSBatchOrderDetailList orders, String item, int groups) {
        // head_right_button opens the drop-down of grouping items, and menu then clicks the one
        // named item.
        orders.findViewById(R.id.head_right_button).performClick();
        menu(item);
        CTMSBatchOrderDetailListByConsignee screen = next(CTMSBatchOrderDetailListByConsignee.class);
        // The groups load asynchronously, so the caller states how many groups the batch should
        // yield and the wait is on that count.
        waitFor(item, () -> rows(screen) == groups);
        return screen;
    }

    @Test
    public void batchOrdersGroupedByConsignorAndConsignee() {
        CTMSBatchOrderDetailList orders = batchOrders("B20250228003");
        // The batch's four orders and the list's footer.
        waitFor("orders", () -> rows(orders) == 5);

        // Grouping by consignor gives one group; grouping by consignee gives three, the first for
        // 汉阳区, still waiting to load.
        grouped(orders, "按发货人归类", 1);
        CTMSBatchOrderDetailListByConsignee byConsignee = grouped(orders, "按收货人归类", 3);
        RecyclerView groups = (RecyclerView) byConsignee.findViewById(R.id.myshoplist);
        View hanyang = groups.getChildAt(0);
        assertEquals("汉阳区", text(hanyang.findViewById(R.id.address)));
        assertEquals("装货确认", text(hanyang.findViewById(R.id.deliver_btn)));
        hanyang.performClick();
        CTMSBatchOrderDetailList2 group = next(CTMSBatchOrderDetailList2.class);
        // The group's list also ends in a footer, so its single order shows as two rows.
        waitFor("the group's order", () -> rows(group) == 2);
    }

    /** Hands a finished screen's result back to the screen that started it, as Android does. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished screen must already be finishing. Its own intent serves as the request
        // intent, which lets receiveResult match the request that caller started.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    @Test
    public void loadBatchWithPhotos() throws IOException {
        // The device position set here is what lets the shipment carry an addressNode; the test
        // without a location fix checks the opposite.
        device(30.55, 114.25, "027");
        MyTaskActivity tasks = myTasks();
        batchRow(tasks, 0, "B20250228003").findViewById(R.id.deliver_btn).performClick();
        CTMSBatchDeliveryActivity load = turned(CTMSBatchDeliveryActivity.class);
        assertEquals(1, grids(load, R.id.frame_layout));
        pick(load, photo("load1"), photo("load2"));
        load.findViewById(R.id.order_verify_confirm_button).performClick();
        // The wait is on one order; once it reaches state 3 the other two are checked directly,
        // while O2500020, which is not loaded here, must stay at 0.
        waitFor("loaded", () -> state("O2500008") == 3);
        for (String id : new String[]{"O2500006", "O2500007"}) {
            assertEquals(3, state(id));
        }
        assertEquals(0, state("O2500020"));
        JsonObject shipment = lastRecord("O2500006", "shipments");
        // Two photos were picked, so the shipment holds two image URLs, each stored in the bucket.
        assertEquals(2, shipment.getAsJsonArray("images").size());
        assertInBucket(shipment.getAsJsonArray("images"));
        assertEquals("武汉市", shipment.getAsJsonObject("addressNode").get("cityName").getAsString());
        waitFor("screen ends", load::isFinishing);
        assertEquals("发货成功", toast());

        // Only after the result reaches my tasks does the batch row reload and change its button
        // to 签收确认.
        returnResult(tasks, load);
        waitFor("batch waits for signing", () -> "签收确认".equals(
                text(batchRow(tasks, 0, "B20250228003").findViewById(R.id.deliver_btn))));
    }

    @Test
    public void loadGroupWithoutLocationFixSendsNoAddress() {
        Context app = RuntimeEnvironment.getApplication();
        // Location is disabled in the shadow location manager, so no fix is available and the
        // shipment must lack addressNode.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        CTMSBatchOrderDetailListByConsignee groups = grouped(batchOrders("B20250228003"), "按收货人归类", 3);
        View hanyang = ((RecyclerView) groups.findViewById(R.id.myshoplist)).getChildAt(0);
        // Loads only the first consignee group, and no photo is picked before confirming.
        hanyang.findViewById(R.id.deliver_btn).performClick();
        CTMSBatchDeliveryActivity load = next(CTMSBatchDeliveryActivity.class);
        load.findViewById(R.id.order_verify_confirm_button).performClick();
        waitFor("loaded", () -> state("O2500006") == 3);
        // O2500007 belongs to another group, so it stays at state 2.
        assertEquals(2, state("O2500007"));
        assertFalse(lastRecord("O2500006", "shipments").has("addressNode"));
        waitFor("screen ends", load::isFinishing);

        // The result goes back to the groups screen, whose first group then waits for signing.
        returnResult(groups, load);
        waitFor("group waits for signing", () -> "签收确认".equals(text(
                ((RecyclerView) groups.findViewById(R.id.myshoplist)).getChildAt(0).findViewById(R.id.deliver_btn))));
    }

    @Test
    public void signBatchNeedsAPhoto() throws IOException {
        device(30.55, 114.25, "027");
        MyTaskActivity tasks = myTasks();
        batchRow(tasks, 0, "B20250227005").findViewById(R.id.deliver_btn).performClick();
        CTMSBatchSignActivity sign = turned(CTMSBatchSignActivity.class);
        assertEquals(1, grids(sign, R.id.frame_layout));
        View confirm = sign.findViewById(R.id.order_verify_confirm_button);
        assertEquals("确认签收", text(confirm));
        // Confirm stays disabled until a photo is picked.
        assertFalse(confirm.isEnabled());
        pick(sign, photo("sign1"));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // Both orders of the batch reach state 4, and the verify record holds the one photo.
        waitFor("signed", () -> state("O2500011") == 4 && state("O2500012") == 4);
        JsonObject verify = lastRecord("O2500011", "verifies");
        assertEquals(1, verify.getAsJsonArray("images").size());
        assertInBucket(verify.getAsJsonArray("images"));
        waitFor("screen ends", sign::isFinishing);
        assertEquals("签收成功", toast());
    }

    @Test
    public void signGroupAndARefusedSign() throws IOException {
        device(30.55, 114.25, "027");
        // The batch splits into two consignee groups, the first being 江岸区.
        CTMSBatchOrderDetailListByConsignee groups = grouped(batchOrders("B20250227005"), "按收货人归类", 2);
        RecyclerView list = (RecyclerView) groups.findViewById(R.id.myshoplist);
        assertEquals("江岸区", text(list.getChildAt(0).findViewById(R.id.address)));
        list.getChildAt(0).findViewById(R.id.deliver_btn).performClick();
        CTMSBatchSignActivity sign = next(CTMSBatchSignActivity.class);
        pick(sign, photo("group1"));
        sign.findViewById(R.id.order_verify_confirm_button).performClick();
        waitFor("signed", () -> state("O2500011") == 4);
        // Only the first group's order is signed; O2500012 stays at 3.
        assertEquals(3, state("O2500012"));
        assertEquals(1, lastRecord("O2500011", "verifies").getAsJsonArray("images").size());
        waitFor("screen ends", sign::isFinishing);
        // The app shows one toast at a time, for three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The other group was signed elsewhere meanwhile: the server refuses, the button is offered again.
        list.getChildAt(1).findViewById(R.id.deliver_btn).performClick();
        CTMSBatchSignActivity again = next(CTMSBatchSignActivity.class);
        pick(again, photo("group2"));
        // The order is marked signed in the server data after the photo is picked and before
        // confirming, so the server has nothing left to sign when the request arrives.
        synchronized (gate.db()) {
            order("O2500012").addProperty("state", 4);
        }
        View confirm = again.findViewById(R.id.order_verify_confirm_button);
        confirm.performClick();
        waitFor("refusal", () -> "没有待签收的运单".equals(toast()));
        // After the refusal the button keeps its label and is enabled again, and the screen stays
        // open for another try.
        assertEquals("确认签收", text(confirm));
        assertTrue(confirm.isEnabled());
        assertFalse(again.isFinishing());
    }

    @Test
    public void photosAddedAfterwardsWithOneRemoved() throws IOException {
        MyTaskActivity tasks = myTasks();
        // add_image_btn opens the add-photo screen for the batch waiting to sign.
        batchRow(tasks, 0, "B20250227005").findViewById(R.id.add_image_btn).performClick();
        AddImageActivity add = turned(AddImageActivity.class);
        assertEquals(1, grids(add, R.id.frame_layout));
        Uri kept = photo("extra2");
        pick(add, photo("extra1"), kept);
        ViewGroup grid = (ViewGroup) add.findViewById(R.id.image_group);
        // A long click on the first tile opens a dialog whose first item removes that photo.
        grid.getChildAt(0).performLongClick();
        AlertDialog remove = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(remove).clickOnItem(0);
        // One photo tile and the add tile.
        assertEquals(2, grid.getChildCount());
        // The stored-object count is taken just before submitting, so exactly one new upload is
        // expected, for the one photo left.
        int before;
        synchronized (gate.db()) {
            before = gate.db().getAsJsonObject("ossObjects").size();
        }
        add.findViewById(R.id.order_verify_confirm_button).performClick();
        // The added photos become a new shipment record: the wait is on O2500012's shipment count
        // reaching two, and the images are read from O2500011's last record.
        waitFor("photo added", () -> order("O2500012").getAsJsonArray("shipments").size() == 2);
        JsonArray images = lastRecord("O2500011", "shipments").getAsJsonArray("images");
        assertEquals(1, images.size());
        assertInBucket(images);
        synchronized (gate.db()) {
            assertEquals(before + 1, gate.db().getAsJsonObject("ossObjects").size());
        }
        waitFor("screen ends", add::isFinishing);
        assertEquals("添加成功", toast());
    }

    @Test
    public void photoTileOpensPreviewOnIt() throws IOException {
        MyTaskActivity tasks = myTasks();
        batchRow(tasks, 0, "B20250228003").findViewById(R.id.deliver_btn).performClick();
        CTMSBatchDeliveryActivity load = next(CTMSBatchDeliveryActivity.class);
        pick(load, photo("p1"), photo("p2"));
        ((ViewGroup) load.findViewById(R.id.image_group)).getChildAt(1).performClick();
        BasePreviewActivity preview = next(BasePreviewActivity.class);
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("2/2", text(preview.findViewById(R.id.size)));
    }
}
