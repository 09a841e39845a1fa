/*
 * TextView with a shimmer effect: a gradient shader on the text paint slides horizontally while
 * the view redraws itself on a timer. onSizeChanged builds the gradient once from the measured
 * text width. onDraw then moves it by a quarter of that width per frame, pausing longer after each
 * full sweep. Text set after a non-zero width has been recorded does not rebuild the gradient.
 */
package com.alsalio.base.view.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinearGradientTextView extends TextView {
    private int mTextWidth = 0;
    private float mTranslate = 0;
    private LinearGradient mLinearGradient;
    private Matrix mGradientMatrix;
    private long mDelay = 2000;
    public LinearGradientTextView(Context context) {
        super(context);
    }

    public LinearGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearGradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only while no width is recorded; empty text measures 0, so no shader or matrix is
        // made and onDraw does not animate.
        if (mTextWidth == 0) {
            Rect rect = new Rect();
            Paint paint = getPaint();
            String str = getText().toString();
            int len = length();
            paint.getTextBounds(str, 0, len, rect);
            mTextWidth = rect.width();
            if (mTextWidth > 0) {
                // The gradient spans -width to 0, left of the text; the matrix translation slides
                // it across.
                mLinearGradient = new LinearGradient(-mTextWidth, 0, 0, 0,
                        new int[] { 0x33000000, 0xff000000, 0x33000000 }, new float[] { 0, 0.2f, 0.4f },
                        Shader.TileMode.CLAMP);
                paint.setShader(mLinearGradient);
                mGradientMatrix = new Matrix();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mGradientMatrix != null) {
            // Example: with a width of 200, the gradient moves 50px per frame every 150ms, and
            // once past 400 it jumps back to -200 and waits 3000ms.
            mTranslate += mTextWidth / 4.0f;
            mDelay = 150;
            if (mTranslate > 2 * mTextWidth) {
                mTranslate = -mTextWidth;
                mDelay = 3000;
            }
            mGradientMatrix.setTranslate(mTranslate, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            // Schedules the next frame, so the loop keeps running as long as the view keeps being
            // drawn.
            postInvalidateDelayed(mDelay);
        }
    }
}
