/*
 * Offers online and offline payment choices in an AlertDialog whose window content is replaced by
 * a custom layout right after it is shown. Only the cancel view is handled internally: it
 * dismisses through onClick. The two payment views do nothing until setClickOnLine or
 * setClickOffLine attach a listener, and nothing here closes the dialog after such a tap.
 * setContent shows or hides an extra content line, show and dismiss check the current state first,
 * and dismissOrShow flips it.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alsalio.android.user.R;

public class SelectPayTypeDialog  implements View.OnClickListener {
    private Context mContext;
    private AlertDialog mDialog;
    private Window mWindow;

    private TextView tvCancel;
    private TextView tvOnline;
    private TextView tvOffLine;
    private TextView content;
    private TextView tvTitle;
    /**
     * Defaults to a dialog that back press and outside taps can cancel.
     */
    public SelectPayTypeDialog(Context context){
        this.mContext = context;
        initView(true);
    }

    public SelectPayTypeDialog(Context context,boolean cancelable){
        this.mContext = context;
        initView(cancelable);
    }


    protected void initView(boolean cancelable) {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        // With cancelable false, back press and outside taps no longer close the dialog, leaving
        // the cancel view or a payment listener to do it.
        mDialog.setCancelable(cancelable);
        mWindow = mDialog.getWindow();
        mWindow.setContentView(R.layout.dialog_select_paytype);

        tvCancel = (TextView) mWindow.findViewById(R.id.dialog_select_pay_type_cancel);
        // The offline choice is the view with the "vacant" id and the online choice the one with
        // the "full" id.
        tvOffLine = (TextView) mWindow.findViewById(R.id.dialog_select_pay_type_vacant);
        tvOnline= (TextView) mWindow.findViewById(R.id.dialog_select_pay_type_full);
        content = (TextView) mWindow.findViewById(R.id.dialog_select_pay_type_discount_content);
        tvTitle = (TextView) mWindow.findViewById(R.id.match_title);

        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams params = mWindow.findViewById(R.id.root).getLayoutParams();
        // Root width is the screen width less 50 pixels; for example, 670 on a 720-pixel screen.
        params.width = dm.widthPixels-50;

        tvCancel.setOnClickListener(this);
    }

    /**
     * true shows the content line. false uses GONE, so the line also gives up its space in the
     * layout.
     */
    public void setContent(boolean isLimit) {
        if (isLimit) {
            content.setVisibility(View.VISIBLE);
        }else{
            content.setVisibility(View.GONE);
        }
    }

    /**
     * 标题文字
     * @param title
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * A null listener leaves any earlier listener in place rather than clearing it; the same holds
     * for setClickOffLine.
     */
    public void setClickOnLine(View.OnClickListener onClickListener) {
        if (onClickListener!=null) {
            tvOnline.setOnClickListener(onClickListener);
        }
    }

    public void setClickOffLine(View.OnClickListener onclickListener) {
        if (onclickListener != null) {
            tvOffLine.setOnClickListener(onclickListener);
        }
    }
    public void dismissOrShow() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            } else {
                mDialog.show();
            }
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Only the cancel view is registered with this listener, so other ids fall through without
     * effect.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.dialog_select_pay_type_cancel) {
            dismiss();
        }
    }
}
