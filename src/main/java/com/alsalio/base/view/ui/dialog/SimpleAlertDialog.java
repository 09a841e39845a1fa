/*
 * Shows a title, a message and up to two buttons in a support AlertDialog whose window content is
 * replaced by a custom layout right after show. Both buttons share mClickListener: the left one
 * cancels the dialog, firing any listener from setCancelButton, and the right one runs
 * mConfirmListener and then dismisses. The two-argument constructor can hide the left button and
 * its divider before any setter runs. setLeftListener replaces the left button's shared listener
 * and makes the dialog non-cancelable.
 */
package com.alsalio.base.view.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.ralretia.common.util.ValidateUtil;

public class SimpleAlertDialog {

    protected Context mContext;
    protected AlertDialog mAlertDialog;
    protected Window mWindow;
    protected TextView titleTextView;
    protected TextView messageTextView;
    protected Button leftButton;
    protected Button rightButton;
    protected View.OnClickListener mConfirmListener;

    /**
     * Read only inside initView, so it must be set before that call. The two-argument constructor
     * assigns it first for this reason; changing it later does not touch the buttons.
     */
    protected boolean mShowLeftBtn = true;

    /**
     * Dispatches by view id, so only the two bottom buttons are handled; any other view passed in
     * is ignored.
     */
    protected final View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.left_button) {
                mAlertDialog.cancel();
            } else if (id == R.id.right_button) {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(view);
                }
                mAlertDialog.dismiss();
            }
        }
    };

    public SimpleAlertDialog(Context context) {
        super();
        this.mContext = context;
        initView();
    }

    public SimpleAlertDialog(Context context, boolean showLeftBtn) {
        super();
        this.mContext = context;
        this.mShowLeftBtn = showLeftBtn;
        initView();
    }

    protected void initView() {
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        mWindow.setContentView(R.layout.alert_dialog);
        titleTextView = (TextView) mWindow.findViewById(R.id.title);
        messageTextView = (TextView) mWindow.findViewById(R.id.message);
        leftButton = (Button) mWindow.findViewById(R.id.left_button);
        leftButton.setOnClickListener(mClickListener);
        // 添加按钮、分割线是否显示
        leftButton.setVisibility(mShowLeftBtn ? View.VISIBLE : View.GONE);
        // The divider is hidden together with the left button, the same pairing
        // setCancelButtonVisibility keeps.
        if (!mShowLeftBtn) {
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        rightButton = (Button) mWindow.findViewById(R.id.right_button);
        rightButton.setOnClickListener(mClickListener);
    }

    public void setTitleVisibility(int visibility) {
        titleTextView.setVisibility(visibility);
    }

    public void setContentVisibility(int visibility){
        messageTextView.setVisibility(visibility);
    }

    public TextView getMessageTextView(){
        return messageTextView;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setMessage(String message) {
        messageTextView.setText(message);
    }

    public void setMessage(Spanned msg) {
        messageTextView.setText(msg);
    }

    /**
     * An empty string keeps the layout's label. The listener is set on the dialog, so it fires on
     * any cancel, including the left button through mClickListener.
     */
    public void setCancelButton(String text, DialogInterface.OnCancelListener onCancelListener) {
        if (!"".equals(text)) {
            leftButton.setText(text);
        }
        mAlertDialog.setOnCancelListener(onCancelListener);
    }

    /**
     * text must not be null, since equals is called on it. mConfirmListener runs before the dialog
     * is dismissed.
     */
    public void setConfirmButton(String text, View.OnClickListener confirmListener) {
        if (!text.equals("")) {
            rightButton.setText(text);
        }
        this.mConfirmListener = confirmListener;
    }

    /**
     * After this call the left button no longer cancels the dialog, so a listener from
     * setCancelButton does not fire from it. The given listener has to close the dialog if wanted,
     * and back press no longer closes it.
     */
    public void setLeftListener(String btnName, View.OnClickListener onClickListener) {

        mAlertDialog.setCancelable(false);
        // A null or empty name, as judged by ValidateUtil, keeps the button's current label.
        if (!ValidateUtil.validateEmpty(btnName)) {
            leftButton.setText(btnName);
        }
        leftButton.setOnClickListener(onClickListener);
    }

    public void dismissOrShow() {
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            } else {
                mAlertDialog.show();
            }
        }
    }

    public void close() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void show() {
        // Returns early unless the dialog exists and is hidden, so show on a visible dialog does
        // nothing.
        if (!(mAlertDialog != null && !mAlertDialog.isShowing())) {
            return;
        }
        mAlertDialog.show();
    }


    public boolean isShown() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    /**
     * Accepts any CharSequence, so styled text can be shown; the confirm listener is left
     * unchanged.
     */
    public void setConfirmText(CharSequence confirmSpannable) {
        rightButton.setText(confirmSpannable);
    }

    /**
     * Applies the same View visibility constant to the left button and its divider, so they are
     * shown or hidden together.
     */
    public void setCancelButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
        mWindow.findViewById(R.id.button_divider).setVisibility(visibility);
    }
}
