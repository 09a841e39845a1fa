package com.ralretia.adapter.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the row view of a list adapter.
 */
public class ItemHolder
{
    /**
     * Inflates the layout with the parent's layout params but does not attach it.
     */
    public View makeHolder(Context ctx, int layoutId, ViewGroup parent)
    {
        return LayoutInflater.from(ctx).inflate(layoutId, parent, false);
    }
}
