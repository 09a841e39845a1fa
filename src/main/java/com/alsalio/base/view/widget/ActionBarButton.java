/*
 * Builds a text view and an image view in code, both hidden, and makes only one visible at a time.
 * setText shows the text and hides the icon, and setImageResource does the reverse, so until
 * either is called the button shows nothing.
 */
package com.alsalio.base.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The right button of the title bar: shows either a text or an icon, whichever was set last.
 */
public class ActionBarButton extends FrameLayout {

    private TextView mTextView;
    private ImageView mImageView;

    public ActionBarButton(Context context) {
        super(context);
        init(context);
    }

    public ActionBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Converts 12dp to pixels for the current screen density, e.g. 24 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A fixed dark grey text colour, not taken from the theme.
        mTextView.setTextColor(Color.parseColor("#212121"));
        mTextView.setPadding(padding, 0, padding, 0);
        mTextView.setVisibility(GONE);
        addView(mTextView, params);

        mImageView = new ImageView(context);
        mImageView.setPadding(padding, 0, padding, 0);
        mImageView.setVisibility(GONE);
        // Passes a copy of params so each child has its own layout params object.
        addView(mImageView, new LayoutParams(params));
    }

    public void setText(String text) {
        mTextView.setText(text);
        mTextView.setVisibility(VISIBLE);
        mImageView.setVisibility(GONE);
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
        mImageView.setVisibility(VISIBLE);
        mTextView.setVisibility(GONE);
    }
}
