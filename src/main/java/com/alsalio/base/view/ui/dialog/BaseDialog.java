/*
 * Wraps a platform Dialog that is built lazily on the first open(): created without a title,
 * shown, optionally stretched to the screen's width or height, given a transparent background and
 * the chosen gravity, then filled by the subclass's buildUI. open() and close() check isOpening,
 * so each does nothing when the dialog is already in that state, and they call the onOpen and
 * onClose hooks just before showing or dismissing.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog {

    protected Dialog mDialog;
    protected Window mWindow;

    protected Activity mActivity;

    /**
     * Set after the first initView, so the Dialog and its window are built once per instance.
     */
    private boolean mIsInit;

    private boolean mFullWidth;

    private int mGravity;

    private boolean mFullHeight;

    /**
     * Defaults to centred, neither full width nor full height.
     */
    public BaseDialog(Activity activity) {
        super();
        mActivity = activity;
        mGravity = Gravity.CENTER;
    }

    /**
     * 构造方法：
     *
     * @param activity
     * @param full_width
     * @param full_height
     * @param gravity_direction
     */
    public BaseDialog(Activity activity, boolean full_width, boolean full_height, int gravity_direction) {
        this(activity);
        mFullWidth = full_width;
        mFullHeight = full_height;
        mGravity = gravity_direction;
    }


    public boolean isOpening() {
        return (mDialog != null) && mDialog.isShowing();
    }

    public void close() {
        if (!isOpening()) {
            return;
        }

        onClose();
        mDialog.dismiss();
    }

    /**
     * The first call shows the dialog inside initView and runs onOpen there; the check below then
     * sees it showing and skips. Later calls run onOpen and show only while it is hidden.
     */
    public void open() {
        if (!mIsInit) {
            initView();
            mIsInit = true;
            onOpen();
        }

        if (!isOpening()) {
            onOpen();
            mDialog.show();
        }
    }


    private void initView() {
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        // The dialog is already visible when buildUI runs at the end of this method.
        mDialog.show();

        mDialog.setCanceledOnTouchOutside(true);

        // The chosen dimension becomes the display's full pixel size, e.g. 1080 wide; the other
        // dimension keeps its current value.
        if (mFullWidth || mFullHeight) {//设置全屏显示
            Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            DisplayMetrics outMetrics = new DisplayMetrics();
            d.getMetrics(outMetrics);
            if (mFullWidth)
                lp.width = outMetrics.widthPixels;

            if (mFullHeight)
                lp.height = outMetrics.heightPixels;


            mDialog.getWindow().setAttributes(lp);
        }

        mWindow = mDialog.getWindow();
        // Colour 0 is fully transparent, so only the content added by buildUI is seen.
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setGravity(mGravity);


        buildUI();
    }

    protected abstract void buildUI();

    protected void onOpen() {
    }

    protected void onClose() {
    }
}
