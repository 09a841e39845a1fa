/*
 * Shows a non-cancelable AlertDialog built from the title, content, cancel and submit layout and
 * fills it through setData or setDataKuaihua. The dialog appears as soon as the constructor runs.
 * If the Activity is finishing, nothing is built, and every public method then returns early or
 * reports not showing. Because back and outside touches do not close it, it stays up until dimiss
 * is called.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.R;

public class CustomShowDialog {

    protected Context mContext;
    protected AlertDialog mAlertDialog;
    protected Window mWindow;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnSubmit;
    private View line;

    public CustomShowDialog(Context context) {
        this.mContext = context;
        initView();
    }

    protected void initView(){
        // The context must be an Activity, or this cast throws ClassCastException. If the Activity
        // is finishing, no dialog is created, every field stays null and the methods below do
        // nothing.
        if(((Activity)mContext).isFinishing()){
            return;
        }
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        // show() precedes setContentView so the custom layout replaces the content AlertDialog
        // sets up on first show.
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        mWindow.setContentView(R.layout.custom_dialog_view);
        tvTitle = (TextView) mWindow.findViewById(R.id.custom_dialog_view_title);
        tvContent = (TextView) mWindow.findViewById(R.id.custom_dialog_view_content);
        btnCancel = (Button) mWindow.findViewById(R.id.custom_dialog_view_btn_cancel);
        btnSubmit = (Button) mWindow.findViewById(R.id.custom_dialog_view_btn_submit);
        line = mWindow.findViewById(R.id.custom_dialog_view_line);
        // Back key and outside touches no longer close the dialog.
        mAlertDialog.setCancelable(false);
    }

    public void setData(String title, String content, boolean isShowCancelButton, OnClickListener onClickCancelListener,
            OnClickListener onClickSubmitListener) {
        // Covers the finishing-Activity case, in which initView left every view field null.
        if (mAlertDialog == null) {
            return;
        }
        if (title != null && !"".equals(title)) {
            tvTitle.setText(title);
        }

        // Non-empty content shows the line and sets the text; the content view's own visibility is
        // changed only in the empty branch.
        if (content != null && !"".equals(content)) {
            line.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            line.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
        }

        if (isShowCancelButton) {
            btnCancel.setVisibility(View.VISIBLE);
            // A null listener keeps any listener already on the cancel button.
            if (onClickCancelListener != null) {
                btnCancel.setOnClickListener(onClickCancelListener);
            }
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        if (onClickSubmitListener != null) {
            btnSubmit.setOnClickListener(onClickSubmitListener);
        }
    }

    /**
     * Variant that always shows the separator line and the cancel button, and sets the content
     * even when it is null or empty (a TextView shows null as empty text). It then relabels the
     * submit button with submitString.
     */
    public void setDataKuaihua(String title, String content,String submitString, OnClickListener onClickCancelListener,
                               OnClickListener onClickSubmitListener) {
        if (mAlertDialog == null) {
            return;
        }
        if (title != null && !"".equals(title)) {
            tvTitle.setText(title);
        }

        line.setVisibility(View.VISIBLE);
        tvContent.setText(content);

        btnCancel.setVisibility(View.VISIBLE);
        if (onClickCancelListener != null) {
            btnCancel.setOnClickListener(onClickCancelListener);
        }

        if (onClickSubmitListener != null) {
            btnSubmit.setOnClickListener(onClickSubmitListener);
        }

        btnSubmit.setText(submitString);
    }

    public boolean isShowing() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    /**
     * Dismisses whenever a dialog was built, without first checking isShowing.
     */
    public void dimiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }
}
