/*
 * Shows a paged, pull-to-refresh list of settlement records for one type and one time range passed
 * in by the caller. The "type" extra, 0 or 1, picks the title prefix and is forwarded to
 * findOrderPackSettlementList together with the "startTime" and "endTime" seconds. request sends
 * the call for the current page with a page size of 20. The shared page field advances after each
 * list result. ViewStateController4Recycler is told when each load starts, ends or fails, and
 * TaskAdapter binds each TransactionDTO and opens OrderSearchActivity with its pack number on tap.
 */
package com.alsalio.driver.activity.wallet;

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
import com.alsalio.base.http.entity.TransactionDTO;
import com.alsalio.base.utils.ViewStateController4Recycler;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.base.view.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.activity.order.ordersearch.OrderSearchActivity;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyWalletDetailList extends BaseActivity {

    /**
     * Request code sent with each list call and matched in onHandlerResult to recognise its
     * result.
     */
    private static final int REQUEST_LIST = 4003;
    private int type;        //type=0 未结 type=1 已结
    /**
     * Range bounds in epoch seconds, read once in onCreate and reused for every page.
     */
    public int startTime,endTime;
    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TaskAdapter mBaseAdapter;
    private ViewStateController4Recycler mViewStateController;
    private MyTaskActivity parentActivity;

    /**
     * Formats the title range as month.day without leading zeros, so 5 March gives 3.5.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("M.d");


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_detail);

        type = getIntent().getIntExtra("type",0);
        startTime = getIntent().getIntExtra("startTime",0);
        endTime = getIntent().getIntExtra("endTime",0);
        // Seconds are widened by 1000L before becoming milliseconds for Date.
        String tt = sdf.format(new Date(startTime*1000L))+" - "+sdf.format(new Date(endTime*1000L));
        if(type ==0){
            setTitle("未结（"+tt+"）");
        }else{
            setTitle("已结（"+tt+"）");
        }
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_secondary, R.color.ui_secondary_l);
        mRecyclerView = (RecyclerView) findViewById(R.id.orderlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBaseAdapter = new TaskAdapter(this);
        mRecyclerView.setAdapter(mBaseAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so the result goes through addAll rather than being
                // appended.
                page=1;
                request();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more leaves page unchanged; it already points at the next page because
                // onHandlerResult advanced it.
                request();
            }
        });

        //控制列表状态，点击状态视图重新加载
        View stateView = findViewById(R.id.state_view);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the state view also restarts at the first page.
                page = 1;
               request();
            }
        });
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(stateView, stateView);
        request();
    }

    /**
     * Next page to request, starting at 1; the refresh, load-more and retry listeners all share
     * it, and it is advanced only in onHandlerResult.
     */
    int page = 1;
    private void request() {
        // Keep this 20 equal to the page size in the call below, since the controller is given the
        // same page number and size that the server is asked for.
        mViewStateController.onDataStart(page, 20);
        BizLayer.getInstance().getPayModule().findOrderPackSettlementList(page,
                20, startTime,endTime,type,REQUEST_LIST, this);
    }

    /**
     * Moves the state view to its error state and shows the message only when it is non-empty;
     * page is not advanced, so a retry or load more asks for the same page again.
     */
    @Override public void onError(int reqCode, String info, AsynEventException e) {
        super.onError(reqCode, info, e);
        mViewStateController.onDataError();
        if (info != null && info.length() > 0) {
            showTipsNormal(info);
        }
    }

    @Override @SuppressWarnings("unchecked") public void onHandlerResult(int resultCode, Object result) {
        switch (resultCode){
            case REQUEST_LIST:
                List<TransactionDTO> data = (List<TransactionDTO>)result;
                // A null list returns early, leaving page and the state controller untouched.
                if(data == null)return;
                // Page 1 goes through addAll and later pages through addAllToEnd. onDataEnd gets
                // the item count before page advances, so after page 1 returns its items the next
                // load asks for page 2.
                if(page ==1){
                    mBaseAdapter.addAll(data);
                }else{
                    mBaseAdapter.addAllToEnd(data);
                }
                mViewStateController.onDataEnd(data.size());
                page++;
                break;
        }
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        TextView amount;
        TextView title;
        TextView time;

        public ViewHolder(View convertView) {
            super(convertView);
            amount =(TextView)convertView.findViewById(R.id.money);
            title =(TextView) convertView.findViewById(R.id.title);
            time =(TextView) convertView.findViewById(R.id.time);
        }
    }

    /**
     * Turns epoch seconds into a label: a time from today becomes 今天 HH:mm, one from yesterday 昨天
     * HH:mm, and anything older M月d日 HH:mm, all in the default time zone. The long 1000L lets a
     * value like 1,000,000,000 seconds become 1,000,000,000,000 ms without int overflow.
     */
    private static String formatDateTime(int t){

        SimpleDateFormat sdf1 = new SimpleDateFormat("M月d日 HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        Date d = new Date(t*1000L);


        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        Calendar curCalendar = Calendar.getInstance();
        Calendar lastDayCalendar = Calendar.getInstance();
        lastDayCalendar.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
        lastDayCalendar.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
        lastDayCalendar.set(Calendar.DAY_OF_MONTH, curCalendar.get(Calendar.DAY_OF_MONTH)-1);
        lastDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        lastDayCalendar.set(Calendar.MINUTE, 0);
        lastDayCalendar.set(Calendar.SECOND, 0);


        if(isToday(cal)){
            return "今天 "+sdf2.format(d);

        }else if(isYesterday(cal)){
            return "昨天 "+sdf2.format(d);
        }else{
            return sdf1.format(d);
        }

    }

    /**
     * True only when year, month and day-of-month all match the current date.
     */
    private static boolean isToday(Calendar calendar){
        Calendar curCalendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR)==curCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH)==curCalendar.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH)==curCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Yesterday is computed fresh on each call, so on 1 March it is the last day of February.
     */
    private static boolean isYesterday(Calendar calendar){
        Calendar lastDayCalendar = Calendar.getInstance();
        // add() rolls over month and year boundaries
        lastDayCalendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.YEAR)==lastDayCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH)==lastDayCalendar.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH)==lastDayCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Items come from the inherited datasouce list and are cast to TransactionDTO by position.
     */
    private class TaskAdapter extends BaseRecyclerViewAdapter {
        public TaskAdapter(Context context) {
            super(context);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            // Inflates against the RecyclerView with attachToRoot false, so the row gets the
            // parent's layout params while RecyclerView attaches it itself.
            return new ViewHolder(LayoutInflater.from(MyWalletDetailList.this).inflate(R.layout.activity_my_wallet_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
            final TransactionDTO data = (TransactionDTO) datasouce.get(position);
            ViewHolder viewHolder = (ViewHolder)holder;

            viewHolder.title.setText(data.note2);
            // Positive totals are shown with a leading + in green; zero and negative totals are
            // shown as their raw value in tomato.
            if(data.freightTotal >0){
                viewHolder.amount.setText("+"+ data.freightTotal);
                viewHolder.amount.setTextColor(getResources().getColor(R.color.ui_green));
            }else{
                viewHolder.amount.setText(""+ data.freightTotal);
                viewHolder.amount.setTextColor(getResources().getColor(R.color.ui_tomato));
            }
            viewHolder.time.setText(formatDateTime(data.auditTime));

            viewHolder.title.setText(data.note2);

            // A tap opens OrderSearchActivity with the record's packNumber under the extra "key".
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClass(MyWalletDetailList.this,OrderSearchActivity.class);
                    i.putExtra("key",data.packNumber);
                    startActivity(i);

                }
            });
        }
    }
}
