/*
 * Variant of SimpleAlertDialog that swaps in the new_alert_dialog layout while reusing the
 * inherited fields and click listener. Only initView is replaced; both constructors pass straight
 * to the superclass.
 */
package com.alsalio.base.view.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.R;

public class NewSimpleAlertDialog extends SimpleAlertDialog {
	
	public NewSimpleAlertDialog(Context context){
		super(context);
	}
	
	public NewSimpleAlertDialog(Context context,boolean flag){
		super(context,flag);
	}
	
	@Override
    protected void initView() {
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        mWindow.setContentView(R.layout.new_alert_dialog);
        titleTextView = (TextView) mWindow.findViewById(R.id.title);
        messageTextView = (TextView) mWindow.findViewById(R.id.message);
        leftButton=(Button)mWindow.findViewById(R.id.left_button);
        // Both buttons get the same inherited mClickListener.
        leftButton.setOnClickListener(mClickListener);
        // The value of mShowLeftBtn at the moment initView runs decides whether the left button
        // and its divider are shown; changing it later does not re-run this.
        leftButton.setVisibility(mShowLeftBtn?View.VISIBLE:View.GONE);
        if(!mShowLeftBtn){
        	 mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        rightButton=(Button) mWindow.findViewById(R.id.right_button);
        rightButton.setOnClickListener(mClickListener);
        
        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LayoutParams lp=mWindow.findViewById(R.id.root).getLayoutParams();
        // The root width becomes the screen width minus 50 pixels, e.g. 720 becomes 670.
        lp.width=dm.widthPixels - 50;
    }
}
