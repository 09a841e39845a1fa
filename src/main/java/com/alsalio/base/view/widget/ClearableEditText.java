/*
 * Shows a clear icon in the right compound drawable slot only while the field is focused and not
 * empty, and empties the field when a touch is released over that icon. Text changes and focus
 * changes both call updateClearIcon, which keeps the other three compound drawables and swaps only
 * the right one. onTouchEvent treats the icon as present only when that slot holds a drawable.
 */
package com.alsalio.base.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end, shown while it has focus and text; a tap on the icon
 * empties the field.
 */
public class ClearableEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The icon is sized to the text size in pixels. setCompoundDrawables draws a drawable at
        // its own bounds, so without setBounds it would have no size.
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The setText("") in onTouchEvent also comes through here, so clearing the field
                // hides the icon.
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable end = isFocused() && length() > 0 ? mClearDrawable : null;
        setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the icon's left edge to the right padding: with width 600, right
        // padding 20 and a 40-pixel icon, a release at x 540 or more clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
