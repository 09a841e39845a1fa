/*
 * Progress dialog for a download: it shows an AlertDialog with a version label, a percentage label
 * and a progress bar as soon as it is constructed, with the bar starting at 0. Callers update it
 * through setVersion and setPercentage. show and dismiss act only when the showing state differs
 * from the one requested.
 */
package com.alsalio.base.view.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsalio.android.user.R;

public final class DownloadingDialog {

    protected Context mContext;
    protected AlertDialog mAlertDialog;
    protected Window mWindow;
    protected TextView versionTV,percentageTV;
    protected ProgressBar downloadingProgress;

    public DownloadingDialog(Context context) {
        this.mContext = context;
        initView();
    }
    
	protected void initView() {
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        // show() comes before setContentView so the custom layout replaces AlertDialog's own
        // content.
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        mWindow.setContentView(R.layout.alert_dialog_downloading);
        versionTV = (TextView) mWindow.findViewById(R.id.downloading_version);
        percentageTV = (TextView) mWindow.findViewById(R.id.downloading_percentage);
        downloadingProgress = (ProgressBar) mWindow.findViewById(R.id.downloading_progressbar);
        // The bar starts empty; its upper end is whatever maximum the layout gives the
        // ProgressBar.
        downloadingProgress.setProgress(0);
        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	public void setVersion(String text){
		versionTV.setText(text);
	}
	
	/**
	 * The label and the bar are set independently, so the caller keeps them in step, e.g. "45%"
	 * with index 45 when the bar's maximum is 100.
	 */
	public void setPercentage(String text,int index){
		percentageTV.setText(text);
		downloadingProgress.setProgress(index);
	}

    public void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void show(){
        if(mAlertDialog != null && !mAlertDialog.isShowing()){
            mAlertDialog.show();
        }
    }

    public boolean isShowing(){
        return mAlertDialog != null
                && mAlertDialog.isShowing();
    }
}
