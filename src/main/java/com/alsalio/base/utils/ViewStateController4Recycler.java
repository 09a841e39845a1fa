package com.alsalio.base.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsalio.base.view.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.base.view.widget.CrossFader;

/**
 * Drives the states of a list screen: the RecyclerView is the main content and a CrossFader fades
 * between it and the state view (loading, error, empty). The list counts as empty while the
 * adapter holds no more rows than the empty-state offset limit (e.g. 1 for a footer row).
 */
public class ViewStateController4Recycler {

    private UISwipeRefreshLayout4Recycler mRefreshLayout;
    private RecyclerView mRecyclerView;
    private CrossFader mCrossFader;

    /**
     * Page size of the running request; 0 when the request is not paged, so no load-more follows.
     */
    private int mSize = 0;
    private int mEmptyStateOffsetLimit = 0;

    public ViewStateController4Recycler(UISwipeRefreshLayout4Recycler refreshLayout, RecyclerView recyclerView) {
        mRefreshLayout = refreshLayout;
        mRecyclerView = recyclerView;
    }

    public void init(View stateView, View emptyView) {
        init(stateView, emptyView, false);
    }

    /**
     * @param isAlwaysShowContent the list stays visible under the state view
     */
    public void init(View stateView, View emptyView, boolean isAlwaysShowContent) {
        mCrossFader = new CrossFader(mRecyclerView, stateView, emptyView, true, isAlwaysShowContent);
    }

    public void setEmptyStateText(String text) {
        mCrossFader.setEmptyStateText(text);
    }

    public void setEmptyStateOffsetLimit(int limit) {
        mEmptyStateOffsetLimit = limit;
    }

    public void onDataStart() {
        onDataStart(1, 0);
    }

    /**
     * Before a request. A first page blocks load-more until its reply, and shows the loading view
     * while the list is empty and no pull-to-refresh spinner runs.
     */
    public void onDataStart(int page, int size) {
        mSize = size;
        if (page == 1) {
            mRefreshLayout.setLoadMoreEnabled(false);
            if (isListEmpty() && !mRefreshLayout.isRefreshing()) {
                mCrossFader.showLoading();
            }
        }
    }

    /**
     * After a reply with count rows, already put into the adapter (appended rows are notified here).
     * A full page (count == size) allows load-more of the next one.
     */
    public void onDataEnd(int count) {
        mRefreshLayout.setRefreshing(false);
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
        mRefreshLayout.setLoadMoreEnabled(mSize > 0 && count >= mSize);
        if (isListEmpty()) {
            mCrossFader.showEmptyTip();
        } else {
            mCrossFader.showMainContent();
        }
    }

    /**
     * After a failed request: rows already shown stay, an empty list shows the error view.
     */
    public void onDataError() {
        mRefreshLayout.setRefreshing(false);
        if (isListEmpty()) {
            mCrossFader.showError();
        } else {
            mCrossFader.showMainContent();
        }
    }

    private boolean isListEmpty() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        return adapter == null || adapter.getItemCount() <= mEmptyStateOffsetLimit;
    }
}
