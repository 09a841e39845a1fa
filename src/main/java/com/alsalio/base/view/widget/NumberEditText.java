/*
 * Forces numeric input and caps the entered value at mMaxValue, checking after every text change
 * and whenever a new maximum is set.
 */
package com.alsalio.base.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText for whole numbers: a value above the maximum is replaced by the maximum.
 */
public class NumberEditText extends EditText {

    private int mMaxValue = Integer.MAX_VALUE;

    public NumberEditText(Context context) {
        super(context);
        init();
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                limitToMax();
            }
        });
    }

    public void setmMaxValue(int maxValue) {
        mMaxValue = maxValue;
        // Applies the new maximum to text already in the field.
        limitToMax();
    }

    private void limitToMax() {
        String text = getText().toString();
        if (text.length() == 0) {
            return;
        }
        // Parsed as a long so values between Integer.MAX_VALUE and Long.MAX_VALUE still compare
        // correctly against the int maximum.
        long value;
        try {
            value = Long.parseLong(text);
        } catch (NumberFormatException e) {
            // More digits than a long holds: above any maximum.
            value = Long.MAX_VALUE;
        }
        if (value > mMaxValue) {
            // With a maximum of 100, typing 250 replaces the text with 100. That setText fires
            // afterTextChanged again, which finds 100 not above the maximum and stops, and the
            // cursor moves to the end.
            setText(String.valueOf(mMaxValue));
            setSelection(length());
        }
    }
}
