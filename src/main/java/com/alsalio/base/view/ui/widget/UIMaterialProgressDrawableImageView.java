/*
 * ImageView that holds a UIMaterialProgressDrawable as its image. Each constructor runs the same
 * init, which styles the drawable and starts it, so the view animates from creation until stop()
 * is called. start() and stop() only forward to the drawable.
 */
package com.alsalio.base.view.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UIMaterialProgressDrawableImageView extends ImageView {
    private UIMaterialProgressDrawable mMaterialProgressDrawable;

    public UIMaterialProgressDrawableImageView(Context context) {
        super(context);
        init(context);
    }

    public UIMaterialProgressDrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UIMaterialProgressDrawableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Exposes the drawable so callers can restyle it after construction.
     */
    public UIMaterialProgressDrawable getMaterialProgressDrawable() {
        return mMaterialProgressDrawable;
    }

    /**
     * A light gray color scheme, a transparent background, full opacity (255) and the arrow are
     * set before the drawable is started and attached.
     */
    private void init(Context context) {
        mMaterialProgressDrawable = new UIMaterialProgressDrawable(context, this);
        mMaterialProgressDrawable.setColorSchemeColors(Color.LTGRAY);
        mMaterialProgressDrawable.setBackgroundColor(Color.TRANSPARENT);
        mMaterialProgressDrawable.setAlpha(255);
        mMaterialProgressDrawable.showArrow(true);
        mMaterialProgressDrawable.start();
        setImageDrawable(mMaterialProgressDrawable);
    }

    public void start() {
        mMaterialProgressDrawable.start();
    }

    public void stop() {
        mMaterialProgressDrawable.stop();
    }

}
