package com.ralretia.adapter.helper;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of a recycler row: the bound item and the row's views, each looked up once by id.
 */
public class RVItemHolder extends RecyclerView.ViewHolder
{
    /**
     * The item bound to this row.
     */
    public Object mData;

    private final SparseArray<View> mViews = new SparseArray<View>();

    public RVItemHolder(View itemView)
    {
        super(itemView);
    }

    public Object getData()
    {
        return mData;
    }

    public void setText(int id, CharSequence text)
    {
        ((TextView) getView(id)).setText(text);
    }

    /**
     * True shows the view, false hides it without keeping its space.
     */
    public void setVisible(int id, boolean visible)
    {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int id, int resId)
    {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setLayoutParams(int id, ViewGroup.LayoutParams params)
    {
        getView(id).setLayoutParams(params);
    }

    public void setOnClickListener(int id, View.OnClickListener listener)
    {
        getView(id).setOnClickListener(listener);
    }

    private View getView(int id)
    {
        View view = mViews.get(id);
        if (view == null)
        {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }
}
