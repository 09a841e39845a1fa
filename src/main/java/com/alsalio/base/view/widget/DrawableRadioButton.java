/*
 * Centers the text and its compound drawable together inside the button. It measures their
 * combined size, pads the right and bottom so only that size remains, and moves the canvas by half
 * of the free space before the normal draw.
 */
package com.alsalio.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 居中Drawable的RadioButton
 */
public class DrawableRadioButton extends RadioButton {
	   
    public DrawableRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableRadioButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width adds the text width to the left or right drawable width (the right one wins if
        // both exist) and the drawable padding. Example: width 200, text 60, drawable 24, padding
        // 8 gives content 92, right padding 108 and a shift of 54.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // 获取文本在画布中显示的宽和高度:
            float textWidth = getPaint().measureText(getText().toString());
            float textHeight = getLineCount() * getLineHeight();
 
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = 0, drawableHeight = 0;
            if (drawables[0] != null) {
                drawableWidth = drawables[0].getIntrinsicWidth();
            }
            if (drawables[2] != null) {
                drawableWidth = drawables[2].getIntrinsicWidth();
            }
            if (drawables[1] != null) {
                drawableHeight = drawables[1].getIntrinsicHeight();
            }
            if (drawables[3] != null) {
                drawableHeight = drawables[3].getIntrinsicHeight();
            }
            textWidth += (drawableWidth + drawablePadding);
            textHeight += (drawableHeight + drawablePadding);
           
            // The padding pins the content to the top-left of a box of its own size, so the
            // translate centers it.
            setPadding(0, 0, (int) (getWidth() - textWidth), (int) (getHeight() - textHeight));
            canvas.translate((getWidth() - textWidth) / 2, (getHeight() - textHeight)/ 2);
        }
        super.onDraw(canvas);
    }

}
