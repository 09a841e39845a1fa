/*
 * Builds and immediately shows an alert dialog with two tappable phone numbers and a dismiss
 * entry. Tapping a number opens the dialer prefilled with it and dismisses the dialog; setPhone1
 * and setPhone2 store the numbers and update their labels, dismissOrShow toggles visibility, and
 * close only dismisses.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.ralretia.common.util.ValidateUtil;

public class ContactPhoneDialog {
    protected Activity mActivity;
    protected AlertDialog mAlertDialog;
    protected Window mWindow;
    protected TextView phone1_tv;
    protected TextView phone2_tv;
    protected TextView dialog_dismiss_tv;

    public String getPhone1() {
        return phone1;
    }

    /**
     * Writes to phone1_tv, which exists once initView has run; the constructor runs initView, so
     * any constructed instance has it.
     */
    public void setPhone1(String phone1) {
        this.phone1 = phone1;
        phone1_tv.setText(phone1);
    }

    private String phone1;

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
        phone2_tv.setText(phone2);
    }

    private String phone2;

    /**
     * The dialog appears as soon as the object is built; call close or dismissOrShow to hide it.
     */
    public ContactPhoneDialog(Activity activity) {
        super();
        mActivity = activity;
        initView();
    }

    protected void initView() {
        mAlertDialog = new AlertDialog.Builder(mActivity).create();
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        mWindow.setContentView(R.layout.contact_phone_dialog);

        phone1_tv = (TextView) mWindow.findViewById(R.id.phone1_tv);
        phone1_tv.setOnClickListener(mClickListener);

        phone2_tv = (TextView) mWindow.findViewById(R.id.phone2_tv);
        phone2_tv.setOnClickListener(mClickListener);

        dialog_dismiss_tv = (TextView) mWindow.findViewById(R.id.dialog_dismiss_tv);
        dialog_dismiss_tv.setOnClickListener(mClickListener);

        //根据手机的宽度调整dialog的宽度
        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        View root_ll = mWindow.findViewById(R.id.root_ll);
        ViewGroup.LayoutParams lp = root_ll.getLayoutParams();
        // Width becomes the screen width minus 50 pixels, e.g. 1080 → 1030.
        lp.width = dm.widthPixels - 50;
    }

    /**
     * Does nothing if the dialog was never created.
     */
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

    /**
     * Field initialisers run before the constructor body, so this listener exists when initView
     * attaches it; clicks are matched by identity against the three stored TextViews.
     */
    protected final View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == phone1_tv) {
                call(phone1);
                // The dialog is dismissed after call returns, whether or not the number was
                // dialled.
                mAlertDialog.dismiss();
            } else if (view == phone2_tv) {
                call(phone2);
                mAlertDialog.dismiss();
            } else if (view == dialog_dismiss_tv) {
                mAlertDialog.dismiss();
            }

        }
    };

    /**
     * Only numbers accepted by ValidateUtil.validateString are dialled; others are ignored without
     * a message. ACTION_DIAL opens the dialer with the number filled in and does not place the
     * call itself.
     */
    public void call(String phone1) {
        if (ValidateUtil.validateString(phone1)) {
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone1));
            dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(dial);
        }
    }
}
