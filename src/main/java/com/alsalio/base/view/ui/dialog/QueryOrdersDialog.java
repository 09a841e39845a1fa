/*
 * Collects a search key in a dialog built on BaseDialog, brings up the soft keyboard for the input
 * field, and hands a non-blank key to an OnOKListener. buildUI sets up the OK and cancel buttons.
 * It asks for the keyboard both when the dialog is shown and from a one-shot timer. onOpen clears
 * the field so each opening starts empty. On OK, the listener runs before the dialog is closed.
 */
package com.alsalio.base.view.ui.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alsalio.android.user.R;
import com.alsalio.base.utils.ToastUtils;
import com.ralretia.common.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class QueryOrdersDialog extends BaseDialog {

    private OnOKListener mListener;

    public interface OnOKListener {
        /**
         * Receives the untrimmed text, so spaces around a key reach the listener even though the
         * blank check trims them.
         */
        void onOK(String key);
    }

    private EditText mKeyInput;

    public QueryOrdersDialog(Activity activity, OnOKListener listener) {
        super(activity, true, false, Gravity.TOP);
        this.mListener = listener;
    }

    @Override
    @TargetApi(8)
    protected void buildUI() {
        mWindow.setContentView(R.layout.query_orders_dialog);
        mKeyInput = (EditText) mWindow.findViewById(R.id.query_input);

        Button okButton = (Button) mWindow.findViewById(R.id.query_button);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no listener set, OK does nothing and the dialog stays open, even for a
                // non-empty key.
                if (mListener == null) return;
                String key = mKeyInput.getText().toString();

                // Trimming first means a key of only spaces, such as "   ", counts as empty: a tip
                // that the keyword is empty is shown and the dialog stays open.
                if (ValidateUtil.validateEmpty(key.trim())) {
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtils.showTips("关键字不能为空");
                        }
                    });
                } else {
                    mListener.onOK(key);
                    close();
                }
            }
        });
        Button cancelButton = (Button) mWindow.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                close();
            }
        });

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                showInput();
            }
        });

        // A second keyboard request fires 200 ms after buildUI and is passed to the UI thread.
        final Timer timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancelling the timer inside its own task ends the timer's thread after this
                // single run.
                timer.cancel();
                // Timer tasks run on the timer's own thread, so the keyboard request is posted to
                // the activity's UI thread.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showInput();
                    }
                });
            }
        };
        timer.schedule(task, 200);
    }

    private void showInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This shows rather than toggles, so a keyboard that is already visible stays visible.
        imm.showSoftInput(mKeyInput, 0);
    }

    @Override
    protected void onOpen() {
        // Clearing on each open keeps a key typed earlier from being shown or submitted again.
        mKeyInput.setText("");
    }
}
