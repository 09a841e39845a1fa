package com.alsalio.base.view.ui.widget;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The Material spinner of pull-to-refresh, as a drawable for UIMaterialProgressDrawableImageView.
 * The drawable invalidates through its callback (the ImageView that shows it), so parent is not
 * kept.
 */
public class UIMaterialProgressDrawable extends CircularProgressDrawable {

    public UIMaterialProgressDrawable(Context context, View parent) {
        super(context);
        setStyle(DEFAULT);
    }

    public void showArrow(boolean show) {
        setArrowEnabled(show);
    }

    /**
     * The ring's outer size, so an ImageView with wrap_content shows it.
     */
    @Override
    public int getIntrinsicWidth() {
        return (int) ((getCenterRadius() + getStrokeWidth()) * 2);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }
}
