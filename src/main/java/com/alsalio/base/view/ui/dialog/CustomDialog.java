/*
 * Builds and immediately shows an AlertDialog whose window holds a custom layout with a title,
 * message, prompt and two buttons, then lets callers fill or hide each part. The constructor does
 * all view lookups, so every setter works on a dialog that is already on screen and only changes
 * text, visibility or listeners. Empty text hides a part, and hiding is one-way: no setter here
 * makes a view visible again. show, dismiss and dismissOrShow each check the current showing state
 * before acting.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.ralretia.common.util.ValidateUtil;

public class CustomDialog {

    private Context mContext;
    private Window mWindow;
    private AlertDialog mDialog;
    private TextView titleTv,msgTv,promptTv;
    private Button leftBtn,rightBtn;

    public CustomDialog(Context context) {
        this.mContext = context;
        // With no flag given, the dialog starts cancelable by the back key and outside touches.
        initView(true);
    }

    public CustomDialog(Context context,boolean flag){
        mContext=context;
        initView(flag);
    }

    
	protected void initView(boolean flag) {
        mDialog = new AlertDialog.Builder(mContext).create();
        // show() runs before setContentView so that the custom layout replaces the content
        // AlertDialog installs when first shown; the findViewById calls below then search the
        // custom layout.
        mDialog.show();
        mDialog.setCancelable(flag);
        mWindow = mDialog.getWindow();
        mWindow.setContentView(R.layout.custom_alert_dialog);
        titleTv = (TextView) mWindow.findViewById(R.id.match_title);
        msgTv = (TextView) mWindow.findViewById(R.id.match_message);
        promptTv = (TextView) mWindow.findViewById(R.id.match_prompt);
        leftBtn=(Button)mWindow.findViewById(R.id.match_left_button);
        rightBtn=(Button) mWindow.findViewById(R.id.match_right_button);
        
        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LayoutParams lp=mWindow.findViewById(R.id.root).getLayoutParams();
        // The root view's width becomes the screen width minus 50 pixels, e.g. 1080 becomes 1030,
        // leaving a margin on the sides.
        lp.width=dm.widthPixels - 50;
	}
	
	public void setTitle(CharSequence title){
		// Null, or text that ValidateUtil.validateEmpty reports as empty, hides the title; a later
		// non-empty call sets the text but leaves the view hidden.
		if(title != null && !ValidateUtil.validateEmpty(title.toString())){
			titleTv.setText(title);
		}else{
			titleTv.setVisibility(View.GONE);
		}
	}
	
	public void setPrompt(CharSequence prompt){
		if(prompt != null && !ValidateUtil.validateEmpty(prompt.toString())){
			promptTv.setText(prompt);
		}else{
			promptTv.setVisibility(View.GONE);
		}
	}
	
	public void setContent(CharSequence content){
		if(content != null && !ValidateUtil.validateEmpty(content.toString())){
			msgTv.setText(content);
		}else{
			msgTv.setVisibility(View.GONE);
		}
	}
	
	public void setRightButton(String text,OnClickListener listener){
		if(!ValidateUtil.validateEmpty(text)){
			rightBtn.setText(text);
		}else{
			// With no text, both the button and the shared divider are hidden, yet the listener
			// below is still attached to the hidden button.
			rightBtn.setVisibility(View.GONE);
			mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
		}
		rightBtn.setOnClickListener(listener);
	}
	
	public void setLeftListener(String text,OnClickListener listener){
        // Turns off closing by back key or outside touch, overriding whatever flag the constructor
        // received.
        mDialog.setCancelable(false);
        if(!ValidateUtil.validateEmpty(text)){
			leftBtn.setText(text);
		}else{
			leftBtn.setVisibility(View.GONE);
			mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
		}
        leftBtn.setOnClickListener(listener);
    }
	
	/**
	 * Toggles the same dialog instance, so views, text and listeners set earlier stay in place
	 * across hide and show.
	 */
	public void dismissOrShow(){
		if(mDialog != null){
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}else{
				mDialog.show();
			}
		}
	}
	
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show(){
        if(mDialog != null && !mDialog.isShowing()){
            mDialog.show();
        }
    }

    public boolean isShown(){
        return mDialog != null
                && mDialog.isShowing();
    }

    /**
     * Changes only the label; visibility and listener stay as they are.
     */
    public void setLeftText(CharSequence text){
        leftBtn.setText(text);
    }
}
