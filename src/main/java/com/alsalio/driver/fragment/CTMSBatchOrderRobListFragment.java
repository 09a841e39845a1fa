/*
 * Shows the driver a list of batch orders waiting for assignment, lets the driver take ("rob") a
 * batch, and offers a floating button that opens an animated bar for choosing the vehicle's load
 * state. Each server call is tagged with one of three request ids, and its reply comes back
 * through onHandlerResult or onError, which branch on that id. The carState field is shared by the
 * click handler, refreshFab and the animations. The open animations leave the button's
 * translationX at a negative value, zero or a positive value, and closeStateBar reads that value
 * to pick the matching close animation. initView must run before request does any work, because
 * request returns early until the view-state controller exists.
 */
package com.alsalio.driver.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.entity.DriverEntity;
import com.alsalio.base.http.entity.CarStateDTO;
import com.alsalio.base.http.entity.tms.driver.CustomPricesDTO;
import com.alsalio.base.http.entity.tms.driver.QueryDriverAllotBatchDTO;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.LogManager;
import com.alsalio.base.utils.ViewStateController4Recycler;
import com.alsalio.base.utils.broadcast.KDEvent;
import com.alsalio.base.utils.broadcast.KHYBroadcastSender;
import com.alsalio.base.utils.broadcast.OrderStateEvent;
import com.alsalio.base.utils.params.CarState;
import com.alsalio.base.view.AbsApplication;
import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.base.view.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.base.view.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.order.CTMSBatchOrderRobDetailList;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.dialog.CarStateInputDialog;
import com.alsalio.driver.service.MainService;
import com.ralretia.adapter.helper.RVItemHolder;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener itself, so the floating button and the three state buttons share one
 * switch in onClick, keyed by view id.
 */
public class CTMSBatchOrderRobListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 设置车状态
     */
    private static final int SET_CAR_STATE = 0x164;

    /**
     * 抢单
     */
    private static int WHAT_ROB = 1911;

    /**
     * 待接单列表查询
     */
    private static int WHAT_LIST = 1980;

    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;

    private RecyclerView mListView;

    private ListAdapter mAdapter;

    /**
     * Switches the screen between the list and the shared state view. request() treats a null
     * value here as a sign that the views are not built yet.
     */
    private ViewStateController4Recycler mViewStateController;

    /**
     * Public tip view that opens MyTaskActivity. showBatchTip or a KDEvent with state 65536 shows
     * it, and it is hidden when clicked or by closeBatchTip.
     */
    public View ctmsBatchBtn;

    /**
     * Set in onCreateView by casting the host activity, so hosting this fragment in any other
     * activity throws ClassCastException there.
     */
    private MainActivity parentActivity;

    /**
     * Text view inside the state view. updateCarStateView writes the load description here and
     * skips its view work while this is null.
     */
    private TextView stateViewText;

    private View stateView;

    // 以上是批量订单

    // 以下是抢单内容

    /**
     * 车辆图标
     */
    private FloatingActionButton mFabBtn;

    /**
     * 车辆空车状态
     */
    private View btnEmptyStatus;

    /**
     * 车辆半车状态
     */
    private View btnHalfStatus;

    /**
     * 车辆满车状态
     */
    private View btnFllStatus;

    /**
     * Created on the first half-load tap and reused after that; closeStateBar resets it each time
     * the bar closes.
     */
    private CarStateInputDialog mDialog;

    /**
     * Bar that holds the three state buttons. onClick treats an alpha above zero as the bar being
     * open or opening.
     */
    private View statusBg;

    /**
     * Overlay behind the bar. Any touch on it closes the bar, and closeStateBar acts only while
     * this view is VISIBLE.
     */
    private View transluteBg;

    /**
     * 多接单开关的背景图片大小
     */
    private int barWidth;

    /**
     * 单个按钮的宽度
     */
    private int btnWidth;

    /**
     * 车辆状态 0：空车 1：满车 2：半载 3：停止接单
     */
    private int carState;

    /**
     * True from an animator's start until its end. closeStateBar refuses to run while it is set,
     * so a close cannot overlap an open or another close.
     */
    private boolean isAnimating;

    /**
     * Only inflates the layout and caches the host activity; every view lookup waits for
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentActivity = (MainActivity) getActivity();
        View contentView = inflater.inflate(
                R.layout.activity_ctms_batch_order_rob_list, container, false);
        return contentView;
    }

    /**
     * Falls back to the activity when the base class has not set mContext, then builds the views
     * before the first list request, since request() does nothing until the state controller
     * exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        initView(view);
        request();
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_secondary, R.color.ui_secondary_l);
        mSwipeRefreshLayout.setFootOffset(1);

        mListView = (RecyclerView) view.findViewById(R.id.myshoplist);
        mListView.setLayoutManager(new LinearLayoutManager(parentActivity));
        // The adapter reads mContext to inflate rows, and the activity passed here becomes its
        // context.
        mAdapter = new ListAdapter(parentActivity);
        mListView.setAdapter(mAdapter);
        // Pull-to-refresh and a tap on the state view both rerun the same query.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });

        stateView = view.findViewById(R.id.state_view);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        // The same stateView is passed for both state slots, so the empty and error outcomes share
        // one view, and its tap handler above retries the query.
        mViewStateController = new ViewStateController4Recycler(
                mSwipeRefreshLayout, mListView);
        mViewStateController.setEmptyStateOffsetLimit(1);
        mViewStateController.init(stateView,stateView, true);
        mViewStateController.setEmptyStateText("等待指派");
        stateViewText = (TextView) view.findViewById(R.id.reload_button);

        // After opening MyTaskActivity the tip hides itself. It comes back only through
        // showBatchTip or the KDEvent handler.
        ctmsBatchBtn = view.findViewById(R.id.patch_order_tip);
        ctmsBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyTaskActivity.class);
                startActivity(intent);
                ctmsBatchBtn.setVisibility(View.GONE);
            }
        });

        // 以下是抢单内容
        mFabBtn = (FloatingActionButton) view.findViewById(R.id.fab);
        statusBg = view.findViewById(R.id.status_switch);
        transluteBg = view.findViewById(R.id.state_on_bg);
        btnEmptyStatus = view.findViewById(R.id.btn_empty);
        btnHalfStatus = view.findViewById(R.id.btn_half);
        btnFllStatus = view.findViewById(R.id.btn_full);

        // All four views send their clicks to this fragment's onClick.
        mFabBtn.setOnClickListener(this);
        btnEmptyStatus.setOnClickListener(this);
        btnHalfStatus.setOnClickListener(this);
        btnFllStatus.setOnClickListener(this);

        // Converted with the system display density. At density 1.5, btnWidth is 96 px and
        // barWidth 291 px. btnWidth is how far the button slides, and barWidth is the full width
        // of the open bar.
        btnWidth = transdpTOpx(64);
        barWidth = transdpTOpx(194);
        // Consumes every touch event on the overlay by returning true, so touches never reach the
        // views beneath it. Down, move and up each call closeStateBar, but once the close
        // animation is running the isAnimating guard turns the later calls into no-ops.
        transluteBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshFab();
                closeStateBar();
                return true;
            }
        });
    }

    /**
     * Public entry that lets other components rerun the list query.
     */
    public void refreshList() {
        request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Full and empty take effect at once: carState and the button change before the server
            // replies, and the reply or the error later reconciles them through
            // updateCarStateView.
            case R.id.btn_full:
                carState = CarState.CAR_STATE_FULL;
                refreshFab();
                closeStateBar();
                sendUpdateCarStateRequest(carState, 0, 0);
                break;
            // Half load needs a weight and a volume, so the state changes only in the dialog's OK
            // callback. Cancelling leaves carState and the open bar untouched.
            case R.id.btn_half:
                if (mDialog == null) {
                    mDialog = new CarStateInputDialog(getActivity(), new CarStateInputDialog.OnOKListener() {

                        @Override
                        public void onOK(double weight, double volume) {
                            CTMSBatchOrderRobListFragment.this.carState = CarState.CAR_STATE_HALF;
                            refreshFab();
                            closeStateBar();
                            sendUpdateCarStateRequest(carState, weight, volume);
                        }
                    }, new CarStateInputDialog.OnCancelListener() {

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                mDialog.open();
                break;
            case R.id.btn_empty:
                carState = CarState.CAR_STATE_EMPTY;
                refreshFab();
                closeStateBar();
                sendUpdateCarStateRequest(carState, 0, 0);
                break;
            // Toggles the bar. A nonzero statusBg alpha means the bar is open, so it closes;
            // otherwise it opens toward the side that matches carState. With CAR_STATE_OFFLINE or
            // any other value no case matches and nothing opens. The broadcast below is sent on
            // every tap, whether the bar opens or closes.
            case R.id.fab:
                if (statusBg.getAlpha() > 0) {
                    refreshFab();
                    closeStateBar();
                } else {
                    switch (carState) {
                        case CarState.CAR_STATE_EMPTY: {
                            openToLeft();
                            break;
                        }
                        case CarState.CAR_STATE_FULL: {
                            openToRight();
                            break;
                        }
                        case CarState.CAR_STATE_HALF: {
                            openToCenter();
                            break;
                        }
                    }
                }
                //发送广播
                new KHYBroadcastSender(getActivity(),"canv").sendMsg();
                break;
            default:
                break;
        }
    }

    /**
     * 查看待指派的订单列表
     */
    private void request() {
        // Null until initView runs, so a refreshList call made before the view exists is dropped
        // without any effect.
        if (mViewStateController == null) {
            return;
        }
        mViewStateController.onDataStart(1, 1000);
        // This fragment is the callback target; the result arrives later through onHandlerResult
        // or onError with WHAT_LIST.
        BizLayer.getInstance().getOrderModule().queryDriverAllotBatch(this, WHAT_LIST);
    }

    /**
     * 抢单
     *
     * @param batchNumber 批量订单的批次号
     */
    private void requestRob(String batchNumber) {
        // The progress dialog opened here is dismissed in both the success branch and the error
        // branch for WHAT_ROB.
        showProgressDialog("抢单中");
        BizLayer.getInstance().getOrderModule().takeBatch(batchNumber, WHAT_ROB, this);
    }

    private void sendUpdateCarStateRequest(int carState, double weight, double volume) {
        // This method takes weight before volume, but setCarState receives volume before weight;
        // keep both orders in step when editing.
        BizLayer.getInstance().getSettingModule().setCarState(carState, volume, weight, this, SET_CAR_STATE);
    }

    /**
     * Inner, non-static class, so item clicks can reach the fragment's requestRob, parentActivity
     * and startActivity. The list always has one extra trailing position after the data for a
     * bottom spacer.
     */
    class ListAdapter extends BaseRecyclerViewAdapter {
        public static final int ITEM_VIEW_TYPE_NORMAL = 0;
        public static final int ITEM_MARGIN_FOOTER = 3;

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any unknown view type falls back to the order item layout.
            switch (viewType) {
                case ITEM_VIEW_TYPE_NORMAL: {
                    return new RVItemHolder(LayoutInflater.from(mContext).inflate(R.layout.ctms_batch_order_rob_list_item, parent, false));
                }
                case ITEM_MARGIN_FOOTER:
                    return new RVItemHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_mainactivity_list_bottom, parent, false));
                default:
                    return new RVItemHolder(LayoutInflater.from(mContext).inflate(R.layout.ctms_batch_order_rob_list_item, parent, false));
            }

        }

        @Override
        public int getItemCount() {
            // The +1 is the footer, so an empty data list still produces one row, the spacer.
            return datasouce.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits at index size(), one past the last data item.
            if (position == datasouce.size()) {
                return ITEM_MARGIN_FOOTER;
            } else {
                Object item = getItem(position);
                if (item instanceof QueryDriverAllotBatchDTO) {
                    return ITEM_VIEW_TYPE_NORMAL;
                } else {
                    return ITEM_VIEW_TYPE_NORMAL;
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            // Footer rows get no binding; returning here also keeps getItem from being called with
            // an index past the data.
            if (position == datasouce.size()) {
                return;
            }
            super.onBindViewHolder(viewholder, position);
            RVItemHolder holder = (RVItemHolder) viewholder;
            // Every non-footer item must be a QueryDriverAllotBatchDTO; any other type throws
            // ClassCastException at this cast.
            final QueryDriverAllotBatchDTO data = (QueryDriverAllotBatchDTO) getItem(position);
            holder.setText(R.id.patch_number, "车次" + data.batchNumber);
            holder.setText(R.id.address, data.originAddress);
            // Whole amounts drop the decimal part: 120.0 shows as 120, while 120.5 stays 120.5.
            // The int cast runs only when amount % 1 is 0, so nothing is lost by truncation.
            holder.setText(R.id.price, (data.freightAmount % 1 == 0 ? String.valueOf((int) data.freightAmount) : String.valueOf(data.freightAmount)) + "");
            holder.setText(R.id.number, "共" + data.orderCount + "票");
            // Builds the extra_fee text from up to three parts. The first is weight, size and
            // count run together with no separators (for example 500千克2.5方10件). The second is the
            // custom prices and the third is the note. A newline goes before a later part only
            // when text already exists.
            StringBuilder stringBuilder = new StringBuilder();
            if (data.weightValue > 0) {
                stringBuilder.append(data.weightValue).append("千克");
            }
            if (data.sizeValue > 0) {
                stringBuilder.append(data.sizeValue).append("方");
            }
            if (data.goodsNum > 0) {
                stringBuilder.append(data.goodsNum).append("件");
            }

            if (data.customPrices != null && data.customPrices.size() > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append("含：");
                // Each name and price is followed by two spaces, so this line ends with trailing
                // spaces.
                for (CustomPricesDTO customPricesDTO : data.customPrices) {
                    stringBuilder.append(customPricesDTO.name).append(customPricesDTO.price).append("  ");
                }
            }

            if (data.note != null && data.note.length() > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append("备注：").append(data.note);
            }

            // Visibility is set in both branches because a recycled holder may still carry the
            // GONE state left by an earlier item.
            if (stringBuilder.length() > 0) {
                holder.itemView.findViewById(R.id.extra_fee).setVisibility(View.VISIBLE);
                holder.setText(R.id.extra_fee, stringBuilder.toString());
            } else {
                holder.itemView.findViewById(R.id.extra_fee).setVisibility(View.GONE);
            }
            // The listeners capture this row's final DTO, so the batch number they use is fixed at
            // bind time. A row tap opens the detail list with the batch number under "batchNum".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送广播
                    new KHYBroadcastSender(parentActivity,"canv").sendMsg();
                    Intent intent = new Intent();
                    intent.setClass(parentActivity, CTMSBatchOrderRobDetailList.class);
                    intent.putExtra("batchNum", data.batchNumber);
                    startActivity(intent);
                }
            });
            // Tapping the rob button sends a take request for just this batch.
            holder.setOnClickListener(R.id.rob_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestRob(data.batchNumber);
                }
            });
        }
    }

    /**
     * The type of data depends on the request: a List for WHAT_LIST, a Boolean for WHAT_ROB and a
     * CarStateDTO for SET_CAR_STATE.
     */
    @Override
    public void onHandlerResult(int requestId, Object data) {
        if (requestId == WHAT_LIST) {
            List orderList = (List) data;
            if (orderList != null && orderList.size() > 0) {
                // A non-empty result is passed to addAll. An empty or null result clears the
                // adapter and reports zero items to the state controller.
                mAdapter.addAll(orderList);
                mViewStateController.onDataEnd(10);
            } else {
                mAdapter.clear();
                mViewStateController.onDataEnd(0);
            }

        } else if (requestId == WHAT_ROB) {
            dimissProgressDialog();
            // data must be a non-null Boolean; unboxing a null here throws NullPointerException.
            boolean success = (Boolean) data;
            if (success) {
                // On success it posts an OrderStateEvent through the application, reloads the list
                // so the taken batch can drop off, shows a tip and opens MyTaskActivity.
                OrderStateEvent event = new OrderStateEvent();
                event.setEventOrderState(4096);
                ((KDApplication) parentActivity.getApplication()).postEvent(event);
                request();
                showTipsNormal("抢单成功！");
                Intent intent = new Intent(parentActivity, MyTaskActivity.class);
                startActivity(intent);
            } else {
                showTipsNormal("抢单失败");
            }
        } else if (requestId == SET_CAR_STATE) {// 设置车辆状态接口
            // The state the server returns drives the view and the toolbar title, not the state
            // chosen locally, so a different server answer overrides the change onClick already
            // showed.
            CarStateDTO dto = (CarStateDTO) data;
            updateCarStateView(dto.state, dto.weight, dto.volume);
            parentActivity.refreshToolBarTitle(dto.state);
        }
    }

    /**
     * The base class handles the error first; each branch then adds its own tip or rollback.
     */
    @Override
    public void onError(int requestId, String errMsg, AsynEventException error) {
        super.onError(requestId, errMsg, error);
        if (requestId == WHAT_LIST) {
            mViewStateController.onDataError();
            if (errMsg != null && errMsg.length() > 0) {
                showTipsNormal(errMsg);
            }
        } else if (requestId == WHAT_ROB) {
            dimissProgressDialog();
            if (errMsg != null && errMsg.length() > 0) {
                showTipsNormal(errMsg);
            } else {
                showTipsNormal("抢单失败");
            }
        } else if (requestId == SET_CAR_STATE) {
            // Rolls the view back to the state, weight and volume stored on the current driver,
            // undoing the change onClick made ahead of the reply. If no driver is stored, the
            // unconfirmed state stays on screen.
            if (errMsg != null && errMsg.length() > 0) {
                showTipsNormal(errMsg);
            }
            DriverEntity driverEntity = AccountUtil.getCurrDriver();
            if (driverEntity != null) {
                updateCarStateView(driverEntity.getCarState(), driverEntity.getWeight(), driverEntity.getVolume());
            }
        }
    }

    /**
     * Does nothing once the host activity is gone or finishing. Only state 65536 has an effect
     * here, and all it does is show the tip.
     */
    @Subscribe
    public void onEventMainThread(KDEvent kdEvent) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        int state = kdEvent.getState();
        if (state == 65536) {
            ctmsBatchBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 支持抢单批量订单时调用
     */
    public void showBatchTip() {
        // Returns quietly before onCreateView has set parentActivity.
        if (parentActivity == null) {
            return;
        }
        ctmsBatchBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 不支持抢单批量订单时调用
     */
    public void closeBatchTip() {
        if (parentActivity == null) {
            return;
        }
        ctmsBatchBtn.setVisibility(View.GONE);
    }

    /**
     * 更新车辆状态视图
     */
    public void updateCarStateView(int carState, double weight, double volume) {
        DriverEntity driverEntity = AccountUtil.getCurrDriver();
        if (driverEntity != null) {
            driverEntity.setCarState(carState);
            driverEntity.setWeight(weight);
            driverEntity.setVolume(volume);
            AccountUtil.saveOrUpdateDriver(driverEntity);
        }

        this.carState = carState;
        // Before onViewCreated has run, the saved and field values still change, but the service
        // start or stop and the button refresh are skipped.
        if (stateViewText == null) {
            return;
        }
        // Full, half and empty each start order receiving in MainService; only CAR_STATE_OFFLINE
        // stops it. Any other value changes neither the text nor the service.
        switch (carState) {
            case CarState.CAR_STATE_FULL:
                LogManager.getInstance().println("MainActivityOrderListFragment: start MainService");
                startReceiverOrder();
                stateViewText.setText("您已满载");
                break;
            case CarState.CAR_STATE_HALF:
                LogManager.getInstance().println("MainActivityOrderListFragment: start MainService");
                startReceiverOrder();
                // Uses the default locale with three decimals, so weight 1.5 and volume 2 give
                // 1.500吨2.000方; some locales print a comma as the decimal mark.
                stateViewText.setText("您处于半载状态\n" + String.format("%.3f吨%.3f方", weight, volume));
                break;
            case CarState.CAR_STATE_EMPTY:
                LogManager.getInstance().println("MainActivityOrderListFragment: start MainService");
                startReceiverOrder();
                stateViewText.setText("等待指派");
                // Only the empty state makes the list visible again.
                mListView.setVisibility(View.VISIBLE);
                break;
            case CarState.CAR_STATE_OFFLINE:
                LogManager.getInstance().println("MainActivityOrderListFragment: stop MainService");
                stopReceiverOrder();
                break;
        }
        // Runs for every state, so offline hides the button here and any other state shows it.
        refreshFab();
    }

    /**
     * 停止接单
     */
    public void stopReceiverOrder() {
        // Uses the application context, so the service intent works whatever the fragment's
        // attachment state. The action string tells MainService which command to carry out.
        Context context = AbsApplication.app;
        Intent it = new Intent(context, MainService.class);
        it.setAction("com.alsalio.base.http.service.driver.action.SERVICE.STOPRECEIVERORDER");
        context.startService(it);
    }

    /**
     * 开始接单
     */
    private void startReceiverOrder() {
        Context context = AbsApplication.app;
        Intent it = new Intent(context, MainService.class);
        it.setAction("com.alsalio.base.http.service.driver.action.SERVICE.STARTRECEIVERORDER");
        context.startService(it);
    }

    /**
     * Starts driver location again on each resume, but only while logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        uploadLngLong();
    }

    private void uploadLngLong() {
        if (AccountUtil.isLogin()) {
            BizLayer.getInstance().getLocationMudule().startDriverLocation();
        }
    }

    /**
     * Restores the button's colored icon and tint and the bar background for the current state.
     * Offline hides the button and every other state shows it. It runs before each close, which
     * undoes the white look that refreshFab4Animation sets while the bar is open.
     */
    private void refreshFab() {
        setCarStateToSp(carState);

        switch (carState) {
            case CarState.CAR_STATE_EMPTY: {
                mFabBtn.setImageResource(R.drawable.ic_fab_empty);
                mFabBtn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#8bc34a")));
                statusBg.setBackgroundResource(R.drawable.state_empty_bg);
                break;
            }
            case CarState.CAR_STATE_FULL: {
                mFabBtn.setImageResource(R.drawable.ic_fab_full);
                mFabBtn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f4511e")));
                statusBg.setBackgroundResource(R.drawable.state_full_bg);
                break;
            }
            case CarState.CAR_STATE_HALF: {
                mFabBtn.setImageResource(R.drawable.ic_fab_half);
                mFabBtn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffb300")));
                statusBg.setBackgroundResource(R.drawable.state_half_bg);
                break;
            }
        }

        // The isShown checks call hide or show only when the visible state actually needs to
        // change.
        if (carState == CarState.CAR_STATE_OFFLINE && mFabBtn.isShown()) {
            mFabBtn.hide();
        } else if (carState != CarState.CAR_STATE_OFFLINE && !mFabBtn.isShown()) {
            mFabBtn.show();
        }
    }

    /**
     * Gives the button a white background and a colored icon while the bar is open; each open
     * animation calls this in its start callback.
     */
    private void refreshFab4Animation() {
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        switch (carState) {
            case CarState.CAR_STATE_EMPTY:
                mFabBtn.setImageResource(R.drawable.ic_fab_empty_green);
                break;
            case CarState.CAR_STATE_FULL:
                mFabBtn.setImageResource(R.drawable.ic_fab_full_red);
                break;
            case CarState.CAR_STATE_HALF:
                mFabBtn.setImageResource(R.drawable.ic_fab_half_yellow);
                break;
        }
    }

    private void setCarStateToSp(int carState) {
    }

    /**
     * Slides the button left by btnWidth over 300 ms while the bar grows from 0 to barWidth and
     * fades in. When this finishes, translationX stays at -btnWidth, which closeStateBar reads as
     * the left case.
     */
    private void openToLeft() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -btnWidth).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mFabBtn.setTranslationX(value);

                // Fraction of the slide done so far. With btnWidth 96 at value -48, proportion is
                // 0.5, so the bar is 145 px wide and half opaque.
                float proportion = Math.abs(value / btnWidth);

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) statusBg.getLayoutParams();
                params.width = (int) (barWidth * proportion);
                // The width is changed through the layout params, so a new layout pass is
                // requested for it to take effect on this frame.
                statusBg.requestLayout();
                statusBg.setAlpha(proportion);
                transluteBg.setAlpha(proportion);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                // Alpha is set to zero before the views become VISIBLE, so they do not flash at
                // full opacity for a frame.
                statusBg.setAlpha(0);
                transluteBg.setAlpha(0);
                statusBg.setVisibility(View.VISIBLE);
                transluteBg.setVisibility(View.VISIBLE);
                refreshFab4Animation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * 这里没有改变mFabBtn的translationX值，因为mFabBtn的默认情况就已经在正中间了。
     */
    private void openToCenter() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float proportion = Math.abs(value / 1);

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) statusBg.getLayoutParams();
                params.width = (int) (barWidth * proportion);
                statusBg.requestLayout();
                statusBg.setAlpha(proportion);
                transluteBg.setAlpha(proportion);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                statusBg.setAlpha(0);
                transluteBg.setAlpha(0);
                statusBg.setVisibility(View.VISIBLE);
                transluteBg.setVisibility(View.VISIBLE);
                refreshFab4Animation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * Mirror of openToLeft with a positive slide, leaving translationX at +btnWidth for
     * closeStateBar to detect.
     */
    private void openToRight() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, btnWidth).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mFabBtn.setTranslationX(value);

                float proportion = Math.abs(value / btnWidth);

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) statusBg.getLayoutParams();
                params.width = (int) (barWidth * proportion);
                statusBg.requestLayout();
                statusBg.setAlpha(proportion);
                transluteBg.setAlpha(proportion);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                statusBg.setAlpha(0);
                transluteBg.setAlpha(0);
                statusBg.setVisibility(View.VISIBLE);
                transluteBg.setVisibility(View.VISIBLE);
                refreshFab4Animation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * 关闭状态选择界面
     */
    private void closeStateBar() {
        // Skips while any open or close animation is running, so a tap during the 300 ms opening
        // is ignored. It also skips when the overlay is not VISIBLE, which means the bar is
        // already closed.
        if (isAnimating || !(transluteBg.getVisibility() == View.VISIBLE)) {
            return;
        }

        // Clears the half-load dialog's inputs whenever the bar closes.
        if (mDialog != null) {
            mDialog.reset();
        }

        // The slide left by the open animation picks the close: negative goes to the left, exactly
        // 0 to the center and positive to the right.
        if (mFabBtn.getTranslationX() < 0) {
            closeFromLeft();
        } else if (mFabBtn.getTranslationX() == 0) {
            closeFromCenter();
        } else {
            closeFromRight();
        }
    }

    /**
     * Reverse of openToLeft. The views stay visible while the animation runs and become GONE only
     * at the end, which is the state closeStateBar's visibility check later sees.
     */
    private void closeFromLeft() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-btnWidth, 0).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mFabBtn.setTranslationX(value);

                float proportion = Math.abs(value / btnWidth);

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) statusBg.getLayoutParams();
                params.width = (int) (barWidth * proportion);
                statusBg.requestLayout();
                statusBg.setAlpha(proportion);
                transluteBg.setAlpha(proportion);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting statusBg alpha back to 0 is what onClick tests to treat the bar as
                // closed, so the next button tap opens it again.
                statusBg.setAlpha(0);
                transluteBg.setAlpha(0);
                statusBg.setVisibility(View.GONE);
                transluteBg.setVisibility(View.GONE);
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * Reverse of openToCenter: the proportion runs from 1 to 0 and the button does not move.
     */
    private void closeFromCenter() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float proportion = Math.abs(value / 1);

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) statusBg.getLayoutParams();
                params.width = (int) (barWidth * proportion);
                statusBg.requestLayout();
                statusBg.setAlpha(proportion);
                transluteBg.setAlpha(proportion);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same end state as the other closes: both views at alpha 0 and GONE, and
                // isAnimating cleared last.
                statusBg.setAlpha(0);
                transluteBg.setAlpha(0);
                statusBg.setVisibility(View.GONE);
                transluteBg.setVisibility(View.GONE);
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * Reverse of openToRight: the button slides back from +btnWidth to 0 as the bar shrinks and
     * fades.
     */
    private void closeFromRight() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(btnWidth, 0).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mFabBtn.setTranslationX(value);

                float proportion = Math.abs(value / btnWidth);

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) statusBg.getLayoutParams();
                params.width = (int) (barWidth * proportion);
                statusBg.requestLayout();
                statusBg.setAlpha(proportion);
                transluteBg.setAlpha(proportion);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same end state as the other closes, so it does not matter which side the bar was
                // opened from.
                statusBg.setAlpha(0);
                transluteBg.setAlpha(0);
                statusBg.setVisibility(View.GONE);
                transluteBg.setVisibility(View.GONE);
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * @param unit int 要转换的长度
     */
    private int transdpTOpx(int unit) {
        return (int) (unit * Resources.getSystem().getDisplayMetrics().density);
    }

}
