/*
 * Base RecyclerView adapter that keeps items of type T in its own list and leaves creating holders
 * and binding their content to subclasses. Its onBindViewHolder only attaches the optional click
 * and long-click callbacks, so a subclass that overrides it must call super to keep them. Methods
 * that change the data update the list first, then send the matching RecyclerView notification,
 * and finally call the optional OnDataChangedListener.
 */
package com.alsalio.base.view.ui.widget.newlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {

    protected Context mContext;
    /**
     * getItemCount and getItem read this list directly, so every change to it must be followed by
     * a notification.
     */
    protected List<T> datasouce = new ArrayList<T>();

    protected OnItemClickLitener mOnItemClickLitener;
    protected OnItemLongClickLitener mOnItemLongClickLitener;
    protected OnDataChangedListener mOnDataChangedListener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickLitener {
        void onItemLongClick(View view, int position);
    }

    public interface OnDataChangedListener {
        void OnDataChanged();
    }

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Listeners are attached at bind time, so a listener set after items are bound reaches only
     * holders that are bound later.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after inserts or removals have shifted the item.
                    int position = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
        if (mOnItemLongClickLitener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = viewHolder.getLayoutPosition();
                    mOnItemLongClickLitener.onItemLongClick(viewHolder.itemView, position);
                    // Returning false leaves the long press unconsumed, so a normal click may
                    // still follow it.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datasouce.size();
    }

    /**
     * Inflates without a parent, so the layout parameters set on the root in XML are not applied.
     */
    protected View getView(int Id) {
        View view = LayoutInflater.from(mContext).inflate(Id, null);
        return view;
    }

    public T getItem(int position) {
        return datasouce.get(position);
    }

    public void insertItem(int position, T item) {
        datasouce.add(position, item);
        notifyItemInsertedAndUIChanged(position);
    }

    /**
     * Replaces the whole contents instead of appending; passing an empty list leaves the adapter
     * empty.
     */
    public void addAll(List<T> datasource) {
        datasouce.clear();
        datasouce.addAll(0, datasource);
        notifyDataSetAndUIChanged();
    }

    public void clear() {
        datasouce.clear();
        notifyDataSetAndUIChanged();
    }

    public void addAllToEnd(List<T> datasource) {
        // Appends without any notification, so callers must notify afterwards, for example with
        // notifyDataSetAndUIChanged, before the new items appear.
        datasouce.addAll(datasource);
    }

    public void setOnItemClickLitener(OnItemClickLitener item) {
        mOnItemClickLitener = item;
    }

    public void setOnItemLongClickLitener(OnItemLongClickLitener item) {
        mOnItemLongClickLitener = item;
    }

    public void notifyDataSetAndUIChanged() {
        notifyDataSetChanged();
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.OnDataChanged();
        }
    }

    public void notifyItemInsertedAndUIChanged(int position) {
        notifyItemInserted(position);
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.OnDataChanged();
        }
    }

    /**
     * Only sends notifications; the caller must remove the item from datasouce before calling
     * this.
     */
    public void notifyItemRemovedAndUIChanged(int position) {
        notifyItemRemoved(position);
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.OnDataChanged();
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener item) {
        mOnDataChangedListener = item;
    }

}
