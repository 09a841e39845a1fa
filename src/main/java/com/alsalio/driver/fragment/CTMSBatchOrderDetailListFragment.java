/*
 * Lists the orders of one batch, or of an explicit list of order numbers, in a pull-to-refresh
 * RecyclerView. onViewCreated takes its keys from saved state or from extras, builds the views and
 * calls request, which asks the order module through BizLayer; the results come back to
 * onHandlerResult or onError tagged with WHAT_LIST. page is shared by request and the result
 * handler. It is reset to 1 by a refresh, a tap on the error view or a return from another screen,
 * and it is incremented after each non-empty result. In batch mode a loaded result also enables a
 * route-planning button. TaskAdapter draws each OrderInfo and adds one trailing footer row.
 */
package com.alsalio.driver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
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
import com.alsalio.base.http.entity.tms.driver.DriverOrderListRequestDTO;
import com.alsalio.base.utils.AddressFilter;
import com.alsalio.base.utils.ViewStateController4Recycler;
import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.base.view.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.base.view.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.driver.location.RoutePlanActivity;
import com.ralretia.adapter.helper.RVItemHolder;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CTMSBatchOrderDetailListFragment extends BaseFragment {

    /**
     * Request codes checked in onActivityResult. A return from the detail screen always reloads,
     * while REQUEST_CODE_ALL_SIGN reloads only on RESULT_OK.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;
    public static final int REQUEST_CODE_ALL_SIGN = 1001;
    /**
     * Page size passed to the view state controller with each request; the request calls
     * themselves send only the batch number or the id list.
     */
    private static final int size = 1000;

    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;

    private String batchNum;
    private ArrayList<String> orderNumList;

    /**
     * The first page is 1. A result arriving while page is 1 goes through addAll, and any later
     * result goes through addAllToEnd.
     */
    private int page = 1;

    private TaskAdapter mAdapter;

    /**
     * Tag that ties the list request to its result in onHandlerResult and onError; other tags are
     * ignored there.
     */
    private int WHAT_LIST = 1991;
    private View routeLayout;
    private ViewStateController4Recycler mViewStateController;
    /**
     * Route-planning extras are not used here. They are kept across recreation and passed
     * unchanged to RoutePlanActivity.
     */
    private String viaPoint;
    private int viaPointSituation;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Saved state wins over the extras, so a recreated fragment reloads with the keys it had
        // before.
        if (savedInstanceState != null) {
            batchNum = savedInstanceState.getString("batchNum");
            orderNumList = savedInstanceState.getStringArrayList("orderNums");
            viaPoint = savedInstanceState.getString("viaPoint");
            viaPointSituation = savedInstanceState.getInt("viaPointSituation");
        } else {
            batchNum = getExtra().getString("batchNum");
            orderNumList = getExtra().getStringArrayList("orderNums");
            viaPoint = getExtra().getString("viaPoint");
            viaPointSituation = getExtra().getInt("viaPointSituation");
        }
        initView(view);
        // request must come after initView. It returns early while mViewStateController is null,
        // so calling it before would load nothing.
        request();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onViewCreated.
        outState.putString("batchNum", batchNum);
        outState.putStringArrayList("orderNums", orderNumList);
        outState.putString("viaPoint", viaPoint);
        outState.putInt("viaPointSituation", viaPointSituation);
    }

    private void initView(View view) {
        routeLayout = view.findViewById(R.id.to_route);

        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        // 设置下拉刷新的按钮的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_secondary, R.color.ui_secondary_l);

        RecyclerView swipeTarget = (RecyclerView) view.findViewById(R.id.myshoplist);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new TaskAdapter(getActivity());
        swipeTarget.setAdapter(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the incoming result go through addAll instead of being
                // appended.
                page = 1;
                request();
            }
        });

        View errorView = view.findViewById(R.id.state_view);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                request();
            }
        });

        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, swipeTarget);
        mViewStateController.setEmptyStateOffsetLimit(1);
        // The same view is passed as both arguments to init, and a tap on it retries from the
        // first page.
        mViewStateController.init(errorView, errorView);

        mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's data list. The detail screen is opened for a
                // result so that coming back reloads the list.
                OrderInfo mItemData = (OrderInfo) mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderId", mItemData.getOrderid());
                startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
            }
        });
    }

    /**
     * Does nothing until initView has run. batchNum takes priority over orderNumList. If both are
     * null, onDataStart is still called but no request is sent, so no result ever arrives.
     */
    private void request() {
        if (mViewStateController == null)
            return;
        else
            mViewStateController.onDataStart(page, size);
        if (batchNum != null) {
            DriverOrderListRequestDTO requestDTO = new DriverOrderListRequestDTO();
            requestDTO.batchNumber = batchNum;
            BizLayer.getInstance().getOrderModule().findDriverOrderListByAttribute(requestDTO, WHAT_LIST, this);
        } else if (orderNumList != null) {
            BizLayer.getInstance().getOrderModule().findTtmsOrdersByIds(orderNumList, WHAT_LIST, this);
        }
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        if (what == WHAT_LIST) {
            // Unchecked cast of the module's result. A null or empty list falls through to the
            // else branch.
            final List<OrderInfo> list = (List<OrderInfo>) object;
            if (list != null && list.size() > 0) {
                if (page == 1)
                    mAdapter.addAll(list);
                else
                    mAdapter.addAllToEnd(list);
                // Counts pages already loaded, for example 1 becomes 2 after the first result, so
                // a later result that arrives without a reset is appended.
                page++;

                mViewStateController.onDataEnd(list.size());
                if (batchNum != null) {
                    //终点可规划
                    routeLayout.setVisibility(View.VISIBLE);
                    // The click handler captures this result's list only. If a later page is
                    // appended, the route screen receives just that latest page, not everything
                    // the adapter shows.
                    routeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                Intent intent = new Intent();
                                intent.setClass(activity, RoutePlanActivity.class);
                                // The cast needs the delivered list to really be an ArrayList, and
                                // its OrderInfo items must be storable as an Intent extra.
                                intent.putExtra("list", (ArrayList<OrderInfo>) list);
                                intent.putExtra("viaPoint", viaPoint);
                                intent.putExtra("viaPointSituation", viaPointSituation);
                                startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                // An empty result clears the adapter only on the first page; a later empty page
                // keeps the rows already shown. In both cases the route button is hidden.
                if (page == 1) {
                    mAdapter.clear();// 清空
                }
                mViewStateController.onDataEnd(0);
                routeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        if (what == WHAT_LIST) {
            // Puts the controller into its error state without touching page. The message is shown
            // as a tip only when it is non-empty.
            mViewStateController.onDataError();
            if (message != null && message.length() > 0)
                showTipsNormal(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the detail screen reloads whatever the resultCode. The spinner is shown
        // first, and page is reset so the new data goes through addAll.
        if (requestCode == REQUEST_CODE_ORDER_DETAIL) {
            mSwipeRefreshLayout.setRefreshing(true);
            page = 1;
            request();
        } else if (requestCode == REQUEST_CODE_ALL_SIGN) {
            if (resultCode == Activity.RESULT_OK) {
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                request();
            }
        }
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter<OrderInfo> {

        /**
         * View types: 3 for the footer row and 0 for order rows.
         */
        static final int ITEM_MARGIN_FOOTER = 3;
        static final int ITEM_VIEW_TYPE_NORMAL = 0;
        /**
         * Formats a date as month, day and 24-hour time, for example 3月5日08:30.
         */
        private SimpleDateFormat format = new SimpleDateFormat("M月d日HH:mm", Locale.getDefault());

        TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Always one more than the data size because of the footer, so an empty list still has
            // a count of 1.
            return datasouce.size() + 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM_MARGIN_FOOTER) {
                return new RVItemHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_mainactivity_list_bottom, parent, false));
            } else {
                return new TaskViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.invoice_info, parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is the position just past the last data item, for example position 4 when
            // there are four orders.
            if (position == datasouce.size()) {
                return ITEM_MARGIN_FOOTER;
            } else {
                return ITEM_VIEW_TYPE_NORMAL;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer returns before super, so the base binding only ever sees positions that
            // index datasouce.
            if (position == datasouce.size()) {
                //bottom layout
                return;
            }
            super.onBindViewHolder(holder, position);
            final OrderInfo mItemData = datasouce.get(position);
            TaskViewHolder mHolder = (TaskViewHolder) holder;

            // States 0 to 4 map to a label and a colour; any other value sets nothing here.
            int state = mItemData.getState();
            switch (state) {
                case 0:
                    mHolder.stateText.setText("已撤单");
                    mHolder.stateText.setTextColor(getResources().getColor(R.color.ui_gray));
                    break;
                case 1:
                    mHolder.stateText.setText("已下单");
                    mHolder.stateText.setTextColor(getResources().getColor(R.color.ui_orange));
                    break;
                case 2:
                    mHolder.stateText.setText("待装货");
                    mHolder.stateText.setTextColor(getResources().getColor(R.color.ui_green));
                    break;
                case 3:
                    mHolder.stateText.setText("待签收");
                    mHolder.stateText.setTextColor(getResources().getColor(R.color.ui_green));
                    break;
                case 4:
                    // State 4 counts as finished when no receipt is needed (isReceipt 0) or when
                    // receiptStatus contains one of the three markers. For example, isReceipt 1
                    // with "RECEIPT_DELIVER" shows 已完成, while isReceipt 1 with a null status shows
                    // 待回单.
                    if (mItemData.getIsReceipt() == 0 || (mItemData.receiptStatus != null && (mItemData.receiptStatus.contains("RECEIPT_TAKEBACK") ||
                            mItemData.receiptStatus.contains("RECEIPT_DELIVER") ||
                            mItemData.receiptStatus.contains("ALL")))) {
                        mHolder.stateText.setText("已完成");
                        mHolder.stateText.setTextColor(getResources().getColor(R.color.ui_gray));
                    } else {
                        mHolder.stateText.setText("待回单");
                        mHolder.stateText.setTextColor(getResources().getColor(R.color.ui_text));
                    }
                    break;
                default:
                    break;
            }

            // The shown price adds price, coupon and award as doubles, for example 100 + 5 + 2.5
            // shows "107.5".
            final double free = mItemData.getPrice() + mItemData.getCoupon_price() + mItemData.getAward();
            // Row numbers are one-based: position 0 shows "#1".
            mHolder.order.setText(String.format(Locale.getDefault(), "#%d", position + 1));
            mHolder.priceText.setText(String.valueOf(free));

            if (mItemData.wmsLocation != null && mItemData.wmsLocation.length() > 0) {
                // The publish time is in seconds and is multiplied by the long literal 1000L to
                // get milliseconds in long arithmetic. The collection slot is appended only when
                // wmsLocation is non-empty.
                mHolder.publishTime.setText(String.format("%s发布  集货位%s", format.format(new Date(mItemData.getPublishTime() * 1000L)), mItemData.wmsLocation));
            } else {
                mHolder.publishTime.setText(String.format("%s发布", format.format(new Date(mItemData.getPublishTime() * 1000L))));
            }
            // An appointment time of 100 or less, including 0, counts as unset and hides the row.
            if (mItemData.appointArriveTime > 100) {
                mHolder.appointArriveText.setVisibility(View.VISIBLE);
                mHolder.appointArriveText.setText(String.format("%s预约送达", format.format(new Date(mItemData.appointArriveTime * 1000L))));
            } else {
                mHolder.appointArriveText.setVisibility(View.GONE);
            }

            // Only the first and last addresses are shown with contact and name. With more than
            // two addresses, the second row shows the number of intermediate stops instead. For
            // example, with len 5 the rows i=0, i=1 as "中途站(3)" and i=4 are added, while i=2 and
            // i=3 are inflated but not added. With len 1, only the i==0 branch runs.
            int len = mItemData.getAddressList().size();
            mHolder.addressLayout.removeAllViews();
            for (int i = 0; i < len; i++) {
                View view = getView(R.layout.invoice_address_new);
                TextView addNameText = (TextView) view.findViewById(R.id.name);
                OrderInfo.AddressEntity mInfo = (OrderInfo.AddressEntity) mItemData.getAddressList().get(i);
                String addressName = AddressFilter.filter(mInfo.getName());
                // When the filter returns null, the name and address are blanked on the
                // OrderInfo's own address entity, not just in the view.
                if (addressName == null) {
                    addressName = "";
                    mInfo.setName("");
                    mInfo.setAddress("");
                }
                addressName += "";

                String phone = "";
                if (mItemData.getContactList() != null) {
                    // Reads the contact at the same index as the address, so the contact list must
                    // be at least as long as the address list. What is displayed as "phone" is the
                    // contact's name.
                    OrderInfo.ContactEentity mContact = (OrderInfo.ContactEentity) mItemData.getContactList().get(i);
                    if (mContact != null) {
                        if (mContact.name != null)
                            phone = mContact.name;
                    }
                }

                if (i == 0) {
                    addNameText.setText(String.format("%s %s", phone, addressName));
                    mHolder.addressLayout.addView(view);
                } else if (i == len - 1) {
                    addNameText.setText(String.format("%s %s", phone, addressName));
                    mHolder.addressLayout.addView(view);
                } else if (len > 2 && i == 1) {
                    addNameText.setText(String.format("中途站(%s)", len - 2));
                    mHolder.addressLayout.addView(view);
                }
            }

            mHolder.titleText.setVisibility(View.GONE);

            StringBuilder builder = new StringBuilder();
            // payType 1 to 5 selects a settlement prefix; any other value shows only ¥.
            switch (mItemData.payType) {
                case 5: {
                    builder.append("月结 ¥");
                    break;
                }
                case 4: {
                    builder.append("周结 ¥");
                    break;
                }
                case 1: {
                    builder.append("现付 ¥");
                    break;
                }
                case 2: {
                    builder.append("到付 ¥");
                    break;
                }
                case 3: {
                    builder.append("回付 ¥");
                    break;
                }
                default: {
                    builder.append("¥");
                    break;
                }
            }
            mHolder.rmb.setText(builder.toString());

            // Both amounts go through BigDecimal built from their strings, so 0.1 + 0.2 comes out
            // as 0.3 rather than the double sum 0.30000000000000004.
            BigDecimal collectFeeBD = new BigDecimal(String.valueOf(mItemData.getCollectionAmount())).add(new BigDecimal(String.valueOf(mItemData.getCollectionFreightAmount())));
            double collectFee = collectFeeBD.doubleValue();
            if (collectFee > 0) {
                mHolder.collectFee.setVisibility(View.VISIBLE);
                mHolder.collectFee.setText(String.format("代收 ¥%s", collectFee));
            } else {
                mHolder.collectFee.setVisibility(View.GONE);
            }

            // The payType view is reused to show that a receipt is required.
            if(mItemData.getIsReceipt()>0){
                mHolder.payType.setVisibility(View.VISIBLE);
                mHolder.payType.setText("需要回单");
            }else{
                mHolder.payType.setVisibility(View.GONE);
            }

            StringBuilder builder1 = new StringBuilder();
            // Weight and volume are skipped when null or exactly "0", but "0.0" would still show.
            // The parts are joined with no separator, and only the note gets a space: "2", "1.5",
            // 3 pieces and note "x" give "2千克1.5方3件 x".
            if (mItemData.getWeightValue() != null && !mItemData.getWeightValue().equals("0")) {
                builder1.append(mItemData.getWeightValue());
                builder1.append("千克");
            }

            if (mItemData.getSizeValue() != null && !mItemData.getSizeValue().equals("0")) {
                builder1.append(mItemData.getSizeValue());
                builder1.append("方");
            }

            if (mItemData.getGoodsNum() != 0) {
                builder1.append(mItemData.getGoodsNum());
                builder1.append("件");
            }
            if(mItemData.note!=null){
                if(builder1.length()>0)
                    builder1.append(" ");
                builder1.append(mItemData.note);
            }
            mHolder.otherInfoText.setText(builder1.toString());
            // abnormal 0 hides the mark and 1 or 2 pick an icon; other values leave the mark's
            // image and visibility as they were.
            switch (mItemData.abnormal) {
                case 0:
                    mHolder.abnormalMark.setVisibility(View.GONE);
                    break;
                case 1:
                    mHolder.abnormalMark.setImageResource(R.drawable.abnormal_mark1);
                    mHolder.abnormalMark.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mHolder.abnormalMark.setImageResource(R.drawable.abnormal_mark2);
                    mHolder.abnormalMark.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Holds the views of one invoice_info row, looked up once at creation. titleText is always
     * hidden during binding.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, stateText, priceText;
        ViewGroup addressLayout;
        TextView appointArriveText, publishTime;
        TextView order;
        TextView payType, rmb;
        TextView otherInfoText, collectFee;
        ImageView abnormalMark;

        TaskViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            addressLayout = (ViewGroup) itemView.findViewById(R.id.address);
            stateText = (TextView) itemView.findViewById(R.id.state);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            appointArriveText = (TextView) itemView.findViewById(R.id.appoint_arrive_time);
            otherInfoText = (TextView) itemView.findViewById(R.id.other_info);

            order = (TextView) itemView.findViewById(R.id.order);
            payType = (TextView) itemView.findViewById(R.id.pay_type);
            rmb = (TextView) itemView.findViewById(R.id.rmb);
            collectFee = (TextView) itemView.findViewById(R.id.collect_fee);
            abnormalMark = (ImageView) itemView.findViewById(R.id.abnormal_mark);
        }
    }
}
