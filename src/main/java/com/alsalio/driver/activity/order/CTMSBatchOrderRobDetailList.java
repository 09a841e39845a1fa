/*
 * Shows the orders in one batch as a paged list, 50 per request. Each row shows the pickup window,
 * any booked arrival time, a goods summary, the straight-line distance from the driver's current
 * location, and the route's end points. onCreate reads batchNum, builds the views (hiding the rob
 * button) and requests page 1. Refresh, load-more and the state view all call request(), which
 * fills a DriverOrderListRequestDTO. requestRob sends takeBatch. On a true result, onHandlerResult
 * posts an OrderStateEvent through the application, closes this screen and opens MyTaskActivity.
 */
package com.alsalio.driver.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.entity.tms.driver.DriverOrderListRequestDTO;
import com.alsalio.base.http.service.order.bean.LocationInfo;
import com.alsalio.base.utils.AddressFilter;
import com.alsalio.base.utils.OrderHelper;
import com.alsalio.base.utils.ViewStateController4Recycler;
import com.alsalio.base.utils.broadcast.OrderStateEvent;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.base.view.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.ralretia.adapter.helper.RVItemHolder;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CTMSBatchOrderRobDetailList extends BaseActivity {

    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private RecyclerView mListView;
    private View stateView;
    private ViewStateController4Recycler mViewStateController;
    private RecyclerAdapter mAdapter;

    /**
     * Date only, used for the pickup day when it isn't today.
     */
    private SimpleDateFormat format2 = new SimpleDateFormat("M月d日");
    /**
     * Date and time, used for the booked arrival time.
     */
    private SimpleDateFormat format = new SimpleDateFormat("M月d日HH:mm");
    private String batchNum;

    private int page = 1;
    private int size = 50;
    private int WHAT_LIST = 1990;
    /**
     * Result code for takeBatch replies; onHandlerResult dismisses the progress dialog when it
     * arrives.
     */
    private static int WHAT_ROB = 1913;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctms_batch_order_rob_detail_list);
        batchNum = getIntent().getStringExtra("batchNum");
        initView();
        page = 1;
        request();
    }

    private void initView() {
        setTitle("抢单"+ batchNum);
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_secondary, R.color.ui_secondary_d);
        mListView = (RecyclerView) findViewById(R.id.myshoplist);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerAdapter(this);
        mListView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                request();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                request();
            }
        });
        stateView = findViewById(R.id.state_view);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                request();
            }
        });

        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mListView);
        mViewStateController.init(stateView, stateView);

        // The layout's rob button is hidden on this screen.
        findViewById(R.id.rob_btn).setVisibility(View.GONE);
    }



    /**
     * Returns a distance label, or null when there is no current location, the order has no
     * addresses, or the first address has no coordinates. It measures from the driver to the first
     * address. Above 1000 metres it shows kilometres to one decimal; otherwise it shows whole
     * metres rounded with Math.rint. For example, 1534 m gives "距您1.5km", while 999.6 m gives
     * "距您1000米". Exactly 1000 m also stays in metres.
     */
    private String doCalculateDistance(OrderInfo orderInfo) {
        KDLocationEntity myLocationInfo = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
        if (myLocationInfo != null) {
            if (orderInfo.addressList == null || orderInfo.addressList.size() == 0) {
                return null;
            }
            OrderInfo.AddressEntity entity = orderInfo.addressList.get(0);
            LocationInfo locationInfo = entity.getLocation();
            if (locationInfo != null) {
                double meter = AMapUtils.calculateLineDistance(new LatLng(myLocationInfo.lat, myLocationInfo.lng), new LatLng(locationInfo.lat, locationInfo.lng));
                if (meter > 1000) {
                    double km = meter / 1000;
                    // String.format uses the default locale, so the decimal separator follows the
                    // device setting.
                    return "距您" + String.format("%.1f", km) + "km";
                } else {
                    return "距您" + (int) Math.rint(meter) + "米";
                }
            }
        }
        return null;
    }

    private void request() {
        if (mViewStateController == null) {
            return;
        }
        // Paging works as in the consignee list: onDataStart first, then page advances only after
        // a non-empty reply.
        mViewStateController.onDataStart(page, size);
        DriverOrderListRequestDTO driverOrderListRequestDTO = new DriverOrderListRequestDTO();
        driverOrderListRequestDTO.batchNumber = batchNum;
        driverOrderListRequestDTO.page = page;
        driverOrderListRequestDTO.size = size;
        BizLayer.getInstance().getOrderModule().findDriverBatchOrder(driverOrderListRequestDTO, WHAT_LIST, this);
    }

    private void requestRob(String num){
        // The dialog is dismissed in the WHAT_ROB branch of onHandlerResult.
        showProgressDialog("抢单中");
        BizLayer.getInstance().getOrderModule().takeBatch(num,WHAT_ROB,this);
    }


    @Override
    public void onHandlerResult(int what, Object response) {
        if (what == WHAT_LIST) {
            List<OrderInfo> newList = (List<OrderInfo>) response;
            if (newList != null && newList.size() > 0) {
                if (page == 1) {
                    mAdapter.addAll(newList);
                } else {
                    mAdapter.addAllToEnd(newList);
                }
                page++;
                mViewStateController.onDataEnd(newList.size());
            } else {
                // An empty first page clears the adapter so rows from an earlier load are not left
                // behind.
                if (page == 1) {
                    mAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        }else if (what == WHAT_ROB){
            dismissProgressDialog();
            // The takeBatch reply is expected to be a Boolean; true means the batch was taken.
            if ((Boolean) response) {
                OrderStateEvent orderStateEvent = new OrderStateEvent();
                // The event's state value is posted through the application object so other
                // listeners can react before this screen closes.
                orderStateEvent.setEventOrderState(4096);
                KDApplication application = (KDApplication) getApplication();
                application.postEvent(orderStateEvent);

                showTipsNormal("抢单成功！");
                // finish comes before startActivity, so going back from the task list skips this
                // screen.
                finish();
                startActivity(new Intent(this, MyTaskActivity.class));
            } else {
                showTipsNormal("抢单失败");
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException ase) {
        super.onError(what, message, ase);
        // Only list-load errors touch the state view and show the message.
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if (message != null && message.length() > 0) {
                showTips(message);
            }
        }
    }

    /**
     * Binds each OrderInfo into a generic RVItemHolder, setting every view on each bind, so a
     * recycled row keeps nothing from its previous order.
     */
    class RecyclerAdapter extends BaseRecyclerViewAdapter<OrderInfo> {

        public RecyclerAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new RVItemHolder(LayoutInflater.from(mContext).inflate(R.layout.ctms_batch_order_rob_detail_list_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return datasouce.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RVItemHolder viewHolder = (RVItemHolder) holder;
            final OrderInfo orderInfo = datasouce.get(position);


            String deliveryTime_from = OrderHelper.getStartDeliveryTime(orderInfo);
            String deliveryTime_to = OrderHelper.getEndDeliveryTime(orderInfo);
            StringBuilder sb = new StringBuilder();
            // Times are in seconds and converted to milliseconds. A day other than today is taken
            // from delivery_time minus the delivery interval. For example, 90000 s minus 3600 s
            // gives 86400 s, formatted from 86400000 ms.
            if (OrderHelper.isTodayDeliver(orderInfo)) {
                sb.append("今天");
            } else {
                sb.append(format2.format(new Date(orderInfo.getDelivery_time() * 1000L-orderInfo.getDeliveryIntervalTime()*1000L)));
            }

            // The assembled text goes through Html.fromHtml, so any markup in the OrderHelper time
            // strings is rendered, not shown literally.
            viewHolder.setText(R.id.publish_time, Html.fromHtml(sb.append(deliveryTime_from).append("-").append(deliveryTime_to).append("提货").toString()));
            // Values of 100 or below are treated as no booked arrival time, and the view is
            // hidden.
            if (orderInfo.appointArriveTime>100){
                viewHolder.setText(R.id.appoint_arrive_time,String.format("%s预约送达",format.format(new Date(orderInfo.appointArriveTime*1000L))));
                viewHolder.setVisible(R.id.appoint_arrive_time,true);
            }else {
                viewHolder.setVisible(R.id.appoint_arrive_time,false);
            }

            // Builds the goods summary piece by piece, skipping any part that is null, empty or
            // not positive.
            StringBuilder item_shoplist_tv_cartype = new StringBuilder();
            if (orderInfo.getGoodsName() != null) {
                item_shoplist_tv_cartype.append(orderInfo.getGoodsName());
                item_shoplist_tv_cartype.append("   ");
            }
            if (orderInfo.weightValue != null && orderInfo.weightValue.length() > 0) {
                item_shoplist_tv_cartype.append(orderInfo.weightValue);
                item_shoplist_tv_cartype.append("千克");
            }
            if (orderInfo.sizeValue != null && orderInfo.sizeValue.length() > 0) {
                item_shoplist_tv_cartype.append(orderInfo.sizeValue);
                item_shoplist_tv_cartype.append("方");
            }
            if (orderInfo.goodsNum>0.0) {
                item_shoplist_tv_cartype.append(orderInfo.getGoodsNum());
                item_shoplist_tv_cartype.append("件");
            }
            if (orderInfo.collectionAmount>0.0){
                // A line break goes in only when more than two characters are already present. For
                // example, a summary of just "5方" (two characters) gets the collection amount on
                // the same line.
                if (item_shoplist_tv_cartype.length()>2)item_shoplist_tv_cartype.append("\n");
                item_shoplist_tv_cartype.append("代收货款");
                item_shoplist_tv_cartype.append(orderInfo.collectionAmount);
                item_shoplist_tv_cartype.append("元");
            }
            // A non-null note is appended even when it is empty.
            if (orderInfo.getNote()!=null){
                if (item_shoplist_tv_cartype.length()>2)item_shoplist_tv_cartype.append("\n");
                item_shoplist_tv_cartype.append(orderInfo.getNote());
            }
            viewHolder.setText(R.id.item_shoplist_tv_cartype, item_shoplist_tv_cartype.toString());
            // A null distance clears the view's earlier text.
            String distance = doCalculateDistance(orderInfo);
            viewHolder.setText(R.id.item_shoplist_tv_title_distance, distance != null ? distance : "");

            String start = null;
            // An empty or missing address list clears both labels. A single address clears the end
            // label; otherwise the first and last addresses are shown.
            if (orderInfo.getAddressList() == null || orderInfo.getAddressList().isEmpty()) {
                viewHolder.setText(R.id.item_shoplist_tv_start, "");
                viewHolder.setText(R.id.item_shoplist_tv_end, "");
            } else if (orderInfo.getAddressList().size() == 1) {
                start = AddressFilter.filter(orderInfo.getAddressList().get(0).getName());
                viewHolder.setText(R.id.item_shoplist_tv_start, start);
                viewHolder.setText(R.id.item_shoplist_tv_end, "");

            } else {
                String start_temp = AddressFilter.filter(orderInfo.getAddressList().get(0).getName());
                String end = AddressFilter.filter(orderInfo.getAddressList().get(orderInfo.getAddressList().size() - 1).getName());
                viewHolder.setText(R.id.item_shoplist_tv_start, start_temp);
                viewHolder.setText(R.id.item_shoplist_tv_end, end);
            }


            // More than two addresses means there are stops in between. For example, 4 addresses
            // shows "中途站(2)". That case uses the middle icon with no left margin; otherwise the
            // point icon with a 4dp margin is shown and the label is hidden.
            if (orderInfo.getAddressList() != null && orderInfo.getAddressList().size() > 2) {
                viewHolder.setImageResource(R.id.item_shoplist_iv_middle, R.drawable.item_shoplist_location_middle_icon);
                viewHolder.setText(R.id.item_shoplist_tv_middle, String.format("中途站(%s)", orderInfo.getAddressList().size() - 2));
                viewHolder.setVisible(R.id.item_shoplist_tv_middle, true);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.itemView.findViewById(R.id.item_shoplist_iv_middle).getLayoutParams();
                layoutParams.leftMargin = DensityUtil.dip2px(mContext, 0);
                viewHolder.setLayoutParams(R.id.item_shoplist_iv_middle, layoutParams);

            } else {
                viewHolder.setVisible(R.id.item_shoplist_tv_middle, false);
                viewHolder.setImageResource(R.id.item_shoplist_iv_middle, R.drawable.item_shoplist_point);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.itemView.findViewById(R.id.item_shoplist_iv_middle).getLayoutParams();
                layoutParams.leftMargin = DensityUtil.dip2px(mContext, 4);
                viewHolder.setLayoutParams(R.id.item_shoplist_iv_middle, layoutParams);
            }


        }
    }
}
