/*
 * Builds a list-of-choices dialog from an AlertDialog whose window content is replaced with a
 * custom layout. The constructor shows the dialog at once and then looks up the views, so callers
 * fill in the title, items and buttons on a dialog already on screen. Each item row gets a
 * MyClickListener that moves a single "selected" marker to the tapped row, reports the tap, and
 * closes the dialog while the button bar is hidden. When setBottomLayout makes the bar visible,
 * the left button cancels, and the right button runs the confirm listener and then dismisses.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;

public class SelectAlertDialog {

    protected Context mContext;
    protected AlertDialog mAlertDialog;
    protected Window mWindow;
    protected TextView titleTextView;
    // 选项的layout
    protected LinearLayout contentLayout;
    // 按钮的layout，默认不显示
    protected LinearLayout bottomLayout;
    private LinearLayout line;

    private int widthPixels;

    protected LinearLayout leftButton;
    protected LinearLayout rightButton;
    protected View.OnClickListener mConfirmListener;

    /**
     * Shared by both bottom buttons. The left one goes through cancel(), so the listener from
     * setCancelButton fires. The right one calls mConfirmListener before dismissing.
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

    private SelectAlertDialog() {
    }

    public SelectAlertDialog(Context context) {
        super();
        this.mContext = context;
        initView();
    }

    /**
     * The dialog is shown before its window content is set, so the custom layout replaces the one
     * AlertDialog installs while it is shown.
     */
    protected void initView() {
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        mWindow.setContentView(R.layout.alert_select_dialog);
        titleTextView = (TextView) mWindow.findViewById(R.id.title);
        contentLayout = (LinearLayout) mWindow.findViewById(R.id.content_layout);
        bottomLayout = (LinearLayout) mWindow.findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.GONE); // 默认隐藏
        line = (LinearLayout) mWindow.findViewById(R.id.line);
        leftButton = (LinearLayout) mWindow.findViewById(R.id.left_button);
        leftButton.setOnClickListener(mClickListener);
        rightButton = (LinearLayout) mWindow.findViewById(R.id.right_button);
        rightButton.setOnClickListener(mClickListener);

        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels is kept for setItems, which sizes every row from it.
        widthPixels = dm.widthPixels;
    }

    /**
     * Takes a View visibility constant. Making the bar visible also stops item taps from closing
     * the dialog.
     */
    public void setBottomLayout(int visibility) {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(visibility);
        }
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Holds the marker of the last tapped row, shared by every MyClickListener, so only one row
     * shows as selected at a time.
     */
    private View mSelectView;

    /**
     * Appends rows on every call without clearing, so calling twice lists the items twice. The
     * index passed to the listener is the position within this call's array.
     */
    public void setItems(String[] items, OnClickListener clickListener) {
        for (int i = 0; i < items.length; i++) {
            String value = items[i];
            View view = LayoutInflater.from(mContext).inflate(R.layout.alert_select_dialog_line, null);
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(value);
            View lineLayout = view.findViewById(R.id.line_context_layout);
            lineLayout.setTag(value);
            lineLayout.setOnClickListener(new MyClickListener(i, value, clickListener));
            // Each row is 50 pixels narrower than the screen; on a 1080-pixel-wide display a row
            // is 1030 pixels wide.
            lineLayout.getLayoutParams().width = widthPixels - 50;
            contentLayout.addView(view);
        }
    }

    /**
     * An empty string keeps the label from the layout. The listener is set on the dialog itself,
     * so it runs on any cancel, not only from the left button.
     */
    public void setCancelButton(String text, DialogInterface.OnCancelListener onCancelListener) {
        if (!"".equals(text)) {
            TextView leftTextView = (TextView) leftButton.findViewById(R.id.left_textView);
            leftTextView.setText(text);
        }
        mAlertDialog.setOnCancelListener(onCancelListener);
    }

    /**
     * text must not be null, since equals is called on it. The stored listener runs before the
     * right button dismisses the dialog.
     */
    public void setConfirmButton(String text, View.OnClickListener confirmListener) {
        if (!text.equals("")) {
            TextView rightTextView = (TextView) rightButton.findViewById(R.id.right_textView);
            rightTextView.setText(text);
        }
        this.mConfirmListener = confirmListener;
    }

    /**
     * click listener of an item
     */
    protected class MyClickListener implements View.OnClickListener {

        private int i;

        private String value;

        private OnClickListener onClickListener;

        public MyClickListener(int i, String value, OnClickListener onClickListener) {
            super();
            this.i = i;
            this.value = value;
            this.onClickListener = onClickListener;
        }

        @Override
        public void onClick(View v) {
            // Hides the previous row's marker before showing the one inside the tapped row.
            if (mSelectView != null) {
                mSelectView.setVisibility(View.INVISIBLE);
            }
            mSelectView = v.findViewById(R.id.selected);
            mSelectView.setVisibility(View.VISIBLE);

            if (onClickListener != null) {
                // The listener gets the row view, its index and its text before the dialog may be
                // dismissed below.
                onClickListener.onClick(v, i, value);
            }

            // 如果下面按钮布局被隐藏则点击后消失
            if (bottomLayout.getVisibility() == View.GONE) {
                mAlertDialog.dismiss();
            }
        }
    }

    public interface OnClickListener {
        /**
         * This method will be invoked when an item in the dialog is clicked.
         *
         * @param view  点击的View
         * @param i     点击的item的position
         * @param value 点击的item的value
         */
        void onClick(View view, int i, String value);
    }

    /**
     * Hides the divider view found under R.id.line.
     */
    public void setLineInvisiable() {
        line.setVisibility(View.GONE);
    }
}
