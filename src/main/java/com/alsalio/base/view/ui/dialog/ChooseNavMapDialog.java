/*
 * Shows a full-width dialog at the bottom of the screen with two option buttons and a cancel
 * button; both option buttons report to the listener given by the caller, which receives the
 * clicked view, while cancel only closes the dialog.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.alsalio.android.user.R;

/**
 * <p/>
 * Description:  选择导航地图对话框
 */
public class ChooseNavMapDialog extends BaseDialog {

    public interface OnCompleteListener {

        public void onComplete(Uri origin, Uri thumb);

    }

    private static final String TAG = "ChooseNavMapDialog";

    private View.OnClickListener mListener;

    /**
     * The listener is attached only when open() first builds the UI, so it has to be supplied
     * here, before opening.
     */
    public ChooseNavMapDialog(Activity activity, View.OnClickListener listener) {
        super(activity, true, false, Gravity.BOTTOM);
        mActivity = activity;
        mListener = listener;
    }


    @Override
    protected void buildUI() {
        mWindow.setContentView(R.layout.choose_navi_map_dialog);

        Button btnPickPicture = (Button) mWindow.findViewById(R.id.btn_gaode);
        Button btnTakePicture = (Button) mWindow.findViewById(R.id.btn_baidu);
        Button btnCancel = (Button) mWindow.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Both buttons share one listener, so it has to tell the options apart by the clicked
        // view's id.
        btnPickPicture.setOnClickListener(mListener);
        btnTakePicture.setOnClickListener(mListener);

    }


}
