/*
 * Needs only a layout id from a subclass: every holder is a plain ItemHolder, which getHolder,
 * being final, can't change, and onCreateView builds the row from getLayoutId, the context and the
 * parent.
 */
package com.ralretia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralretia.adapter.helper.ItemHolder;

public abstract class NUmbraAdapter<E>  extends UmbraAdapter<E>{

    public NUmbraAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected final ItemHolder getHolder() {
        return new ItemHolder();
    }

    @Override
    public View onCreateView(ViewGroup parent, ItemHolder holder) {
        return holder.makeHolder(mContext,getLayoutId(holder),parent);
    }

    protected abstract int getLayoutId(ItemHolder holder);
}
