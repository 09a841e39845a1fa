/*
 * Shows a paged list of promoters for the current driver's city, and tapping a row dials its phone
 * number. request() asks the user module for page `page` of `size` rows, tagged WHAT_LIST.
 * onHandlerResult replaces the rows for page 1 or appends later pages, and it advances `page` only
 * when rows arrive. Refresh and the state view reset `page` to 1, while load-more keeps the
 * current value.
 */
package com.alsalio.driver.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.request.GetPromoterListDTO;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.ViewStateController4Recycler;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.base.view.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.driver.R;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.ValidateUtil;

import java.util.List;

public class ContactListActivity extends BaseActivity
{
    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private RecyclerView mListView;
    private TaskAdapter mAdapter;
    private ViewStateController4Recycler mViewStateController;
    private View stateView;

    /**
     * The next page to fetch, 1-based; it is reset to 1 before a refresh and advanced only after a
     * non-empty result.
     */
    private int page = 1;
    /**
     * Rows per page, passed both to the controller and to the server request.
     */
    private int size = 20;
    private int WHAT_LIST = 1995;

    private int cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        initView();
    }

    private void initView()
    {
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
                // Reset before requesting, so a refresh refetches from the first page.
                page = 1;
                request();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // Leaves `page` as is, which already points past the last loaded page.
                request();
            }
        });
        stateView = findViewById(R.id.state_view);
        stateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A retry from the state view also restarts from the first page.
                page = 1;
                request();
            }
        });
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mListView);
        mViewStateController.init(stateView, stateView);
        setTitle("联系方式");
        // Called last, so mViewStateController exists and request() does not return early.
        request();
    }

    private void request()
    {
        if (mViewStateController == null)
            return;
        // The paged form gives the controller the page and size it needs to judge the result count
        // in onDataEnd.
        mViewStateController.onDataStart(page, size);
        // Read from the current driver on every request, so each page uses the city set at that
        // moment.
        int cityCode = AccountUtil.getCurrDriver().getCityCode();
        BizLayer.getInstance().getUserModule().getPromoterList(cityCode, page, size, WHAT_LIST, this);
    }


    @Override
    public void onHandlerResult(int what, Object obj)
    {
        if (what == WHAT_LIST)
        {
            List<GetPromoterListDTO> list = (List<GetPromoterListDTO>) obj;
            if (list != null && list.size() > 0)
            {
                // Page 1 goes through addAll, and later pages go through addAllToEnd, which adds
                // them after the rows already shown.
                if (page == 1)
                {
                    mAdapter.addAll(list);
                }
                else
                {
                    mAdapter.addAllToEnd(list);
                }
                // Example: page 1 returns 20 rows and page becomes 2; the next load-more asks for
                // page 2. If page 2 comes back empty, page stays 2, and a further load-more asks
                // for page 2 again.
                page++;
                mViewStateController.onDataEnd(list.size());
            }
            else
            {
                // An empty later page keeps the rows already shown; only an empty first page
                // clears them.
                if (page == 1)
                {
                    mAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException e)
    {
        super.onError(what, error, e);
        if (what == WHAT_LIST)
        {
            // `page` is not changed on error, so a load-more retry asks for the same page again.
            mViewStateController.onDataError();
            if (error != null && error.length() > 0)
            {
                showTips(error);
            }
        }
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter<GetPromoterListDTO>
    {
        public TaskAdapter(Context context)
        {
            super(context);
        }

        @Override
        public int getItemCount()
        {
            return datasouce.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new TaskViewHolder(LayoutInflater.from(ContactListActivity.this).inflate(R.layout.activity_contact_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            super.onBindViewHolder(holder, position);
            final GetPromoterListDTO data = datasouce.get(position);
            TaskViewHolder h = (TaskViewHolder) holder;
            h.name.setText(data.name);
            h.phone.setText(data.phone);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // gotoDialPhone runs only when validateEmpty returns false for the number;
                    // otherwise a tip is shown instead of dialing.
                    if (!ValidateUtil.validateEmpty(data.phone))
                    {
                        gotoDialPhone(data.phone);
                    }
                    else
                    {
                        showTips("电话号码有误");
                    }
                }
            });
        }
    }

    public final class TaskViewHolder extends RecyclerView.ViewHolder
    {
        TextView name;
        TextView phone;

        public TaskViewHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            phone = (TextView) itemView.findViewById(R.id.phone);
        }
    }
}
