package com.alsalio.base.view.ui.widget.newlist;

import android.content.Context;

/**
 * The support library's list divider (orientation 1 = vertical).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
