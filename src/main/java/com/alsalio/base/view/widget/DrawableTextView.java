/*
 * Draws the text and its compound drawable as one block centered in the view. It measures their
 * combined size, uses right and bottom padding to shrink the layout box to that size, and then
 * shifts the canvas by half the remaining width and height.
 */
package com.alsalio.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 居中Drawable的TextView
 */
public class DrawableTextView extends TextView{

	 public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    public DrawableTextView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public DrawableTextView(Context context) {
	        super(context);
	    }

	    @Override
	    protected void onDraw(Canvas canvas) {
	        Drawable[] drawables = getCompoundDrawables();
	        // The height is the line count times the line height, plus the top or bottom drawable
	        // height (bottom wins if both) and the drawable padding. Example: height 100, one 20
	        // px line, 24 px icon, padding 8 gives 52, bottom padding 48 and a shift of 24.
	        if (drawables != null) {
	            // 获取文本在画布中显示的宽和高度:
	            float textWidth = getPaint().measureText(getText().toString());
	            float textHeight = getLineCount() * getLineHeight();
	            // 获取Drawable占用的宽和高度，以及Drawable与文本的距离(即：Padding距离):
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
	           
	            // The size is cast to int for padding but kept as a float for the translate.
	            setPadding(0, 0, (int) (getWidth() - textWidth), (int) (getHeight() - textHeight));
	            canvas.translate((getWidth() - textWidth) / 2, (getHeight() - textHeight)/ 2);
	        }
	        super.onDraw(canvas);
	    }
}

/*这个类用于简化使用图片代替字体的使用手法，使其绘制在视图的中心
 * 也可以使用这个类简化设置带有图片的字体对的居中操作*/
