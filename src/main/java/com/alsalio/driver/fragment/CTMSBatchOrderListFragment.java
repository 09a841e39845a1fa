/*
 * Shows the driver's batch list in a RecyclerView with pull-to-refresh and load-more paging,
 * asking the order module for each page and receiving the answer in onHandlerResult or onError
 * under the WHAT_LIST tag. The shared page counter drives the paging: refresh, retry, both
 * searches and a RESULT_OK return from the confirm screens reset it to 1 before request(), and
 * each non-empty result moves it on by one. When searchKeyword is set, request() runs a keyword
 * search, paged or unpaged depending on isOnlyRequestBatchNumber; otherwise it fetches the plain
 * list filtered by isHistory. Each row picks its action button from the batch's extend order
 * states.
 */
package com.alsalio.driver.fragment;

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
import com.alsalio.base.http.entity.tms.driver.CustomPricesDTO;
import com.alsalio.base.http.entity.tms.driver.FindDriverBatchListDTO;
import com.alsalio.base.utils.ViewStateController4Recycler;
import com.alsalio.base.utils.broadcast.OrderStateEvent;
import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.base.view.ui.dialog.SimpleAlertDialog;
import com.alsalio.base.view.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.AddImageActivity;
import com.alsalio.driver.activity.order.CTMSBatchDeliveryActivity;
import com.alsalio.driver.activity.order.CTMSBatchOrderDetailList;
import com.alsalio.driver.activity.order.CTMSBatchSignActivity;
import com.ralretia.adapter.RVUmbraAdapter;
import com.ralretia.adapter.helper.RVItemHolder;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.util.List;

public class CTMSBatchOrderListFragment extends BaseFragment {
    private View stateView;
    private RecyclerView mListView;
    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    ViewStateController4Recycler mViewStateController;
    ListAdapter mAdapter;

    /**
     * Next page to ask for, starting at 1; it only advances after a non-empty WHAT_LIST result, so
     * load-more asks for the page after the last one shown.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Request tags handed to the order module and matched in onHandlerResult and onError to route
     * each callback.
     */
    private int WHAT_LIST = 1980;
    private int WHAT_DELIVER = 1981;
    String searchKeyword;  //搜索关键字
    /**
     * When true, nothing loads on creation and the fragment waits for searchData or
     * searchDataByBatchNumber; it is saved with isHistory so a recreated fragment keeps its mode.
     */
    private boolean isSearch;
    private boolean isHistory;
    //装货/签收确认页面的请求码，返回成功后刷新列表
    public static final int REQUEST_CODE_ALL_SIGN = 1001;
    /**
     * Rows handed in before the view exists, as the scan-result subclass does; initView shows them
     * without a network request.
     */
    List<FindDriverBatchListDTO> listScanResultdatas;
    private SimpleAlertDialog mDiliverDialog;
    /**
     * 为true时仅按车次号搜索，不分页
     */
    private boolean isOnlyRequestBatchNumber = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_ctms_batch_order_rob_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        // initView must run first, because request() returns early while mViewStateController is
        // still null.
        initView(view);

        //恢复SavedInstance状态
        if (savedInstanceState != null) {
            isSearch = savedInstanceState.getBoolean("isSearch", false);
            isHistory = savedInstanceState.getBoolean("isHistory", false);
        } else {
            isSearch = getExtra().getBoolean("isSearch", false);
            isHistory = getExtra().getBoolean("isHistory", false);
        }
        if(!isSearch){
            request();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSearch", isSearch);
        outState.putBoolean("isHistory", isHistory);
    }

    /**
     * Wires the list, adapter, refresh and load-more listeners and the shared loading/empty/error
     * state view, then shows any preset rows straight away.
     */
    private void initView(View srcView) {

        //初始化刷新控件
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) srcView.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_secondary, R.color.ui_secondary_l);
        mListView = (RecyclerView) srcView.findViewById(R.id.myshoplist);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ListAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1, so the result replaces the adapter
                // contents instead of appending.
                page = 1;
                request();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more leaves page as it is, since onHandlerResult already advanced it past
                // the last page shown.
                request();
            }
        });

        stateView = srcView.findViewById(R.id.state_view);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the state view retries from the first page.
                page = 1;
                request();
            }
        });

        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mListView);
        mViewStateController.init(stateView, stateView);
        mViewStateController.setEmptyStateText("暂无订单");
        // Preset rows are reported to the state controller with their count, as if that page had
        // just loaded.
        if (listScanResultdatas != null && listScanResultdatas.size()>0) {
            mAdapter.replace(listScanResultdatas);
            mViewStateController.onDataEnd(listScanResultdatas.size());
        }
    }

    /**
     * Lets the host reload the list from the first page.
     */
    public void refreshListview(){
        page = 1;
        request();

    }

    /**
     * Does nothing before the view exists. Before every load it posts an OrderStateEvent through
     * the application and puts the state controller into loading for the current page and size.
     * All three branches answer to this fragment under WHAT_LIST.
     */
    private void request() {
        if(mViewStateController == null){
            return;
        }
        OrderStateEvent event = new OrderStateEvent();
        event.setEventOrderState(8192);
        KDApplication.app.postEvent(event);
        //显示正在加载视图
        mViewStateController.onDataStart(page, size);
        // Keyword set means search: batch-number mode sends only the keyword with no paging, while
        // the other mode sends page and size as well.
        if (searchKeyword != null) {
            if (isOnlyRequestBatchNumber) {
                BizLayer.getInstance().getOrderModule().searchDriverBatchList(searchKeyword, this, WHAT_LIST);
            } else {
                BizLayer.getInstance().getOrderModule().searchDriverBatchList(page, size, searchKeyword, this, WHAT_LIST);
            }
        } else {
            BizLayer.getInstance().getOrderModule().findDriverBatchList(page, size, isHistory, this, WHAT_LIST);
        }
    }

    /**
     * For list results, page 1 replaces the rows and later pages append; for example, ten rows at
     * page 2 are appended and page becomes 3. An empty result clears the adapter only on page 1,
     * so a search with no hits removes old rows while an empty later page keeps them. A true
     * WHAT_DELIVER result reloads from page 1.
     */
    @Override
    public void onHandlerResult(int what, Object data) {
        if (what == WHAT_LIST) {
            List<FindDriverBatchListDTO> listDTOs = (List<FindDriverBatchListDTO>) data;
            if (listDTOs != null && listDTOs.size() > 0) {
                if (page == 1){
                    mAdapter.replace(listDTOs);
                }else {
                    mAdapter.addAll(listDTOs);
                }
                // Advancing only on non-empty results means an empty page is asked for again with
                // the same number on the next load-more.
                page++;
                mViewStateController.onDataEnd(listDTOs.size());
            } else {
                if (page == 1) {
                    mAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }

        } else if (what == WHAT_DELIVER) {
            // The progress dialog is dismissed before either outcome is reported.
            dismissProgressDialog();
            boolean result = (Boolean) data;
            if (result) {
                toastShow("已确认");
                page = 1;
                request();
            } else {
                toastShow("确认失败");
            }
        }
    }

    /**
     * A list error only switches to the error state on page 1; a failed later page keeps the rows
     * already shown. Messages are shown only when non-empty, with a fixed fallback for
     * WHAT_DELIVER errors.
     */
    @Override
    public void onError(int what, String msg, AsynEventException exception) {
        super.onError(what, msg, exception);
        if (what == WHAT_LIST) {
            if (page == 1) {
                mViewStateController.onDataError();
            }
            if (msg != null && msg.length() > 0) {
                toastShow(msg);
            }
        } else if (what == WHAT_DELIVER) {
            dismissProgressDialog();
            if (msg != null && msg.length() > 0) {
                toastShow(msg);
            } else {
                toastShow("确认失败");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the loading-confirm and sign-confirm screens are started with this request code, so
        // a successful return from either reloads from page 1 and posts a further OrderStateEvent.
        if (requestCode == REQUEST_CODE_ALL_SIGN && resultCode == Activity.RESULT_OK) {
            page = 1;
            request();
            OrderStateEvent event = new OrderStateEvent();
            event.setEventOrderState(4096);
            KDApplication kApp = (KDApplication) getBaseActivity().getApplication();
            kApp.postEvent(event);
        }
    }

    /**
     * Binds one batch per row; every view it touches is set on both branches, since recycled
     * holders keep the previous row's state.
     */
    public class ListAdapter extends RVUmbraAdapter<FindDriverBatchListDTO> {
        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.ctms_batch_order_list_item;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder,position);
            final FindDriverBatchListDTO data = (FindDriverBatchListDTO) holder.getData();
            holder.setText(R.id.patch_number, "车次" + data.batchNumber);
            // Consignor and consignee lines are hidden when their names are null, so no empty line
            // is left.
            if (data.consignorName != null) {
                holder.setVisible(R.id.consignor, true);
                holder.setText(R.id.consignor, data.consignorName);
            } else {
                holder.setVisible(R.id.consignor, false);
            }
            if (data.consigneeName != null) {
                holder.setVisible(R.id.consinee, true);
                holder.setText(R.id.consinee, data.consigneeName);
            } else {
                holder.setVisible(R.id.consinee, false);
            }
            holder.setText(R.id.address0, data.shipAddress);
            holder.setText(R.id.address, data.deliveryAddress);
            // Whole amounts print without decimals and others with three; for example, 120.0 shows
            // as "120" and 12.5 as "12.500".
            holder.setText(R.id.price, data.freightAmount % 1 == 0.0 ? ((int)(data.freightAmount)+"") : String.format("%.3f",data.freightAmount));
            holder.setText(R.id.number, "共" + data.orderCount + "票");
            TextView deliverBtn = (TextView) holder.itemView.findViewById(R.id.deliver_btn);
            ImageView addImageBtn = (ImageView) holder.itemView.findViewById(R.id.add_image_btn);
            // Resets the button and hides the image button on every bind so a recycled row keeps
            // no state from its previous batch.
            deliverBtn.setEnabled(true);
            // Current time in seconds, the unit the one-day check below compares signedTime in.
            int curr = (int) (System.currentTimeMillis() / 1000);
            addImageBtn.setVisibility(View.GONE);
            // Order matters: orderState2 > 0 wins even if orderState3 is also set; only then does
            // orderState3 > 0 give sign confirmation plus image type 1; a null extend or neither
            // state falls through to the signed branch.
            if (data.extend != null && data.extend.orderState2 > 0) {
                deliverBtn.setText("装货确认");
                deliverBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started for a result so a confirmed loading reloads the list in
                        // onActivityResult.
                        startActivityForResult(new Intent(getActivity(), CTMSBatchDeliveryActivity.class).
                                putExtra("batchNum", data.batchNumber), REQUEST_CODE_ALL_SIGN);
                    }
                });
            } else if (data.extend != null && data.extend.orderState3 > 0) {
                addImageBtn.setVisibility(View.VISIBLE);
                addImageBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddImageActivity.class);
                        intent.putExtra("batchNum", data.batchNumber);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
                deliverBtn.setText("签收确认");
                deliverBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(getActivity(), CTMSBatchSignActivity.class).
                                putExtra("batchNum", data.batchNumber), REQUEST_CODE_ALL_SIGN);
                    }
                });

            } else {
                //签收后一天内仍可补充图片
                if (curr - data.signedTime < 86400) {
                    // For example, a batch signed 3600 seconds ago gives 3600 < 86400 and shows
                    // the button with image type 0, while a signedTime of 0 gives a far larger
                    // difference and keeps it hidden.
                    addImageBtn.setVisibility(View.VISIBLE);
                    addImageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AddImageActivity.class);
                            intent.putExtra("batchNum", data.batchNumber);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        }
                    });
                }
                // Signed rows, and rows without positive states, get a disabled button.
                deliverBtn.setEnabled(false);
                deliverBtn.setText("已签收");
            }

            // A tap anywhere on the row opens the batch's order list, passing the batch number and
            // both via-point values.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CTMSBatchOrderDetailList.class);
                    intent.putExtra("batchNum", data.batchNumber);
                    intent.putExtra("viaPoint",data.viaPoint);
                    intent.putExtra("viaPointSituation",data.viaPointSituation);
                    startActivity(intent);
                }
            });

            // Builds the extra line from whichever of weight, volume and piece count are positive,
            // joined without separators, then adds the custom price tags after "含：".
            StringBuilder stringBuilder = new StringBuilder();
            if(data.weightValue > 0){
                stringBuilder.append(data.weightValue).append("千克");
            }
            if(data.sizeValue > 0){
                stringBuilder.append(data.sizeValue).append("方");
            }
            if(data.goodsNum > 0){
                stringBuilder.append(data.goodsNum).append("件");
            }
            if(data.customPrices != null && data.customPrices.size() > 0){
                // A line break is added only when a weight, volume or count already precedes the
                // price tags.
                if(stringBuilder.length() > 0){
                    stringBuilder.append("\n");
                }
                stringBuilder.append("含：");
                for (CustomPricesDTO tag : data.customPrices) {
                    stringBuilder.append(tag.name).append(tag.price).append("  ");
                }
            }
            // The extra_fee view is hidden when nothing was added, so rows without extras show no
            // blank line.
            if(stringBuilder.length() > 0){
                holder.itemView.findViewById(R.id.extra_fee).setVisibility(View.VISIBLE);
                holder.setText(R.id.extra_fee,stringBuilder.toString());
            }else{
                holder.itemView.findViewById(R.id.extra_fee).setVisibility(View.GONE);
            }
        }

    }

    /**
     * A null keyword is ignored; otherwise it is upper-cased and a paged search runs from page 1.
     */
    public void searchData(String searchKeyword) {
        if (searchKeyword == null) {
            return;
        }
        this.isOnlyRequestBatchNumber = false;
        this.searchKeyword = searchKeyword.toUpperCase();
        page =1;
        request();
    }

    /**
     * Unlike searchData, this runs the unpaged batch-number search and changes the empty-state
     * text; before the view exists only the keyword and mode are stored, because request() returns
     * early.
     */
    public void searchDataByBatchNumber(String searchKeyword) {
        if (searchKeyword == null) {
            return;
        }
        this.isOnlyRequestBatchNumber = true;
        if(mViewStateController!=null)
            mViewStateController.setEmptyStateText("查无此单");
        this.searchKeyword = searchKeyword.toUpperCase();
        page =1;
        request();
    }

    /**
     * Returns 0 before initView has created the adapter.
     */
    public int getListSize(){
        if(mAdapter == null){
            return 0;
        }
        return mAdapter.getItemCount();
    }
}
