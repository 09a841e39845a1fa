/*
 * Backs a RecyclerView with a list of items and builds each row from the layout id a subclass
 * returns for its view type. onCreateViewHolder inflates the row, wraps it in an RVItemHolder and
 * tags the view with that holder. It then wires click and long-click callbacks that look the
 * holder up again on each event. The list mutators change mData and then refresh the whole view
 * with notifyDataSetChanged. Once setRecyclerView is called, scroll events reach
 * scrollStateChanged and scrolled, which tracks the last visible position.
 */
package com.ralretia.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralretia.adapter.helper.RVItemHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RVUmbraAdapter<E> extends RecyclerView.Adapter<RVItemHolder> implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Read by getItem and getItemCount; each mutator below edits it and then rebinds every row
     * rather than announcing single changes.
     */
    protected List<E> mData = new ArrayList<>();
    protected Context mContext;
    /**
     * 最后一个可见的Item
     */
    protected int mLastVisibleItem;
    private RecyclerView mRecyclerView;

    public RVUmbraAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * get Layout id ，你需要实现这个方法，返回你的 Layout id
     * @return 对应viewType 的Layout id
     */
    public abstract int getLayoutId(int viewType);
    @Override
    public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // layout params for the inflated root.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType),parent,false);
        RVItemHolder holder = new RVItemHolder(view);
        // The tag lets the listeners, created once per holder, find that holder again from the
        // clicked view.
        view.setTag(holder);
        setListener(parent,holder,viewType);
        return holder;
    }


    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
        // Each call adds one more listener to the given RecyclerView.
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollStateChanged(recyclerView,newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled(recyclerView,dx,dy);
            }
        });
    }


    /**
     * 设置点击事件和长按事件
     */
    protected void setListener(final ViewGroup parent, RecyclerView.ViewHolder holder, int viewType) {
        // item disable, not active onClick.
        if (!this.isItemEnabled(viewType))
            return;
        // setOnClick
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.ViewHolder oHolder = (RecyclerView.ViewHolder) v.getTag();
                if (mOnItemClickListener != null && oHolder != null) {
                    // The position is read at click time, so it reflects inserts and removals made
                    // after the row was bound.
                    mOnItemClickListener.onItemClick(parent, oHolder.itemView, oHolder.getAdapterPosition(),
                            oHolder.getItemId());
                }
            }
        });
        // setOnLongClick
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RecyclerView.ViewHolder oHolder = (RecyclerView.ViewHolder) v.getTag();
                if (mOnLongClickListener != null && oHolder != null) {
                    // Returning true consumes the long press so no click follows; with no listener
                    // set, false lets the event go on.
                    return mOnLongClickListener.onItemLongClick(parent, v, oHolder.getAdapterPosition(),
                            oHolder.getItemId());
                }
                return false;
            }
        });
    }

    /**
     * item 是可用的么？
     * @param position item的viewType
     * @return 是或不是
     */
    protected  boolean isItemEnabled(int position){
        // setListener passes the view type here, not a position; returning false leaves rows of
        // that type with no click or long-click listener.
        return true;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        // Only stores the item on the holder; no views are filled here.
        holder.mData = getItem(position);
    }

    public E getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public void addAll(List<E> mList) {
        // A null or empty list returns early, with no notify.
        if (mList == null  || mList.size() == 0) return;
        this.mData.addAll(mList);
        this.notifyDataSetChanged();
    }

    public void addAll(int location, List<E> mList) {
        if (mList == null  || mList.size() == 0) return;
        // location must lie between 0 and the current size, or List.addAll throws
        // IndexOutOfBoundsException.
        this.mData.addAll(location, mList);
        this.notifyDataSetChanged();
    }

    public void removeAll(List<E> list) {
        if (list == null  || list.size() == 0) return;
        for (E e : list) {
            // List.remove(Object) drops only the first equal element, so each entry in list
            // removes at most one copy from mData.
            this.mData.remove(e);
        }
        this.notifyDataSetChanged();
    }

    public void add(E mData) {
        this.mData.add(mData);
        this.notifyDataSetChanged();
    }

    public void add(int location, E mData) {
        this.mData.add(location, mData);
        this.notifyDataSetChanged();
    }

    public void replace(List<E> list) {
        // A null or empty list returns before clear, so this can't empty the adapter; clear does
        // that.
        if (list == null || list.size() == 0) return;
        this.mData.clear();
        this.addAll(list);
    }

    public E replace(int location, E mData) {
        // Removing then re-adding at the same index keeps the position; for example, [a, b, c]
        // with replace(1, x) becomes [a, x, c] and returns b. An index outside 0 to size minus 1
        // throws before anything changes.
        E typeMData = this.mData.remove(location);
        this.mData.add(location, mData);
        this.notifyDataSetChanged();
        return typeMData;
    }

    public void clear() {
        if (!this.mData.isEmpty()) {
            this.mData.clear();
            this.notifyDataSetChanged();
        }
    }
    
    public void remove(E e) {
        if (!this.mData.isEmpty()) {
            // Notifies even when e is absent, as long as the list is not empty.
            this.mData.remove(e);
            this.notifyDataSetChanged();
        }
    }

    public List<E> getData() {
        // Returns the live list, so changes made through it skip notifyDataSetChanged.
        return mData;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public OnItemLongClickListener getOnLongClickListener() {
        return mOnLongClickListener;
    }

    public void setOnLongClickListener(OnItemLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    /**
     * 简单的点击事件回调
     */
    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position, long id);
    }
    /**
     * 长按回调
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(ViewGroup parent, View view, int position, long id);
    }
    /**
     * 点击事件回调
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 长按回调
     */
    private OnItemLongClickListener mOnLongClickListener;


    /**
     * Empty hook reached from the scroll listener added in setRecyclerView.
     */
    protected void scrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    protected void scrolled(RecyclerView recyclerView, int dx, int dy) {
        // Uses the stored mRecyclerView rather than the recyclerView argument, so setRecyclerView
        // must have run first.
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so one cast covers both; any other
            // manager leaves mLastVisibleItem unchanged.
            mLastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    @Override
    public void onRefresh() {

    }
}
