/*
 * Lists one batch's orders grouped by consignee and lets the driver open a group's orders or go on
 * to confirm its loading or signing. onCreate reads batchNum and isConsigner, builds the views,
 * then loads the first page. Pull-to-refresh, load-more and a tap on the state view all call
 * request(), which picks one of two order-module queries by isConsigner. Results come back through
 * onHandlerResult or onError, keyed by WHAT_LIST. The page field is shared by all of these: it is
 * reset to 1 for a fresh load and advanced after each non-empty page. Coming back from the loading
 * or signing screens with RESULT_OK reloads from page 1.
 */
package com.alsalio.driver.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.entity.BatchOrderListByConsignee;
import com.alsalio.base.utils.ViewStateController4Recycler;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.base.view.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.driver.R;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

public class CTMSBatchOrderDetailListByConsignee extends BaseActivity {
    /**
     * onActivityResult reloads for this request code whatever the result code is.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;
    /**
     * Shared by both the loading-confirmation and sign-confirmation screens; the list reloads only
     * when they return RESULT_OK.
     */
    public static final int REQUEST_CODE_ALL_SIGN = 1001;

    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private RecyclerView mListView;
    private View stateView;
    private ViewStateController4Recycler mViewStateController;
    private TaskAdapter mAdapter;

    private String batchNum;
    private boolean isConsigner;

    /**
     * When a result arrives with this code, onHandlerResult shows a tip and reloads from page 1.
     */
    private int WHAT_DELIVER = 1981;
    private int page = 1;
    /**
     * With a page size of 1000, one request usually returns every group in the batch.
     */
    private int size = 1000;
    private int WHAT_LIST = 1995;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctms_batch_order_rob_list);
        batchNum = getIntent().getStringExtra("batchNum");
        isConsigner = getIntent().getBooleanExtra("isConsigner",false);
        initView();
        request();
    }

    private void initView() {
        setTitle(batchNum);
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_secondary, R.color.ui_secondary_l);
        mListView = (RecyclerView) findViewById(R.id.myshoplist);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TaskAdapter(this);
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
    }

    private void request() {
        // request can't run until initView has built the state controller.
        if (mViewStateController == null) {
            return;
        }
        // The controller is told the page and size before the query goes out, so it can track the
        // load in progress.
        mViewStateController.onDataStart(page, size);
        // isConsigner comes from the intent and defaults to false, which selects the driver query.
        if (isConsigner){
            BizLayer.getInstance().getOrderModule().findOrderGroupByConsigner(batchNum, page, size, WHAT_LIST, this);
        }else {
            BizLayer.getInstance().getOrderModule().findOrderGroupByConsigneeWithDriver(batchNum, page, size, WHAT_LIST, this);
        }
    }


    @Override
    public void onHandlerResult(int what, Object response) {
        if (what == WHAT_LIST) {
            List<BatchOrderListByConsignee> newList = (List<BatchOrderListByConsignee>) response;
            if (newList != null && newList.size() > 0) {
                // Page 1 goes through addAll and later pages are appended with addAllToEnd.
                if (page == 1) {
                    mAdapter.addAll(newList);
                } else {
                    mAdapter.addAllToEnd(newList);
                }
                // page only advances on a non-empty result, so the next load-more asks for the
                // following page. For example, page 1 returning 12 groups sets page to 2, and an
                // empty reply leaves page unchanged.
                page++;
                mViewStateController.onDataEnd(newList.size());
            } else {
                // An empty first page clears the adapter, so groups from an earlier load don't
                // stay on screen.
                if (page == 1) {
                    mAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        }else if (what == WHAT_DELIVER){
            showTips("装货成功");
            page = 1;
            request();
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException ase) {
        super.onError(what, message, ase);
        // Only list errors reach the state view; errors for any other code are handled by the base
        // class alone.
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if (message != null && message.length() > 0) {
                showTips(message);
            }
        }
    }

    /**
     * Caches the address, totals and action-button views of one consignee row.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView address;
        TextView volumn;
        TextView btn;
        public TaskViewHolder(View itemView) {
            super(itemView);
            address = (TextView) itemView.findViewById(R.id.address);
            volumn = (TextView) itemView.findViewById(R.id.volumn_btn);
            btn = (TextView) itemView.findViewById(R.id.deliver_btn);
        }
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter<BatchOrderListByConsignee> {

        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return datasouce.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TaskViewHolder(LayoutInflater.from(CTMSBatchOrderDetailListByConsignee.this).inflate(R.layout.ctms_batch_order_list_by_consignee_item, parent, false));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final BatchOrderListByConsignee data = datasouce.get(position);
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            taskViewHolder.address.setText(data.address);
            StringBuffer volumnSB = new StringBuffer();
            // The text reads weight in kilograms, volume in cubic metres, then piece count.
            volumnSB.append(data.totalWeight).append("千克 ").append(data.totalVolume).append("方 ").append(data.totalQuantity).append("件");
            taskViewHolder.volumn.setText(volumnSB.toString());
            // Button state is chosen in this order. If every order is signed, the button is
            // disabled. Otherwise, if any order has been received, it opens loading confirmation.
            // Failing both, it opens sign confirmation. For example, totalOrders 3 with
            // totalSigned 3 disables it, while totalSigned 1 with totalReceived 2 leads to loading
            // confirmation.
            if (data.totalSigned == data.totalOrders) {
                taskViewHolder.btn.setEnabled(false);
                taskViewHolder.btn.setText("已签收");
            } else if (data.totalReceived > 0) {
                taskViewHolder.btn.setEnabled(true);
                taskViewHolder.btn.setText("装货确认");
                taskViewHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // orderIds has to be an ArrayList at runtime for this cast to succeed.
                        startActivityForResult(new Intent(CTMSBatchOrderDetailListByConsignee.this, CTMSBatchDeliveryActivity.class).putExtra("batchNum", batchNum).putStringArrayListExtra("ids", (ArrayList<String>) data.orderIds), REQUEST_CODE_ALL_SIGN);
                    }
                });
            } else {
                taskViewHolder.btn.setEnabled(true);
                taskViewHolder.btn.setText("签收确认");
                taskViewHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(CTMSBatchOrderDetailListByConsignee.this, CTMSBatchSignActivity.class).putExtra("batchNum", batchNum).putStringArrayListExtra("ids", (ArrayList<String>) data.orderIds), REQUEST_CODE_ALL_SIGN);
                    }
                });
            }

            // A row tap opens the detail list with orderNums only and no batchNum. That screen is
            // then titled as a consignee's orders and shows no popup button.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("orderNums", (ArrayList<String>) data.orderIds);
                    intent.setClass(CTMSBatchOrderDetailListByConsignee.this, CTMSBatchOrderDetailList2.class);
                    startActivity(intent);
                }
            });

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ORDER_DETAIL) {
            // The refresh spinner is shown straight away because the reload starts outside a user
            // pull.
            mSwipeRefreshLayout.setRefreshing(true);
            page = 1;
            request();
        }else if (requestCode == REQUEST_CODE_ALL_SIGN && resultCode == RESULT_OK) {
            mSwipeRefreshLayout.setRefreshing(true);
            page = 1;
            request();
        }
    }
}
