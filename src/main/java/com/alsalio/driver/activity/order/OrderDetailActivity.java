/*
 * Shows one transport order to a driver, loaded by its id, with the order's contacts, bill, pickup
 * and signing photos, cargo list and evaluation, and links on to the screens that report
 * anomalies, edit the order, confirm loading and verify delivery. refreshData fires two requests
 * whose answers come back through onHandlerResult, keyed by the request constants. The detail
 * answer fills the shared fields, then getContactList builds mContactList before
 * refreshContactView draws it, and refreshBillView creates the bill view that the cargo button is
 * attached to afterwards. Screens opened with request code 1000, or results arriving with 513,
 * bring control back through onActivityResult, which reloads everything.
 */
package com.alsalio.driver.activity.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.base.biz.order.OrderModule;
import com.alsalio.base.entity.BillInfoEntity;
import com.alsalio.base.http.entity.ContactDetailEntity;
import com.alsalio.base.http.entity.EvaluateDTO;
import com.alsalio.base.http.entity.OrderDetailDTO;
import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.entity.OrderProgressEntity;
import com.alsalio.base.http.entity.OrderShipmentDTO;
import com.alsalio.base.http.entity.OrderVerifyDTO;
import com.alsalio.base.http.entity.tms.driver.CustomPricesDTO;
import com.alsalio.base.utils.OrderHelper;
import com.alsalio.base.utils.broadcast.OrderStateEvent;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.base.view.widget.BillDetailView;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.AbnormalListActivity;
import com.alsalio.driver.activity.order.verify.OrderDeliveryTmsActivity;
import com.alsalio.driver.activity.order.verify.OrderVerifyTmsActivity;
import com.alsalio.driver.ui.ImageGridFragment;
import com.alsalio.driver.ui.ImagePreviewItem;
import com.alsalio.driver.widget.DriverContactItemView;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.JSONPack;
import com.ralretia.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderDetailActivity extends BaseActivityNoTitle {

    /**
     * Key for every request and child screen; kept across recreation through the saved instance
     * state.
     */
    private String orderId;
    /**
     * Latest order from the detail response; null until the first detail answer arrives, which
     * onActivityResult checks before using it.
     */
    private OrderInfo mOrderInfo;

    private View evaluateBtn;

    private BillDetailView billDetailView;
    private List<ContactDetailEntity> mContactList;

    /**
     * Request ids handed to OrderModule and matched again in onHandlerResult to tell the answers
     * apart.
     */
    private static final int GET_ORDER_DETAIL_OTHER = 8900;
    private static final int REQUEST_UPDATE_STATE = 8901;
    private static final int GET_EVALUATE = 8903;

    /**
     * Signing photo URLs gathered from every verify record; cleared and refilled on each detail
     * answer so reloads do not pile up duplicates.
     */
    protected ArrayList<String> mImages = new ArrayList<>();
    /**
     * Pickup photo URLs gathered from every shipment record, cleared and refilled the same way as
     * mImages.
     */
    protected ArrayList<String> mDeliveryImages = new ArrayList<>();

    private ImageGridFragment mSignImageFragment, mDeliveryImageFragment;//签收和提货照片
    /**
     * Extra price lines passed with the order into the bill builder in refreshBillView.
     */
    public List<CustomPricesDTO> customPrices;
    private List<OrderProgressEntity> progressList;
    private List<OrderVerifyDTO> verifyList;
    /**
     * Entries are compared with each contact's position in the sorted address list, not with an
     * address id, in getContactList.
     */
    private List<Integer> verifiedAddressIdList;
    private TextView abnormalReport, abnormalHis;
    private TextView orderEdit;

    /**
     * On recreation only the id is restored, and the order is fetched again rather than restored,
     * so the views always reflect a fresh server answer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_order_detail);
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderId");
        } else {
            initInfo();
        }
        // Views must be bound before refreshData, because its answers write straight into them.
        setupView();
        refreshData();
    }

    /**
     * Restores the id a second time here; it is the same saved value onCreate already read.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null)
            orderId = savedInstanceState.getString("orderId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the id is saved; everything else is rebuilt from the next detail answer.
        outState.putString("orderId", orderId);
        super.onSaveInstanceState(outState);
    }

    /**
     * 功能描述：初始化界面
     */
    private void setupView() {
        evaluateBtn = findViewById(R.id.evaluate_btn);

        abnormalReport = (TextView) findViewById(R.id.abnormal_report);
        abnormalHis = (TextView) findViewById(R.id.abnormal_history);
        orderEdit = (TextView) findViewById(R.id.edit_order);

        // Created once here and refilled in place by getContactList, so it is never null when
        // refreshContactView walks it.
        mContactList = new ArrayList<>();
        abnormalReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderDetailActivity.this, AbnormalReportActivity.class).putExtra("orderId", orderId));
            }
        });
        abnormalHis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderDetailActivity.this, AbnormalListActivity.class).putExtra("orderId", orderId));
            }
        });
        orderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OrderDetailActivity.this, OrderEditActivity.class).putExtra("orderId", orderId));
            }
        });

        layoutContact = (LinearLayout) findViewById(R.id.activity_order_detail_contact_list_layout);
        layoutPay = (LinearLayout) findViewById(R.id.activity_order_detail_pay_list_layout);
        layoutNote = (LinearLayout) findViewById(R.id.activity_order_note_layout);
        tvOrderId = (TextView) findViewById(R.id.activity_order_detail_orderid_tv);
        tvCopy = (TextView) findViewById(R.id.activity_order_detail_copy_tv);
        layoutDeliverytime = (LinearLayout) findViewById(R.id.deliverytime_layout);
        layoutCreateytime = (LinearLayout) findViewById(R.id.createtime_layout);
        layoutReceivetime = (LinearLayout) findViewById(R.id.receivetime_layout);
        layoutPublishTime = (LinearLayout) findViewById(R.id.publish_layout);
        tvPublishTime = (TextView) findViewById(R.id.publsh_time_value);
        layoutAppointArriveTime = (LinearLayout) findViewById(R.id.appoint_arrive_time_layout);
        tvAppointArriveTime = (TextView) findViewById(R.id.appoint_arrive_time);
        tvOrderState = (TextView) findViewById(R.id.order_state_layout);
        tvCreateTimeValue = (TextView) findViewById(R.id.widget_bill_detail_createtime_value);
        tvReceiveTimeValue = (TextView) findViewById(R.id.widget_bill_detail_receivetime_value);
        tvDeliveryTime = (TextView) findViewById(R.id.widget_bill_detail_deliverytime_value);
        tvCopy.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Nothing is copied while no order number has been shown yet.
                if (ValidateUtil.validateEmpty(tvOrderId.getText().toString()))
                    return;
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    showTips("已经成功复制运单号");
                    // The shown text is "运单 " followed by the number, so dropping the first three
                    // characters (two letters and the space) copies the bare number; for "运单 A123"
                    // the clipboard gets "A123".
                    cmb.setText(tvOrderId.getText().toString().substring(3));
                }
            }
        });
        findViewById(R.id.head_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Takes the id from a plain string extra first, then falls back to the first element of a
     * string-array extra under the same key.
     */
    private void initInfo() {
        orderId = getIntent().getStringExtra("orderId");
        if (orderId == null) {
            Bundle bundle = getIntent().getExtras();
            String[] array = bundle != null ? bundle.getStringArray("orderId") : null;
            if (array != null && array.length > 0) {
                orderId = array[0];
            }
        }

        // A null or empty id shows a tip and asks the activity to finish.
        if (orderId == null || "".equals(orderId)) {
            showTips("数据传输异常~订单number不能为null");
            finish();
        }
    }

    private void refreshData() {
        // Posted to the UI thread so the dialog can also be shown when this is called from a
        // delayed runnable or another callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("获取订单信息");
            }
        });
        // Both requests are sent at once; their answers may come back in either order, and each
        // answer dismisses the progress dialog.
        OrderModule.getOrderDetailAssmbly(this, orderId, GET_ORDER_DETAIL_OTHER);
        OrderModule.getEvaluate(this, orderId, GET_EVALUATE);
    }

    /**
     * 功能描述：设置账单中的数据
     */
    private void refreshBillView() {
        // Rebuilds the bill from scratch each time: the old view is removed and a fresh
        // BillDetailView replaces it, which is also the view the cargo button is attached to
        // later.
        layoutPay.removeAllViews();
        BillInfoEntity entity = BillInfoEntity.parseToBillInfo(mOrderInfo);
        billDetailView = new BillDetailView(this);
        billDetailView.setBillInfo(BillInfoEntity.addKeyValueBill(entity, mOrderInfo, customPrices));
        layoutPay.addView(billDetailView);

        // Each photo section is shown only when it has at least one URL and hidden otherwise, so
        // an order with no photos shows no empty grid.
        if (mDeliveryImages != null && mDeliveryImages.size() > 0) {
            findViewById(R.id.widget_bill_detail_bill_delivery_image_layout).setVisibility(View.VISIBLE);
            // The image fragment takes the frame's place only once, over any grid restored after
            // recreation. Later refreshes update it in place so a second grid is not stacked into
            // the same frame.
            if (mDeliveryImageFragment == null) {
                mDeliveryImageFragment = ImageGridFragment.newInstance(ImagePreviewItem.createList(mDeliveryImages));
                getTransaction().replace(R.id.frame_layout, mDeliveryImageFragment).commitAllowingStateLoss();
            } else {
                mDeliveryImageFragment.refreshData(ImagePreviewItem.createList(mDeliveryImages));
            }
        } else {
            findViewById(R.id.widget_bill_detail_bill_delivery_image_layout).setVisibility(View.GONE);
        }
        if (mImages != null && mImages.size() > 0) {
            findViewById(R.id.widget_bill_detail_bill_sign_layout).setVisibility(View.VISIBLE);
            if (mSignImageFragment == null) {
                mSignImageFragment = ImageGridFragment.newInstance(ImagePreviewItem.createList(mImages));
                getTransaction().replace(R.id.frame_layout2, mSignImageFragment).commitAllowingStateLoss();
            } else {
                mSignImageFragment.refreshData(ImagePreviewItem.createList(mImages));
            }
        } else {
            findViewById(R.id.widget_bill_detail_bill_sign_layout).setVisibility(View.GONE);
        }

        // Each time row is shown only when the parsed bill has a non-empty value for it, otherwise
        // the whole row is hidden.
        if (!ValidateUtil.validateEmpty(entity.createTimeValue)) {
            tvCreateTimeValue.setText(entity.createTimeValue);
            layoutCreateytime.setVisibility(View.VISIBLE);
        } else layoutCreateytime.setVisibility(View.GONE);

        if (!ValidateUtil.validateEmpty(entity.receiveTimeValue)) {
            tvReceiveTimeValue.setText(entity.receiveTimeValue);
            layoutReceivetime.setVisibility(View.VISIBLE);
        } else layoutReceivetime.setVisibility(View.GONE);

        if (!ValidateUtil.validateEmpty(entity.deliveryTimeValue)) {
            tvDeliveryTime.setText(entity.deliveryTimeValue);
            layoutDeliverytime.setVisibility(View.VISIBLE);
        } else layoutDeliverytime.setVisibility(View.GONE);

        if (!ValidateUtil.validateEmpty(entity.publishTimeValue)) {
            tvPublishTime.setText(entity.publishTimeValue);
            layoutPublishTime.setVisibility(View.VISIBLE);
        } else layoutPublishTime.setVisibility(View.GONE);

        if (!ValidateUtil.validateEmpty(entity.appointArriveTimeValue)) {
            tvAppointArriveTime.setText(entity.appointArriveTimeValue);
            layoutAppointArriveTime.setVisibility(View.VISIBLE);
        } else layoutAppointArriveTime.setVisibility(View.GONE);
    }

    /**
     * Draws one row per contact; the first entry is treated as the sender and every later entry as
     * a receiver.
     */
    private void refreshContactView() {
        layoutContact.removeAllViews();

        boolean shouldAddImage = true;
        // Current time in seconds, matching the seconds-based signedTime it is compared with.
        int now = (int) (System.currentTimeMillis() / 1000);
        // Adding photos is offered only until 24 hours after signing; with signedTime equal to now
        // minus 90000, the gap 90000 is at least 86400, so no add-photo button is set. An order
        // not yet signed (signedTime 0) keeps the option.
        if (mOrderInfo.signedTime > 0 && (now - mOrderInfo.signedTime) >= 24 * 3600) {
            shouldAddImage = false;
        }

        int index = 0;
        for (final ContactDetailEntity contactDetailEntity : mContactList) {
            final DriverContactItemView item = new DriverContactItemView(this);
            item.setAddImageVisibility(View.GONE);
            if (index == 0) {
                String state;
                // Sender label from the order state: 0 or less reads cancelled, above 2 reads
                // loaded (with the add-photo option), and 1 or 2 reads loading confirmation.
                if (mOrderInfo.getState() <= 0)
                    state = "已撤单";
                else if (mOrderInfo.getState() > 2) {
                    state = "已装货";
                    if (shouldAddImage)
                        item.setAddImage(0, mOrderInfo.orderNumber, 1, this);
                } else
                    state = "装货确认";
                // The fourth argument is true only when the order state is exactly 2; the listener
                // opens the loading screen for result code 1000, passing the row position as
                // addressId.
                item.setContact(contactDetailEntity, "发货人", state, mOrderInfo.getState() == 2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailActivity.this, OrderDeliveryTmsActivity.class);
                        intent.putExtra("order", mOrderInfo);
                        intent.putExtra("addressId", contactDetailEntity.getContactId());
                        startActivityForResult(intent, 1000);
                    }
                });
            } else {
                // With exactly one sender and one receiver, an order at state 4 or above marks the
                // receiver signed with no listener and ends the loop, since no rows remain.
                if (mContactList.size() == 2 && mOrderInfo.getState() >= 4) {
                    item.setContact(contactDetailEntity, "收货人", "已签收", false, null);
                    if (shouldAddImage)
                        item.setAddImage(0, mOrderInfo.orderNumber, 0, this);
                    layoutContact.addView(item);
                    break;
                }
                // A contact with no state counts as 0, which is also what contacts get when
                // getContactList had no verified list to apply.
                int state = contactDetailEntity.getState() == null ? 0 : contactDetailEntity.getState();
                String stateStr;
                if (mOrderInfo.getState() <= 0)
                    stateStr = "已撤单";
                else if (state == 1 || state == 2) {
                    stateStr = "已签收";
                    if (shouldAddImage)
                        item.setAddImage(0, mOrderInfo.orderNumber, 0, this);
                } else stateStr = "签收验证";
                // Only an order in state 3 gets a verify listener, and the fourth argument is true
                // only for a receiver whose own state is 0.
                if (mOrderInfo.getState() == 3) {
                    item.setContact(contactDetailEntity, "收货人", stateStr, state == 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPackageName();
                            Intent intent = new Intent(OrderDetailActivity.this, OrderVerifyTmsActivity.class);
                            intent.putExtra("order", mOrderInfo);
                            intent.putExtra("addressId", contactDetailEntity.getContactId());
                            startActivityForResult(intent, 1000);
                        }
                    });
                } else item.setContact(contactDetailEntity, "收货人", stateStr, false, null);
            }
            // index only separates the first row from the rest; rows are still added in list
            // order.
            index++;
            layoutContact.addView(item);
        }
    }

    protected TextView tvCreateTimeValue, tvReceiveTimeValue, tvDeliveryTime, tvPublishTime, tvAppointArriveTime;
    protected LinearLayout layoutPay, layoutContact, layoutNote, layoutCreateytime, layoutReceivetime, layoutDeliverytime, layoutAppointArriveTime, layoutPublishTime;
    protected TextView tvOrderId, tvCopy;
    protected TextView tvOrderState;
    /**
     * Formats seconds-based times as year, month and day with no zero padding on month or day,
     * followed by 24-hour time.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 HH:mm");

    @Override
    public void onHandlerResult(int id, Object result) {
        super.onHandlerResult(id, result);
        // Runs for every answer, so whichever of the two requests returns first closes the dialog.
        dismissProgressDialogOnUIThread();
        switch (id) {
            case GET_ORDER_DETAIL_OTHER: {
                // The result is cast without a null check, so this branch expects a detail object
                // every time.
                final OrderDetailDTO dto = (OrderDetailDTO) result;
                mOrderInfo = dto.orderInfo;
                verifyList = dto.verifyList;
                verifiedAddressIdList = dto.verifiedAddressIdList;
                customPrices = dto.customPrices;

                mImages.clear();
                mDeliveryImages.clear();

                // Editing is offered only when the freight has not been collected.
                orderEdit.setVisibility(mOrderInfo.freightInCollected ? View.GONE : View.VISIBLE);

                // Both lists and each record's image list may be null; null ones are skipped
                // rather than failing the whole answer.
                if (verifyList != null)
                    for (OrderVerifyDTO verifyDTO : verifyList) {
                        if (verifyDTO.images != null)
                            for (String str : verifyDTO.images) {
                                mImages.add(str);
                            }
                    }

                if (dto.shipmentList != null)
                    for (OrderShipmentDTO verifyDTO : dto.shipmentList) {
                        if (verifyDTO.images != null)
                            for (String str : verifyDTO.images) {
                                mDeliveryImages.add(str);
                            }
                    }

                // The header line depends on state: state 2 shows the pickup time and state 3
                // shows the booked arrival time, but only when that time is above zero; otherwise
                // the line is hidden.
                if (mOrderInfo.state == 2 && mOrderInfo.getDelivery_time() > 0) {
                    // Times are in seconds; multiplying by 1000L does the product in long
                    // arithmetic before it becomes a Date.
                    String lastTimeStr = format.format(new Date(mOrderInfo.getDelivery_time() * 1000L));
                    tvOrderState.setText("提货时间 " + lastTimeStr);
                    tvOrderState.setVisibility(View.VISIBLE);
                } else if (mOrderInfo.state == 3 && mOrderInfo.appointArriveTime > 0) {
                    String lastTimeStr = format.format(new Date(mOrderInfo.appointArriveTime * 1000L));
                    tvOrderState.setText("预约送达时间 " + lastTimeStr);
                    tvOrderState.setVisibility(View.VISIBLE);
                } else {
                    tvOrderState.setVisibility(View.GONE);
                }

                // Must run before refreshContactView, which only reads mContactList.
                getContactList();

                if (!ValidateUtil.validateEmpty(mOrderInfo.getOrderNumber())) {
                    tvOrderId.setText("运单 " + mOrderInfo.getOrderNumber());
                    tvCopy.setVisibility(View.VISIBLE);
                }

                refreshContactView();
                // Creates billDetailView, which the cargo block below needs, so it has to come
                // before that block.
                refreshBillView();

                if (mOrderInfo.getState() >= 4) {
                    refreshBillView();
                }
                // A cancelled order (state 0) cannot take a new anomaly report.
                if (mOrderInfo.getState() == 0)
                    abnormalReport.setVisibility(View.GONE);

                // A null cargo string ends the whole handler here, so nothing placed after this
                // block would run for such orders.
                try {
                    if (dto.cargoes == null)
                        return;
                    // Cargoes arrive as a JSON array of string arrays; "[[\"a\",\"b\"],[\"c\"]]"
                    // becomes two lists, one of two strings and one of one.
                    JSONArray jsonList = new JSONArray(dto.cargoes);
                    if (jsonList != null && jsonList.length() > 0) {
                        final ArrayList<List<String>> cargoList = new ArrayList<>();

                        for (int i = 0; i < jsonList.length(); i++) {
                            // A bad inner row is logged and skipped, so the remaining rows still
                            // reach the cargo screen.
                            try {
                                ArrayList<String> arr = new ArrayList<>();
                                JSONArray array = jsonList.getJSONArray(i);
                                for (int j = 0; j < array.length(); j++) {
                                    arr.add(array.getString(j));
                                }
                                cargoList.add(arr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // The cargo button gets a listener only when at least one outer entry was
                        // parsed.
                        billDetailView.setBtnShowCargoInfoVisiable(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OrderDetailActivity.this, OrderDetailCargoInfo2.class);
                                intent.putExtra("list", cargoList);
                                startActivity(intent);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case REQUEST_UPDATE_STATE:
                dismissLoadingDialog();
                // The result is a Boolean; true reloads the order and broadcasts a state event to
                // the rest of the app through the application object.
                boolean flag = (Boolean) result;
                if (flag) {
                    refreshData();
                    OrderStateEvent event = new OrderStateEvent();
                    event.setEventOrderState(4096);
                    ((KDApplication) getApplication()).postEvent(event);
                } else showTips("请求失败");
                break;

            case GET_EVALUATE:
                // The evaluate button is set up and shown only when an evaluation came back; a
                // null answer leaves it as it is.
                if (result != null) {
                    final EvaluateDTO evaluate = (EvaluateDTO) result;
                    evaluateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderDetailActivity.this, EvaluateActivity.class);
                            intent.putExtra("data", evaluate);
                            startActivity(intent);
                        }
                    });
                    evaluateBtn.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Any failed request closes the loading dialog and shows the server or network message.
     */
    @Override
    public void onError(int jobId, String errorMsg, AsynEventException event) {
        super.onError(jobId, errorMsg, event);
        dismissLoadingDialog();
        showTips(errorMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 comes from the sender and receiver rows; only a successful result is handled.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The returned state defaults to 0, which never triggers the broadcast below.
            int state = data.getIntExtra("state", 0);
            if (mOrderInfo == null)
                return;
            // Broadcasts only when the child screen moved the order into state 4 and it was not
            // already in state 4.
            if (state != mOrderInfo.getState() && state == 4) {
                OrderStateEvent event = new OrderStateEvent();
                event.setEventOrderState(4096);
                ((KDApplication) getApplication()).postEvent(event);
            }
            // The reload is delayed by half a second and posted through any attached view, here
            // the report button, so it runs on the UI thread.
            abnormalReport.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 500);
        } else if (requestCode == 513) {
            // Code 513 reloads whatever the result code was.
            refreshData();
        }
    }

    /**
     * Builds one contact per sorted address, with the address packed as JSON, its coordinates when
     * present, the matching name and phone, a verify state and its list position as contact id.
     */
    private void getContactList() {
        mContactList.clear();
        // A null or empty address list leaves mContactList empty, so refreshContactView draws no
        // rows.
        List<OrderInfo.AddressEntity> addressEntitys = OrderHelper.sortAddressEntitys1(mOrderInfo.getAddressList());
        if (addressEntitys == null || addressEntitys.size() == 0)
            return;
        List<OrderInfo.ContactEentity> contactEentitys = mOrderInfo.getContactList();
        int size = addressEntitys.size();
        for (int i = 0; i < size; i++) {
            ContactDetailEntity item = new ContactDetailEntity();
            OrderInfo.AddressEntity addressEntity = addressEntitys.get(i);
            item.setAddress(JSONPack.pack(addressEntity));
            if (addressEntity.getLocation() != null) {
                item.setLat(addressEntity.getLocation().lat);
                item.setLng(addressEntity.getLocation().lng);
            }

            int index = 0;
            // Scans every contact without stopping, so when several share the address id the last
            // one wins.
            while (index < contactEentitys.size()) {
                OrderInfo.ContactEentity temp = contactEentitys.get(index);
                if (temp.getId() == addressEntity.getId()) {
                    // A blank name is replaced in the order's own contact object, so the
                    // placeholder also stays there for later reads.
                    if (ValidateUtil.validateEmpty(temp.getName()))
                        temp.setName(" 暂无联系人姓名 ");
                    item.setName(temp.getName());
                    item.setPhoneNumber(temp.getPhoneNumber());
                }
                index++;
            }

            // Without a verified list the state is left unset, and refreshContactView then reads
            // it as 0.
            if (verifiedAddressIdList != null) {
                boolean isVerified = false;
                for (Integer id : verifiedAddressIdList) {
                    // Matches by position, so an entry of 1 marks the second sorted address as
                    // verified (state 2); all others get 0.
                    if (id == i) {
                        isVerified = true;
                        break;
                    }
                }
                if (isVerified)
                    item.setState(2);
                else item.setState(0);
            }

            // The position doubles as the addressId that the row listeners pass to the loading and
            // verify screens.
            item.setContactId(i);
            item.setNote(mOrderInfo.uid);
            mContactList.add(item);
        }
    }
}
