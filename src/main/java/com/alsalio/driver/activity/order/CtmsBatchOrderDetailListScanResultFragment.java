/*
 * Shows the orders found for one scanned or typed number as a refreshable list, each row
 * summarising state, price, route, times, goods and flags. The list and the number come from saved
 * state or the fragment's extras when the view is created, are shown at once by loadData, and are
 * kept in onSaveInstanceState so a recreated fragment shows the same rows. request() asks the
 * order module to look the number up again, and the answer comes back through onHandlerResult or
 * onError under the WHAT_LIST tag and replaces orderList. TaskAdapter renders the orders plus one
 * footer row, and tapping an order opens its detail screen, whose OK result triggers a new lookup.
 */
package com.alsalio.driver.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.utils.AddressFilter;
import com.alsalio.base.utils.ViewStateController4Recycler;
import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.base.view.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.base.view.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.driver.R;
import com.ralretia.adapter.helper.RVItemHolder;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: CtmsBatchOrderDetailListScanResultFragment
 * @Description: 运单扫描结果
 */
public class CtmsBatchOrderDetailListScanResultFragment extends BaseFragment {
    /**
     * Inflates the list layout; its child views are looked up later in initView, once
     * onViewCreated has the inflated root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail_list_scan_result, container, false);
    }

    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;

    private RecyclerView mListView;

    private View stateView;

    private ViewStateController4Recycler mViewStateController;
    /**
     * The number the lookup searches by; starts empty and is replaced from saved state, from the
     * extras or by searchData.
     */
    private String orderNumberCurrent = "";
    /**
     * Last shown result list; rewritten by onHandlerResult and saved in onSaveInstanceState under
     * the same key the extras use, so both restore paths read it alike.
     */
    private ArrayList<OrderInfo> orderList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Saved state takes priority over the extras, so after recreation the last lookup result
        // is shown rather than the list the fragment was first opened with; with neither present
        // orderList stays null and the number stays empty.
        if (savedInstanceState != null) {
            orderList = (ArrayList<OrderInfo>) savedInstanceState.getSerializable("orderLists");
            orderNumberCurrent = savedInstanceState.getString("scanData");
        } else if (getExtra() != null) {
            orderList = (ArrayList<OrderInfo>) getExtra().getSerializable("orderLists");
            orderNumberCurrent = getExtra().getString("scanData");
        }
        // initView must run first because loadData uses the adapter and state controller it
        // creates.
        initView(view);
        loadData();
    }

    /**
     * Puts the initial list into the adapter and reports its size to the state controller; with a
     * null list nothing is added and the controller gets no call.
     */
    private void loadData(){
        if(orderList != null){
            mAdapter.addAll(orderList);
            mViewStateController.onDataEnd(orderList.size());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys as the extras read in onViewCreated, so the restore branch there finds them.
        outState.putSerializable("orderLists", orderList);
        outState.putString("scanData", orderNumberCurrent);
    }


    private void initView(View view) {
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) view
                .findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_secondary,
                R.color.ui_secondary_l);

        mListView = (RecyclerView) view.findViewById(R.id.myshoplist);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Pull-to-refresh repeats the lookup for orderNumberCurrent rather than reloading the list
        // the fragment was given.
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    public void onRefresh() {
                        request();
                    }
                });

        mAdapter = new TaskAdapter(getActivity());
        mListView.setAdapter(mAdapter);


        // Order rows sit at the same positions as the adapter's items, so pos indexes the order
        // directly; the detail screen receives only the order id.
        mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int pos) {
                OrderInfo info = (OrderInfo) mAdapter.getItem(pos);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderId", info.getOrderid());
                // Started for result so onActivityResult can repeat the lookup when the detail
                // screen reports RESULT_OK.
                startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
            }
        });

        stateView = view.findViewById(R.id.state_view);
        // Tapping the state view retries the lookup for the current number.
        stateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                request();

            }
        });

        // The controller wraps the swipe layout and the list, and stateView is passed as both
        // arguments of init.
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mListView);
        mViewStateController.setEmptyStateOffsetLimit(1);
        mViewStateController.init(stateView, stateView);
        // Text shown when a lookup finds no order for the number.
        mViewStateController.setEmptyStateText("查无此单");

    }

    private TaskAdapter mAdapter;

    /**
     * Request code matched in onActivityResult to recognise the return from the order detail
     * screen.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;

    /**
     * Tag sent with the lookup and checked in onHandlerResult and onError, so only answers to this
     * request are handled here.
     */
    private int WHAT_LIST = 1991;


    /**
     * Entry point for a new search: the number is stored first so later refreshes, retries and
     * saved state all use it.
     */
    public void searchData(String str) {
        this.orderNumberCurrent = str;
        request();
    }

    private void request() {
        // Asynchronous; the fragment is passed as the callback target and the answer arrives in
        // onHandlerResult or onError tagged WHAT_LIST.
        BizLayer.getInstance().getOrderModule().findDriverOrderListByAnyNumber(orderNumberCurrent, WHAT_LIST, this);
    }


    @Override
    public void onHandlerResult(int what, Object result) {
        if (what == WHAT_LIST) {
            List<OrderInfo> list = (List<OrderInfo>) result;
            // A null result and an empty list are treated the same way.
            if (list != null && list.size() > 0) {
                mAdapter.addAll(list);
                // A copy of the result is kept so onSaveInstanceState saves what is on screen.
                orderList = new ArrayList<OrderInfo>(list);
                mViewStateController.onDataEnd(list.size());
            }else{
                // Rows from an earlier lookup are removed, orderList becomes empty rather than
                // null, and zero rows are reported to the controller.
                mAdapter.clear();
                orderList = new ArrayList<OrderInfo>();
                mViewStateController.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException rawException) {
        // super handles the error first; only errors for the list lookup reach the state
        // controller, and a tip appears only for a non-empty message.
        super.onError(what, msg, rawException);
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if (msg != null && msg.length() > 0) {
                showTipsNormal(msg);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold, so a detail screen closed without RESULT_OK leaves the list
        // unchanged.
        if (requestCode == REQUEST_CODE_ORDER_DETAIL && resultCode == Activity.RESULT_OK) {
            request();
        }
    }

    /**
     * Binds each order into an invoice_info row and adds one footer row after the last order;
     * datasouce holds the orders.
     */
    private class TaskAdapter extends
            BaseRecyclerViewAdapter<OrderInfo> {
        public static final int ITEM_VIEW_TYPE_NORMAL = 0;

        public static final int ITEM_MARGIN_FOOTER = 3;

        /**
         * Month, day and 24-hour time, formatted with the device's default locale and time zone.
         */
        private SimpleDateFormat format = new SimpleDateFormat("M月d日HH:mm");

        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer: with 3 orders there are 4 rows and position 3 is
            // the footer, and an empty list still has the footer row.
            return datasouce.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                          int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                // Only the footer type gets the bottom layout; every other view type is built as
                // an order row.
                case ITEM_MARGIN_FOOTER:
                    holder = new RVItemHolder(LayoutInflater.from(
                            mContext).inflate(R.layout.fragment_mainactivity_list_bottom,
                            viewGroup, false));
                    break;
                default:
                    holder = new TaskViewHolder(LayoutInflater.from(
                            getActivity()).inflate(R.layout.invoice_info,
                            viewGroup, false));
                    break;

            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = ITEM_VIEW_TYPE_NORMAL;
            // The position just past the last order is the footer; all others stay
            // ITEM_VIEW_TYPE_NORMAL whether or not the item is an OrderInfo.
            if (position == datasouce.size()) {
                viewType = ITEM_MARGIN_FOOTER;
            } else {
                Object object = getItem(position);
                if (object instanceof OrderInfo) {
                    viewType = ITEM_VIEW_TYPE_NORMAL;
                }
            }
            return viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {

            // The footer has no data, so binding it skips super and the cast to TaskViewHolder
            // below.
            if (position == datasouce.size()) {
                // footer row, nothing to bind
            } else {
                super.onBindViewHolder(viewholder, position);

                OrderInfo info = datasouce
                        .get(position);
                TaskViewHolder holder = (TaskViewHolder) viewholder;
                // State codes 0 to 4 each set a label and a colour; any other code leaves the
                // label as last bound to this reused holder.
                switch (info.getState()) {
                    case 0:
                        holder.stateText.setText("已撤单");
                        holder.stateText.setTextColor(getResources().getColor(
                                R.color.ui_gray));
                        break;
                    case 1:
                        holder.stateText.setText("已下单");
                        holder.stateText.setTextColor(getResources().getColor(
                                R.color.ui_orange));
                        break;
                    case 2:
                        holder.stateText.setText("待装货");
                        holder.stateText.setTextColor(getResources().getColor(
                                R.color.ui_green));
                        break;
                    case 3:
                        holder.stateText.setText("待签收");
                        holder.stateText.setTextColor(getResources().getColor(
                                R.color.ui_green));
                        break;
                    case 4:
                        // State 4 counts as finished when no receipt is needed or receiptStatus
                        // contains one of the three markers; otherwise it shows as awaiting a
                        // receipt.
                        if (info.getIsReceipt() == 0
                                || (info.receiptStatus != null && (info.receiptStatus.contains("RECEIPT_TAKEBACK")
                                || info.receiptStatus.contains("RECEIPT_DELIVER")
                                || info.receiptStatus.contains("ALL")))) {
                            holder.stateText.setText("已完成");
                            holder.stateText.setTextColor(getResources().getColor(
                                    R.color.ui_gray));
                        } else {
                            holder.stateText.setText("待回单");
                            holder.stateText.setTextColor(getResources().getColor(
                                    R.color.ui_text));
                        }
                        break;
                    default:
                        break;
                }


                // The shown amount is price plus coupon plus award, turned into text by
                // concatenation: 100 + 10 + 5 shows as 115.0.
                double sum = info.getPrice() + info.getCoupon_price() + info.getAward();


                // Row numbers are 1-based: position 0 shows #1.
                holder.order.setText("#" + (position + 1) + "");
                holder.priceText.setText("" + sum);

                if (info.wmsLocation != null && info.wmsLocation.length() > 0) {
                	// The publish time is in seconds and the 1000L literal turns it into a long
                	// millisecond value for Date; a non-empty wmsLocation adds the storage
                	// location after the time.
                	holder.publishTime.setText(String.format("%s发布", format.format(new Date(info.getPublishTime() * 1000L))) + "  集货位" + info.wmsLocation);
                } else {
                	holder.publishTime.setText(String.format("%s发布", format.format(new Date(info.getPublishTime() * 1000L))));
                }
                // Values of 100 or less hide the appointed-arrival line; larger ones are read as
                // seconds, like the publish time.
                if (info.appointArriveTime > 100) {
                    holder.appointArriveText.setVisibility(View.VISIBLE);
                    holder.appointArriveText.setText(String.format("%s预约送达", format
                            .format(new Date(info.appointArriveTime * 1000L))));
                } else {
                    holder.appointArriveText.setVisibility(View.GONE);
                }


                // Only the first and last stops get rows, plus one summary row at index 1 when
                // there are more than two stops: with 5 stops the rows show index 0, a count of 3
                // middle stops and index 4, while indexes 2 and 3 are inflated but never added.
                // Old rows are removed first because holders are reused.
                int size = info.getAddressList().size();
                holder.addressLayout.removeAllViews();
                for (int i = 0; i < size; i++) {
                    View v = getView(R.layout.invoice_address_new);
                    ImageView stateIcon = (ImageView) v.findViewById(R.id.icon);
                    TextView address = (TextView) v.findViewById(R.id.name);
                    OrderInfo.AddressEntity entity = (OrderInfo.AddressEntity) info.getAddressList()
                            .get(i);
                    String orgName = AddressFilter
                            .filter(entity
                                    .getName());

                    // When the filter returns null, the entity's name and address are blanked in
                    // the order data itself, not only on screen.
                    if (orgName == null) {
                        entity.setName("");
                        entity.setAddress("");
                        orgName = "";
                    }

                    String name = orgName + "";

                    String tmpContactPhone = "";

                    // The contact list is read at the same index as the address list, so the two
                    // lists are expected to line up; a null contact or contact name leaves the
                    // prefix empty.
                    if (info.getContactList() != null) {
                        OrderInfo.ContactEentity ent = (OrderInfo.ContactEentity) info.getContactList()
                                .get(i);
                        if (ent != null && ent.name != null) {
                            tmpContactPhone = ent.name;
                        }
                    }

                    if (i == 0) {
                        address.setText(tmpContactPhone + " " + name);
                        holder.addressLayout.addView(v);
                    } else if (i == size - 1) {

                        address.setText(tmpContactPhone + " " + name);
                        holder.addressLayout.addView(v);
                    } else if (size > 2 && i == 1) {
                        address.setText(String.format("中途站(%s)", size - 2));
                        holder.addressLayout.addView(v);
                        //中间路径不显示
                    }

                }
                holder.titleText.setVisibility(View.GONE);


                StringBuilder price = new StringBuilder();
                // Payment codes 1 to 5 each put a label before the currency sign; any other code
                // shows the bare sign.
                switch (info.payType) {
                    case 1:
                        price.append("现付 ¥");
                        break;
                    case 2:
                        price.append("到付 ¥");
                        break;
                    case 3:
                        price.append("回付 ¥");
                        break;
                    case 4:
                        price.append("周结 ¥");
                        break;
                    case 5:
                        price.append("月结 ¥");
                        break;
                    default:
                        price.append("¥");
                        break;
                }
                holder.rmb.setText(price.toString());

                // Collected goods amount and collected freight are summed, and the line is hidden
                // when the total is zero or less.
                double tmpPrice = info.getCollectionAmount() + info.getCollectionFreightAmount();

                if (tmpPrice > 0) {
                    holder.collectFee.setVisibility(View.VISIBLE);
                    holder.collectFee.setText("代收 ¥" + tmpPrice);
                } else {
                    holder.collectFee.setVisibility(View.GONE);
                }


                // The payType view shows the receipt-required text here; the payment label goes
                // into rmb above.
                if (info.getIsReceipt() > 0) {
                    holder.payType.setVisibility(View.VISIBLE);
                    holder.payType.setText("需要回单");
                } else {
                    holder.payType.setVisibility(View.GONE);
                }


                StringBuilder other = new StringBuilder();
                // Weight, volume and piece count are appended back to back with their units and no
                // separator, skipping "0" strings and a zero count: weight "2", volume "0" and 3
                // pieces give 2千克3件.
                if (info.getWeightValue() != null && !info.getWeightValue().equals("0")) {
                    other.append(info.getWeightValue());
                    other.append("千克");
                }

                if (info.getSizeValue() != null && !info.getSizeValue().equals("0")) {
                    other.append(info.getSizeValue());
                    other.append("方");
                }

                if (info.getGoodsNum() != 0) {
                    other.append(info.getGoodsNum());
                    other.append("件");
                }


                // The note is set off by one space only when something precedes it.
                if (info.note != null) {
                    if (other.length() > 0) {
                        other.append(" ");
                    }
                    other.append(info.note);
                }

                holder.otherInfoText.setText(other.toString());

                // Abnormal code 0 hides the mark and codes 1 and 2 pick its icon; other codes
                // leave the mark as last bound.
                switch (info.abnormal) {
                    case 0:
                        holder.abnormalMark.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.abnormalMark
                                .setImageResource(R.drawable.abnormal_mark1);
                        holder.abnormalMark.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.abnormalMark
                                .setImageResource(R.drawable.abnormal_mark2);
                        holder.abnormalMark.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

            }
        }

    }


    /**
     * Finds each order row's child views once, when the row is inflated, so binding does not
     * search the layout again.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ViewGroup addressLayout;
        TextView stateText;
        TextView priceText;
        TextView publishTime;
        TextView appointArriveText;
        TextView otherInfoText;
        TextView order;
        ImageView abnormalMark;
        TextView payType;
        TextView rmb;
        TextView collectFee;

        public TaskViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.title_text);
            this.addressLayout = (ViewGroup) view.findViewById(R.id.address);
            this.stateText = (TextView) view.findViewById(R.id.state);
            this.priceText = (TextView) view.findViewById(R.id.price_text);
            this.publishTime = (TextView) view.findViewById(R.id.publish_time);
            this.appointArriveText = (TextView) view.findViewById(R.id.appoint_arrive_time);
            this.otherInfoText = (TextView) view.findViewById(R.id.other_info);
            this.order = (TextView) view.findViewById(R.id.order);
            this.payType = (TextView) view.findViewById(R.id.pay_type);
            this.rmb = (TextView) view.findViewById(R.id.rmb);
            this.collectFee = (TextView) view.findViewById(R.id.collect_fee);
            this.abnormalMark = (ImageView) view.findViewById(R.id.abnormal_mark);
        }
    }

}
