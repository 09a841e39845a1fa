package com.alsalio.base.view.ui.widget.newlist;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull to refresh for a RecyclerView, plus load-more: when the list is scrolled down until the last
 * data row (itemCount - 1 - footOffset) comes into view, the load-more listener is called once.
 * Load-more stays off until setLoadMoreEnabled(true); ViewStateController4Recycler switches it on
 * while the last page came back full.
 */
public class UISwipeRefreshLayout4Recycler extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private int mFootOffset = 0;
    private boolean mLoadMoreEnabled = false;
    /**
     * Set once load-more was asked for the row now in view and cleared when that row leaves the
     * view, so scrolling back down asks again, e.g. after a failed page.
     */
    private boolean mLoadAsked = false;

    public UISwipeRefreshLayout4Recycler(Context context) {
        super(context);
    }

    public UISwipeRefreshLayout4Recycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView list = findList(this);
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    checkLoadMore(recyclerView, dy);
                }
            });
        }
    }

    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView list = findList((ViewGroup) child);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private void checkLoadMore(RecyclerView recyclerView, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int lastDataRow = adapter.getItemCount() - 1 - mFootOffset;
        if (lastDataRow < 0 || last < lastDataRow) {
            mLoadAsked = false;
            return;
        }
        // Only a scroll by the user (dy > 0) loads more; layout passes report dy == 0.
        if (dy > 0 && !mLoadAsked && mLoadMoreEnabled && !isRefreshing() && mOnLoadMoreListener != null) {
            mLoadAsked = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * Number of rows after the data (e.g. a footer) that do not count as data.
     */
    public void setFootOffset(int footOffset) {
        mFootOffset = footOffset;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }
}
