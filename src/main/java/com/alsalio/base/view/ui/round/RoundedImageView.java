/*
 * Clips its drawing to the largest circle centred in the view before ImageView draws the image.
 */
package com.alsalio.base.view.ui.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to a circle (the driver's head).
 */
public class RoundedImageView extends ImageView {

    private final Path mClipPath = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // The path is rebuilt on each draw, so a size change is picked up. For example, a 100 by
        // 60 view gets a circle of radius 30 centred at (50, 30).
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
