/*
 * Compound view that inflates a title, an optional content block with a separator line, and cancel
 * and submit buttons into this LinearLayout, then fills them from one setData call. Every
 * constructor runs init, so the child references exist before setData is used.
 */
package com.alsalio.base.view.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;

public class CustomDialogView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnSubmit;
    private LayoutInflater inflater;
    private View line;

    public CustomDialogView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, which is why the findViewById calls below find them.
        inflater.inflate(R.layout.custom_dialog_view, this);
        tvTitle = (TextView) findViewById(R.id.custom_dialog_view_title);
        tvContent = (TextView) findViewById(R.id.custom_dialog_view_content);
        btnCancel = (Button) findViewById(R.id.custom_dialog_view_btn_cancel);
        btnSubmit = (Button) findViewById(R.id.custom_dialog_view_btn_submit);
        line = findViewById(R.id.custom_dialog_view_line);
    }

    public CustomDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setData(String title, String content, boolean isShowCancelButton, OnClickListener onClickCancelListener, OnClickListener onClickSubmitListener){
        // A null or empty title keeps whatever title text the layout already holds.
        if (title != null && !"".equals(title)) {
            tvTitle.setText(title);
        }

        // The separator line and the content text are shown or hidden together; for example,
        // content "" hides both.
        if (content != null && !"".equals(content)) {
            line.setVisibility(VISIBLE);
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(content);
        }else{
            line.setVisibility(GONE);
            tvContent.setVisibility(GONE);
        }

        if (isShowCancelButton) {
            btnCancel.setVisibility(VISIBLE);
            // A null listener leaves any earlier listener on the shown cancel button in place.
            if (onClickCancelListener != null) {
                btnCancel.setOnClickListener(onClickCancelListener);
            }
        }else{
            btnCancel.setVisibility(GONE);
        }

        // Submit stays visible in every case; a null listener keeps the previous one.
        if (onClickSubmitListener != null) {
            btnSubmit.setOnClickListener(onClickSubmitListener);
        }
    }

}
