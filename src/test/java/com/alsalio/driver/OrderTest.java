/*
 * Drives the single-order work reached from my tasks: the order detail and its cargo page, opening
 * the detail from a web link, loading and signing one order, abnormal reports and their history,
 * the customer's evaluation, order search and the three scan modes. Navigation goes through row,
 * which finds a list row by its shown text and scrolls the lists until it appears, and click,
 * which taps it. Results are checked on screen and in gate.db() through serverOrder,
 * serverAbnormals and stored. started waits for a launched intent of a given class; tests build
 * screens started for a result from that intent and hand their results back with receiveResult.
 * scan keeps the my-tasks screen and the scan intent in fields that a later step uses to return
 * the scan's result.
 */
package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsalio.base.view.activity.WebViewActivity;
import com.alsalio.driver.activity.AbnormalDetailActivity;
import com.alsalio.driver.activity.AbnormalListActivity;
import com.alsalio.driver.activity.order.AbnormalReportActivity;
import com.alsalio.driver.activity.order.CTMSBatchOrderDetailList;
import com.alsalio.driver.activity.order.CTMSBatchSignActivity;
import com.alsalio.driver.activity.order.EvaluateActivity;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.activity.order.MyTaskScanActivity;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.driver.activity.order.OrderDetailCargoInfo2;
import com.alsalio.driver.activity.order.ScanSearchResultActivity;
import com.alsalio.driver.activity.order.ordersearch.OrderSearchActivity;
import com.alsalio.driver.activity.order.verify.OrderDeliveryTmsActivity;
import com.alsalio.driver.activity.order.verify.OrderVerifyTmsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Order jobs of 我的任务: the order detail, loading and signing one order, abnormals, evaluation, search and scan. */
public class OrderTest extends AppTest {

    // ---------------------------------------------------------------- helpers

    /** 我的任务 (进行中) → the batch's row → the order's row (#n, its place in the batch). */
    private OrderDetailActivity order(String batch, int n) {
        return order(myTasks(), batch, n);
    }

    private static OrderDetailActivity order(MyTaskActivity tasks, String batch, int n) {
        // Clicks the batch row by its 车次 label, then the n-th order row by its #n label; the
        // detail counts as loaded only once the id field starts with 运单 followed by a space.
        click(tasks, "车次" + batch);
        CTMSBatchOrderDetailList list = next(CTMSBatchOrderDetailList.class);
        click(list, "#" + n);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitFor("order", () -> text(detail, R.id.activity_order_detail_orderid_tv).startsWith("运单 "));
        return detail;
    }

    /** The shown views of this type under root, root included. */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // isShown also checks every ancestor, so views inside a hidden subtree are never collected
        // even though the recursion still visits them.
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The shown views under root that show exactly this text. */
    private static List<TextView> withText(View root, String wanted) {
        List<TextView> found = all(root, TextView.class);
        // Exact match on the shown text; no match gives an empty list, not null.
        found.removeIf(v -> !text(v).equals(wanted));
        return found;
    }

    /** The list row showing this text, once the list shows it; the lists scroll down on the way as a user's would. */
    private static View row(Activity screen, String wanted) {
        // The lambda cannot assign a local variable, so the one-element array carries the found
        // row out of the wait.
        View[] row = new View[1];
        waitFor(wanted, () -> {
            View root = screen.getWindow().getDecorView();
            for (View v : withText(root, wanted)) {
                // Climbs to the direct child of a RecyclerView; a text whose climb ends outside
                // any RecyclerView is not a row and the next match is tried.
                while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
                    v = (View) v.getParent();
                }
                if (v.getParent() instanceof RecyclerView) {
                    row[0] = v;
                    return true;
                }
            }
            // When no row matches yet, every shown RecyclerView scrolls down 100 pixels before the
            // next poll, so rows further down come into view the way a user would reach them.
            for (RecyclerView list : all(root, RecyclerView.class)) {
                list.scrollBy(0, 100);
            }
            return false;
        });
        return row[0];
    }

    private static void click(Activity screen, String wanted) {
        row(screen, wanted).performClick();
    }

    private static int photos(Activity screen, int frame) {
        // Counts the image_group children of the given frame, which includes the add tile where
        // one is shown: one picked photo gives 2 on the loading screen.
        return ((ViewGroup) screen.findViewById(frame).findViewById(R.id.image_group)).getChildCount();
    }

    private JsonObject serverOrder(String id) {
        synchronized (gate.db()) {
            for (JsonElement o : gate.db().getAsJsonArray("orders")) {
                if (id.equals(o.getAsJsonObject().get("orderid").getAsString())) {
                    // A deep copy, so later server writes do not show through; null when no order
                    // has the id.
                    return o.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    private JsonArray serverAbnormals() {
        synchronized (gate.db()) {
            return gate.db().getAsJsonArray("abnormals").deepCopy();
        }
    }

    /** The URL names an object the app PUT into the bucket. */
    private boolean stored(JsonElement url) {
        // Only the part after the last '/' is compared, against the ends of the object names; a
        // URL ending in "/x/abc.jpg" matches a key "bkt/x/abc.jpg", or any other key ending in
        // "abc.jpg".
        String key = url.getAsString().substring(url.getAsString().lastIndexOf('/') + 1);
        synchronized (gate.db()) {
            for (String name : gate.db().getAsJsonObject("ossObjects").keySet()) {
                if (name.endsWith(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The latest screen started (for a result or not), once it is one of this class. */
    private static ShadowActivity.IntentForResult started(Class<? extends Activity> expected) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the head of the queue in place; it is taken only once it names the expected
        // class, so a different launch at the head keeps the condition false instead of being
        // skipped.
        waitFor(expected.getSimpleName(), () -> app.peekNextStartedActivityForResult() != null
                && expected.getName().equals(app.peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        return app.getNextStartedActivityForResult();
    }

    /** The intent as a device hands it on: written to a parcel and read back. */
    private static Intent parcelled(Intent intent) {
        // Writing the intent and reading it back forces every extra through parcelling, so an
        // extra that cannot be written or read fails here; finally recycles the parcel even when
        // reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    // ---------------------------------------------------------------- order detail

    @Test
    public void orderDetailShowsStateContactsBillCargoAndPhotos() {
        OrderDetailActivity detail = order("B20250227005", 1);
        assertEquals("运单 YD25000011", text(detail, R.id.activity_order_detail_orderid_tv));
        assertTrue(text(detail, R.id.order_state_layout).startsWith("预约送达时间 "));

        ViewGroup contacts = (ViewGroup) detail.findViewById(R.id.activity_order_detail_contact_list_layout);
        // Three contacts: the shipper and two consignees, each row checked for role, name and
        // state.
        assertEquals(3, contacts.getChildCount());
        String[][] shown = {{"发货人", "王丽娟", "已装货"}, {"收货人", "吴秀英", "已签收"}, {"收货人", "何志明", "签收验证"}};
        for (int i = 0; i < 3; i++) {
            View c = contacts.getChildAt(i);
            assertEquals(shown[i][0], text(c.findViewById(R.id.contact_item_role_tv)));
            assertEquals(shown[i][1], text(c.findViewById(R.id.contact_item_name_tv)));
            assertEquals(shown[i][2], text(c.findViewById(R.id.contact_item_state_tv)));
        }
        // The third contact's state, 签收验证, is the one still pending, and its view must be enabled.
        assertTrue(contacts.getChildAt(2).findViewById(R.id.contact_item_state_tv).isEnabled());

        View bill = detail.findViewById(R.id.activity_order_detail_pay_list_layout);
        // Each bill value must appear exactly once among the shown views of the pay list.
        for (String value : new String[]{"WB25000011", "30.00元", "现付"}) {
            assertEquals(value, 1, withText(bill, value).size());
        }
        assertEquals(1, photos(detail, R.id.frame_layout));
        assertEquals(1, photos(detail, R.id.frame_layout2));

        detail.findViewById(R.id.bill_detail_cargo_btn).performClick();
        OrderDetailCargoInfo2 cargo = next(OrderDetailCargoInfo2.class);
        // The cargo table is HTML loaded into the first shown WebView; the check reads the data
        // the shadow last loaded.
        WebView table = all(cargo.getWindow().getDecorView(), WebView.class).get(0);
        assertTrue(shadowOf(table).getLastLoadData().data.contains("<td>生鲜冷链</td>"));
    }

    @Test
    public void orderDetailArrivingAfterStopOrRecreationShowsOnePhotoGridEach() {
        click(myTasks(), "车次B20250227005");
        click(next(CTMSBatchOrderDetailList.class), "#1");
        ActivityController<OrderDetailActivity> detail;
        // The detail with its photos arrives after the screen saved its state and stopped.
        synchronized (gate.db()) {
            // The screen is created, paused, state-saved and stopped while the db lock is held, so
            // the detail's answer cannot be served before the screen has stopped.
            detail = screen(OrderDetailActivity.class);
            detail.pause().saveInstanceState(new Bundle()).stop();
        }
        waitFor("order", () -> text(detail.get(), R.id.activity_order_detail_orderid_tv).startsWith("运单 "));
        // After restart, resume and recreate the detail loads again, and each photo frame must
        // still hold exactly one grid, so nothing is added twice across the recreate.
        detail.restart().resume().recreate();
        waitFor("order again", () -> text(detail.get(), R.id.activity_order_detail_orderid_tv).startsWith("运单 "));
        assertEquals(1, grids(detail.get(), R.id.frame_layout));
        assertEquals(1, grids(detail.get(), R.id.frame_layout2));
    }

    @Test
    public void webPageLinkOpensTheOrderDetailThroughItsAction() {
        loggedIn();
        // The page is built directly with title and url extras, so no network page is needed; only
        // the client's link handling is tested.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("title", "我的任务").putExtra("url", "http://h5.freight.example/task")).setup().get();
        WebView web = all(page.getWindow().getDecorView(), WebView.class).get(0);
        // A true return means the client handled the kcapp link itself, by starting an activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kcapp:showMyTaskOrderDetail?orderid=O2500011"));

        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals("com.alsalio.driver.activity.action.ORDERDETAIL", link.getAction());
        // The link intent names only an action, so which activity receives it depends on the
        // manifest's intent filters.
        assertNull(link.getComponent());
        // Android 14 delivers an implicit intent only to an exported activity that filters for it.
        ActivityInfo target = page.getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(OrderDetailActivity.class.getName(), target.name);
        assertTrue(target.exported);
        // A link whose last parameter is empty opens the same order.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kcapp:showMyTaskOrderDetail?orderid=O2500011&tab="));
        // The order id travels as the orderId extra, and the empty trailing parameter does not
        // change it.
        assertEquals("O2500011", shadowOf(page).getNextStartedActivity().getStringExtra("orderId"));

        // The detail is built from the link intent with the resolved class set explicitly, and
        // must load the order that link named.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(link).setClassName(target.packageName, target.name)).setup().get();
        waitFor("order", () -> text(detail, R.id.activity_order_detail_orderid_tv).equals("运单 YD25000011"));
    }

    // ---------------------------------------------------------------- loading and signing one order

    @Test
    public void loadingOneOrderWithAPhotoUploadsItAndMarksTheOrderLoaded() throws IOException {
        device(30.6275, 114.0952, "027");
        OrderDetailActivity detail = order("B20250228003", 1);
        View shipper = ((ViewGroup) detail.findViewById(R.id.activity_order_detail_contact_list_layout)).getChildAt(0);
        assertEquals("装货确认", text(shipper.findViewById(R.id.contact_item_state_tv)));
        // The shipper's state view doubles as the load button while the order waits to load.
        shipper.findViewById(R.id.contact_item_state_tv).performClick();
        OrderDeliveryTmsActivity load = turned(OrderDeliveryTmsActivity.class);
        assertEquals(1, grids(load, R.id.frame_layout));
        pick(load, photo("photo"));
        // One picked photo plus the add tile make two children.
        assertEquals(2, photos(load, R.id.frame_layout));
        load.findViewById(R.id.order_verify_confirm_button).performClick();
        waitFor("loaded", load::isFinishing);
        assertEquals("装货成功", toast());

        JsonObject order = serverOrder("O2500006");
        assertEquals(3, order.get("state").getAsInt());
        // The first shipment record holds the one photo, and its URL must match a stored object.
        JsonArray images = order.getAsJsonArray("shipments").get(0).getAsJsonObject().getAsJsonArray("images");
        assertEquals(1, images.size());
        assertTrue(stored(images.get(0)));
    }

    @Test
    public void signingOneOrderByCodeRefusesAWrongCode() {
        device(30.6275, 114.0952, "027");
        OrderDetailActivity detail = order("B20250227005", 2);
        View consignee = ((ViewGroup) detail.findViewById(R.id.activity_order_detail_contact_list_layout)).getChildAt(1);
        consignee.findViewById(R.id.contact_item_state_tv).performClick();
        OrderVerifyTmsActivity sign = next(OrderVerifyTmsActivity.class);
        View confirm = sign.findViewById(R.id.order_verify_confirm_button);
        // Confirm stays disabled until a code is typed.
        assertFalse(confirm.isEnabled());

        type(sign, R.id.code, "000000");
        confirm.performClick();
        // A wrong code is refused with a toast, the screen stays open and the order stays at state
        // 3.
        waitFor("refusal", () -> "签收码错误".equals(toast()));
        assertFalse(sign.isFinishing());
        assertEquals(3, serverOrder("O2500012").get("state").getAsInt());

        // Waits out the refusal toast so the success toast can be read afterwards.
        idle(3000);
        type(sign, R.id.code, "135874");
        confirm.performClick();
        waitFor("signed", sign::isFinishing);
        assertEquals("签收成功", toast());
        assertEquals(4, serverOrder("O2500012").get("state").getAsInt());
    }

    @Test
    public void signingOneOrderByPhotoCompletesIt() throws IOException {
        device(30.6275, 114.0952, "027");
        OrderDetailActivity detail = order("B20250228004", 1);
        View consignee = ((ViewGroup) detail.findViewById(R.id.activity_order_detail_contact_list_layout)).getChildAt(1);
        consignee.findViewById(R.id.contact_item_state_tv).performClick();
        // The consignee of this batch's first order signs by photo, not by code, so a photo grid
        // is shown.
        OrderVerifyTmsActivity sign = turned(OrderVerifyTmsActivity.class);
        assertEquals(1, grids(sign, R.id.frame_layout));
        pick(sign, photo("photo"));
        sign.findViewById(R.id.order_verify_confirm_button).performClick();
        waitFor("signed", sign::isFinishing);

        JsonObject order = serverOrder("O2500009");
        // Signing by photo moves the order to state 4 and stores the photo in its first verify
        // record.
        assertEquals(4, order.get("state").getAsInt());
        JsonArray images = order.getAsJsonArray("verifies").get(0).getAsJsonObject().getAsJsonArray("images");
        assertTrue(stored(images.get(0)));
    }

    // ---------------------------------------------------------------- abnormals and evaluation

    @Test
    public void abnormalHistoryListsTheRecordsAndOpensOne() {
        OrderDetailActivity detail = order("B20250227005", 1);
        detail.findViewById(R.id.abnormal_history).performClick();
        AbnormalListActivity history = next(AbnormalListActivity.class);
        // Each history row shows its record's status; 地址错误 is unhandled and 货物破损 handled.
        assertEquals("未处理", text(row(history, "地址错误").findViewById(R.id.abnormal_status)));
        View damage = row(history, "货物破损");
        assertEquals("已处理", text(damage.findViewById(R.id.abnormal_status)));
        damage.performClick();

        AbnormalDetailActivity record = turned(AbnormalDetailActivity.class);
        // The record screen shows one photo grid with one photo, plus the type, content, reporter
        // and handling result.
        assertEquals(1, grids(record, R.id.photos));
        assertEquals("货物破损", text(record, R.id.head_center_text));
        assertEquals("外包装破损", text(record, R.id.abnormal_type));
        assertEquals("第二件纸箱外包装压损，内物完好", text(record, R.id.abnormal_content));
        assertEquals("张建国", text(record, R.id.create_person));
        assertEquals(1, photos(record, R.id.photos));
        assertEquals("已与收货人沟通，照常签收", text(record, R.id.handle_result));
    }

    @Test
    public void reportingAnAbnormalSendsTypeProfileDescriptionAndPhotos() throws IOException {
        OrderDetailActivity detail = order("B20250227005", 1);
        detail.findViewById(R.id.abnormal_report).performClick();
        AbnormalReportActivity report = turned(AbnormalReportActivity.class);
        assertEquals(1, grids(report, R.id.frame_layout));
        View submit = report.findViewById(R.id.abnormal_report_submit);
        // Submit stays disabled until the order has loaded.
        waitFor("order", submit::isEnabled);
        submit.performClick();
        // An empty form stops at the name check; with a name typed it stops at the type check.
        assertEquals("请填写异常名称", toast());
        idle(3000);
        type(report, R.id.abnormal_report_type, "货物破损");
        submit.performClick();
        assertEquals("请填写异常类型", toast());
        // Neither refused submit reaches the server, which still holds its two seeded records.
        assertEquals(2, serverAbnormals().size());

        idle(3000);
        type(report, R.id.abnormal_report_profile, "货物湿损");
        type(report, R.id.abnormal_report_info, "雨天卸货，两箱受潮");
        pick(report, photo("photo"));
        submit.performClick();
        waitFor("reported", report::isFinishing);
        assertEquals("上报成功", toast());
        // The new record is the third in the array, and its photo URL must match a stored object.
        JsonObject sent = serverAbnormals().get(2).getAsJsonObject();
        assertEquals("货物湿损", sent.get("profile").getAsString());
        assertTrue(stored(sent.getAsJsonArray("imageUrls").get(0)));

        detail.findViewById(R.id.abnormal_history).performClick();
        AbnormalListActivity history = next(AbnormalListActivity.class);
        // The first 货物破损 row is now the new, unhandled report rather than the handled one seen in
        // the history test, so the list puts it ahead.
        View reported = row(history, "货物破损");
        assertEquals("未处理", text(reported.findViewById(R.id.abnormal_status)));
        reported.performClick();
        AbnormalDetailActivity record = next(AbnormalDetailActivity.class);
        assertEquals("货物湿损", text(record, R.id.abnormal_type));
        assertEquals("雨天卸货，两箱受潮", text(record, R.id.abnormal_content));
        assertEquals(1, photos(record, R.id.photos));
    }

    @Test
    public void evaluationShowsTheCustomersStarsAndWords() {
        MyTaskActivity tasks = myTasks();
        ((View) withText(tasks.findViewById(R.id.tab_layout), "已完成").get(0).getParent()).performClick();
        OrderDetailActivity detail = order(tasks, "B20250225006", 1);
        View evaluate = detail.findViewById(R.id.evaluate_btn);
        // The evaluate button appears only once the finished order's detail has loaded.
        waitFor("evaluation", () -> evaluate.getVisibility() == View.VISIBLE);
        evaluate.performClick();
        EvaluateActivity evaluation = next(EvaluateActivity.class);
        assertEquals(5, ((RatingBar) evaluation.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("准时送达，司机很专业", text(evaluation, R.id.evaluate_note));
    }

    // ---------------------------------------------------------------- search

    private OrderSearchActivity search() {
        // head_right_button of my tasks opens search, and a short idle lets its startup work
        // settle.
        myTasks().findViewById(R.id.head_right_button).performClick();
        OrderSearchActivity search = next(OrderSearchActivity.class);
        idle(600);
        return search;
    }

    /** Focuses the field (opening the suggestions), types the number and taps its kind (运单号: / 车次号: / 客户单号:). */
    private static void searchFor(OrderSearchActivity search, String number, String kind) {
        search.findViewById(R.id.action_bar_et_search).requestFocus();
        idle(300);
        type(search, R.id.action_bar_et_search, number);
        click(search, kind);
        // Lets the search request settle before the caller reads the results.
        idle(300);
    }

    @Test
    public void searchFindsOrdersAndBatchesByEachKindOfNumber() {
        OrderSearchActivity search = search();
        // A lower-case number still finds the order.
        searchFor(search, "yd25000011", "运单号:");
        View orders = search.findViewById(R.id.content_result_orders);
        RecyclerView orderList = (RecyclerView) orders.findViewById(R.id.myshoplist);
        // The first row shows 410.0, and the order list holds two rows.
        assertEquals("410.0", text(row(search, "#1").findViewById(R.id.price_text)));
        assertEquals(2, orderList.getAdapter().getItemCount());
        // Tapping the row opens that order's detail.
        click(search, "#1");
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.activity_order_detail_orderid_tv).equals("运单 YD25000011"));

        searchFor(search, "kh-8812", "客户单号:");
        // The same list is reused, so the wait is on its first row's price changing to 190.0.
        waitFor("customer number", () -> text(row(search, "#1").findViewById(R.id.price_text)).equals("190.0"));
        assertEquals(2, orderList.getAdapter().getItemCount());

        // A batch-number search shows the general result and hides the order list, which must then
        // show the batch's 车次 row.
        searchFor(search, "B20250228004", "车次号:");
        assertEquals(View.VISIBLE, search.findViewById(R.id.content_result).getVisibility());
        assertEquals(View.GONE, orders.getVisibility());
        row(search, "车次B20250228004");
    }

    @Test
    public void searchStopsAnEmptyQueryAndSaysWhenNothingIsFound() {
        OrderSearchActivity search = search();
        // A query of spaces alone is refused with a toast.
        searchFor(search, "  ", "运单号:");
        assertEquals("请正确输入车次号/运单号/客户单号", toast());
        View field = search.findViewById(R.id.action_bar_et_search);
        View orders = search.findViewById(R.id.content_result_orders);
        type(search, R.id.action_bar_et_search, "");
        // Enter on an empty field leaves the order results hidden.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.GONE, orders.getVisibility());

        type(search, R.id.action_bar_et_search, "YD99999999");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter on an unknown number shows the order panel, whose reload button then reads 查无此单.
        assertEquals(View.VISIBLE, orders.getVisibility());
        waitFor("nothing found", () -> "查无此单".equals(text(orders.findViewById(R.id.reload_button))));
    }

    // ---------------------------------------------------------------- scan

    /** 我的任务 → the scan button → the menu entry (扫码搜索 / 扫码装货 / 扫码签收). */
    /** My tasks, which opened the scan screen, and the intent it opened it with. */
    private MyTaskActivity tasks;
    /**
     * Set by scan and read by the load test, which hands the scan screen's result to tasks with
     * this intent; they hold the values of the latest scan call only.
     */
    private Intent scanIntent;

    private MyTaskScanActivity scan(String entry) {
        // The host's part: Robolectric's media player plays the scan beep only when told what the media is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        tasks = myTasks();
        tasks.findViewById(R.id.head_right_scan_button).performClick();
        // The scan menu's popup content view is itself the ListView.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are compared with equals against the adapter's items, and a matching row is
            // clicked by position with no row view.
            if (entry.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        ShadowActivity.IntentForResult opened = started(MyTaskScanActivity.class);
        // The scan screen is started for a result with request code 3101.
        assertEquals(3101, opened.requestCode);
        scanIntent = opened.intent;
        return next(MyTaskScanActivity.class);
    }

    /** The camera read a code (the host's part: the scanner view hands its Result on). */
    private static void scanned(MyTaskScanActivity scan, String code) {
        // The code goes straight to handleResult as a CODE_128 Result without raw bytes or points.
        scan.handleResult(new Result(code, null, null, BarcodeFormat.CODE_128));
    }

    @Test
    public void scanToSearchPassesTheFoundOrdersAndBatchesOnThroughAParcel() {
        // A 装卸费 fee of 50 is added to the batch's customPrices before scanning, so the batch
        // result must show it.
        synchronized (gate.db()) {
            for (JsonElement b : gate.db().getAsJsonArray("batches")) {
                if ("B20250228003".equals(b.getAsJsonObject().get("batchNumber").getAsString())) {
                    JsonObject fee = new JsonObject();
                    fee.addProperty("name", "装卸费");
                    fee.addProperty("price", 50);
                    b.getAsJsonObject().getAsJsonArray("customPrices").add(fee);
                }
            }
        }
        MyTaskScanActivity scan = scan("扫码搜索");
        scanned(scan, "yd25000011");
        // The result screen is built from the started intent only after a parcel round trip, so
        // the found orders and batches must survive parcelling.
        ScanSearchResultActivity orders = Robolectric.buildActivity(ScanSearchResultActivity.class,
                parcelled(started(ScanSearchResultActivity.class).intent)).setup().get();
        // The code was scanned in lower case and the result field shows it in upper case.
        assertEquals("YD25000011", text(orders, R.id.action_bar_et_search));
        assertEquals("待签收", text(row(orders, "#1").findViewById(R.id.state)));

        // rb_scan_car_id switches the scanner from order numbers to batch numbers.
        scan.findViewById(R.id.rb_scan_car_id).performClick();
        scanned(scan, "B20250228003");
        ScanSearchResultActivity batches = Robolectric.buildActivity(ScanSearchResultActivity.class,
                parcelled(started(ScanSearchResultActivity.class).intent)).setup().get();
        // The price of 50 is shown as 50.0 in the batch row's extra-fee text.
        assertTrue(text(row(batches, "车次B20250228003").findViewById(R.id.extra_fee)).contains("含：装卸费50.0"));
    }

    @Test
    public void scanToLoadLoadsTheBatchWaitingToLoad() {
        device(30.6275, 114.0952, "027");
        MyTaskScanActivity scan = scan("扫码装货");
        scan.findViewById(R.id.rb_scan_car_id).performClick();
        // That batch waits to sign, not to load, so the scan is refused with a toast.
        scanned(scan, "B20250227005");
        waitFor("nothing to load", () -> "没有待装货的车次号".equals(toast()));

        // Waits out the refusal toast before the next scan.
        idle(3000);
        scanned(scan, "B20250228003");
        waitFor("loaded", () -> "装货成功!".equals(toast()));
        // Every order of the loaded batch reaches state 3.
        for (String id : new String[]{"O2500006", "O2500007", "O2500008"}) {
            assertEquals(3, serverOrder(id).get("state").getAsInt());
        }
        scan.onBackPressed();
        // Going back ends the scan screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // My tasks reloads its list from the first page: the batch now waits to be signed.
        shadowOf(tasks).receiveResult(scanIntent, shadowOf(scan).getResultCode(), null);
        waitFor("reloaded", () -> "签收确认".equals(text(batchRow(tasks, 0, "B20250228003").findViewById(R.id.deliver_btn))));
    }

    @Test
    public void scanToSignOpensSigningForTheScannedOrder() throws IOException {
        device(30.6275, 114.0952, "027");
        MyTaskScanActivity scan = scan("扫码签收");
        // The scanned waybill opens signing for its batch, with that single order id.
        scanned(scan, "YD25000012");
        ShadowActivity.IntentForResult started = started(CTMSBatchSignActivity.class);
        assertEquals("B20250227005", started.intent.getStringExtra("batchNum"));
        assertEquals("O2500012", started.intent.getStringArrayListExtra("ids").get(0));

        CTMSBatchSignActivity sign = Robolectric.buildActivity(CTMSBatchSignActivity.class, started.intent).setup().get();
        pick(sign, photo("photo"));
        sign.findViewById(R.id.order_verify_confirm_button).performClick();
        waitFor("signed", sign::isFinishing);
        assertEquals(4, serverOrder("O2500012").get("state").getAsInt());
        // Only the scanned order is signed; the batch's other order stays at state 3.
        assertEquals(3, serverOrder("O2500011").get("state").getAsInt());

        idle(3000);
        // The sign screen's result goes back to the scan screen; the 签收成功 toast is read after
        // that, once the earlier toast time has passed.
        shadowOf(scan).receiveResult(started.intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        idle(100);
        assertEquals("签收成功", toast());
    }
}
