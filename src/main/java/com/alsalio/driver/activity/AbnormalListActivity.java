/*
 * Lists the abnormal reports of one order, given by the "orderId" extra, and opens
 * AbnormalDetailActivity for a tapped row. request() starts the view-state controller and asks the
 * order module for the list, tagged with WHAT_LIST. The result or error comes back through
 * onHandlerResult or onError, which check that tag. Pull-to-refresh and taps on the state view
 * both call request() again, and each call fetches the whole list, since there is no paging.
 */
package com.alsalio.driver.activity;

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
import com.alsalio.base.entity.AbnormalDetailEntity;
import com.alsalio.base.utils.ViewStateController4Recycler;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.base.view.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.driver.R;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.util.List;

public class AbnormalListActivity extends BaseActivity
{
    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private RecyclerView mListView;
    private TaskAdapter mAdapter;
    private ViewStateController4Recycler mViewStateController;
    private View stateView;
    private String orderId;

    /**
     * Request tag passed to findTtmsOrderAbnormal and echoed back, so the result callbacks can
     * tell this response from others.
     */
    private int WHAT_LIST = 1995;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Reuses another list screen's layout, so the ids looked up in initView must exist in it.
        setContentView(R.layout.activity_ctms_batch_order_rob_list);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        // Runs after initView, because request() returns early while mViewStateController is still
        // null.
        request();
    }

    private void initView()
    {
        setTitle("异常历史");
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_secondary, R.color.ui_secondary_l);
        mListView = (RecyclerView) findViewById(R.id.myshoplist);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TaskAdapter(this);
        mListView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                request();
            }
        });
        stateView = findViewById(R.id.state_view);
        stateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                request();
            }
        });
        // The controller is built from the swipe layout and the list, and init gets the same state
        // view for both of its views; that view's click listener retries the load.
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mListView);
        mViewStateController.init(stateView, stateView);
    }

    private void request()
    {
        // Guards against calls made before initView has built the controller.
        if (mViewStateController == null)
            return;
        // Uses the no-argument onDataStart, unlike ContactListActivity's paged onDataStart(page,
        // size).
        mViewStateController.onDataStart();
        BizLayer.getInstance().getOrderModule().findTtmsOrderAbnormal(orderId, WHAT_LIST, this);
    }


    @Override
    public void onHandlerResult(int what, Object obj)
    {
        if (what == WHAT_LIST)
        {
            // Unchecked cast: the order module is expected to deliver a List<AbnormalDetailEntity>
            // for this tag.
            List<AbnormalDetailEntity> list = (List<AbnormalDetailEntity>) obj;
            if (list != null && list.size() > 0)
            {
                // Each load adds the full list with addAll and passes its size to the controller.
                mAdapter.addAll(list);
                mViewStateController.onDataEnd(list.size());
            }
            else
            {
                // A null or empty result clears the rows from an earlier load, so a refresh that
                // returns nothing leaves no stale reports.
                mAdapter.clear();
                mViewStateController.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException e)
    {
        // The base class handles the error first; this screen then reacts only to its own tag.
        super.onError(what, error, e);
        if (what == WHAT_LIST)
        {
            mViewStateController.onDataError();
            // A tip is shown only for a non-empty message; the controller is told of the error
            // either way.
            if (error != null && error.length() > 0)
            {
                showTips(error);
            }
        }
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter<AbnormalDetailEntity>
    {
        public TaskAdapter(Context context)
        {
            super(context);
        }

        @Override
        public int getItemCount()
        {
            // datasouce is the backing list kept by BaseRecyclerViewAdapter, filled by addAll and
            // emptied by clear.
            return datasouce.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflates with attachToRoot false, because RecyclerView attaches the item view
            // itself.
            return new TaskViewHolder(LayoutInflater.from(AbnormalListActivity.this).inflate(R.layout.activity_abnormal_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            super.onBindViewHolder(holder, position);
            final AbnormalDetailEntity data = datasouce.get(position);
            TaskViewHolder h = (TaskViewHolder) holder;
            h.name.setText(data.type);
            // Status text and color come from finished: green "handled" or red "not handled".
            if (data.finished)
            {
                h.status.setText("已处理");
                h.status.setTextColor(getResources().getColor(R.color.ui_green));
            }
            else
            {
                h.status.setText("未处理");
                h.status.setTextColor(getResources().getColor(R.color.ui_red));
            }
            // A new listener on each bind captures this row's entity and passes it as the
            // Serializable "data" extra that AbnormalDetailActivity reads.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    intent.setClass(AbnormalListActivity.this, AbnormalDetailActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    public final class TaskViewHolder extends RecyclerView.ViewHolder
    {
        TextView name;
        TextView status;

        public TaskViewHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.abnormal_name);
            status = (TextView) itemView.findViewById(R.id.abnormal_status);
        }
    }

}
