/*
 * Shows a centered dialog with two buttons, take a photo or pick one from the album, and reports
 * the user's choice to a listener. One click handler serves both buttons; it closes the dialog
 * first and then calls the matching listener method. buildUI sets the dialog layout and attaches
 * that handler to both buttons.
 */
package com.alsalio.driver.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alsalio.base.view.ui.dialog.BaseDialog;
import com.alsalio.driver.R;

public class ApprocheImageDialog extends BaseDialog {
    private static final String TAG = "ChoosePictureDialog";

    /**
     * May be null; each callback is then skipped, and a click still closes the dialog.
     */
    private ApprocheListener mListener;

    public interface ApprocheListener {
        /**
         * called when user chooses to get picture via album
         */
        void viaAlbum();

        /**
         * called when user chooses to get picture via camera
         */
        void viaCamera();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing comes before the callback, so the dialog is already dismissed when the
            // listener acts.
            close();
            int id = v.getId();
            if(id == R.id.btn_take_photo) {
                if(mListener != null) mListener.viaCamera();
            }
            else if(id == R.id.btn_pick_photo) {
                if(mListener != null) mListener.viaAlbum();
            }
        }
    };

    public ApprocheImageDialog(Activity context, ApprocheListener listener) {
        super(context, true, false, Gravity.CENTER);
        this.mListener = listener;
    }

    @Override
    protected void buildUI() {
        // The content view must be set before the findViewById calls, or the buttons would not be
        // found.
        mWindow.setContentView(R.layout.dialog_approche_picture);
        TextView btnTakePhoto = (TextView) mWindow.findViewById(R.id.btn_take_photo);
        TextView btnPickPhoto = (TextView) mWindow.findViewById(R.id.btn_pick_photo);

        btnPickPhoto.setOnClickListener(mClickListener);
        btnTakePhoto.setOnClickListener(mClickListener);
    }
}
