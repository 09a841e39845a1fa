package com.ralretia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralretia.adapter.helper.ItemHolder;

/**
 * List adapter whose rows are made through an ItemHolder.
 */
public abstract class UmbraAdapter<E> extends BaseAdapter
{
    protected Context mContext;

    public UmbraAdapter(Context mContext)
    {
        this.mContext = mContext;
    }

    protected abstract ItemHolder getHolder();

    public abstract View onCreateView(ViewGroup parent, ItemHolder holder);

    /**
     * A new row keeps its holder as the view's tag; a recycled row is returned as it is.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            ItemHolder holder = getHolder();
            convertView = onCreateView(parent, holder);
            convertView.setTag(holder);
        }
        return convertView;
    }
}
