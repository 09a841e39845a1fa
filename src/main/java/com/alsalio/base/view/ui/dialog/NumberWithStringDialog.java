/*
 * Text-entry dialog built on a plain Dialog with a title, one EditText and two buttons. Unlike the
 * other dialogs here, the constructor does not show it, so callers configure it first and then
 * call show or dismissOrShow. inputType chooses between a numeric field of at most six characters
 * and a free-text field of at most 20, and getEditText reads the result back.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.ralretia.common.util.ValidateUtil;

public class NumberWithStringDialog {

    /**
     * This is the only value inputType treats specially; any other int selects the free-text
     * limit.
     */
    public static final int TYPE_NUMBER = 0x01;

    private Context mContext;
    private Window mWindow;
	private Dialog mDialog;
    private TextView titleTv;
    private EditText et;
    private Button leftBtn,rightBtn;

    public NumberWithStringDialog(Context context) {
        this.mContext = context;
        initView();
    }

    
	protected void initView() {
		mDialog = new Dialog(mContext, R.style.vacant_dialog);
	    mDialog.setContentView(R.layout.dialog_number_string);
	    mWindow = mDialog.getWindow();
	    titleTv = (TextView) mDialog.findViewById(R.id.match_title);
        et = (EditText) mDialog.findViewById(R.id.match_message);
        leftBtn=(Button)mDialog.findViewById(R.id.match_left_button);
        rightBtn=(Button) mDialog.findViewById(R.id.match_right_button);

        // The soft keyboard is requested open when the dialog window gains focus on showing.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	public void setTitle(CharSequence title){
		// Null or empty hides the title; a later non-empty call sets the text but does not unhide
		// it.
		if(title != null && !ValidateUtil.validateEmpty(title.toString())){
			titleTv.setText(title);
		}else{
			titleTv.setVisibility(View.GONE);
		}
	}
	
	public void setContent(CharSequence content){
		// content must not be null, since toString is called on it; empty content leaves the
		// current text untouched.
		if(!ValidateUtil.validateEmpty(content.toString())){
			et.setText(content);
		}
	}
	
	public void setHint(String text){
		if(!ValidateUtil.validateEmpty(text)){
			et.setHint(text);
		}
	}
	
	public void setRightButton(String text,OnClickListener listener){
		if(!ValidateUtil.validateEmpty(text)){
			rightBtn.setText(text);
		}else{
			rightBtn.setVisibility(View.GONE);
			// With no text, both the button and the divider are hidden, but the listener is still
			// attached.
			mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
		}
		rightBtn.setOnClickListener(listener);
	}
	
	public void setLeftListener(String text,OnClickListener listener){
        // Also stops the back key and outside touches from closing the dialog.
        mDialog.setCancelable(false);
        if(!ValidateUtil.validateEmpty(text)){
			leftBtn.setText(text);
		}else{
			leftBtn.setVisibility(View.GONE);
			mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
		}
        leftBtn.setOnClickListener(listener);
    }
	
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
        // isShown is true when the dialog exists and is not on screen, so this call only shows a
        // hidden dialog.
        if(isShown()){
            mDialog.show();
        }
    }

    public boolean isShown(){
        return mDialog != null
                && !mDialog.isShowing();
    }

    public void setLeftText(CharSequence text){
        leftBtn.setText(text);
    }
    
    public String getEditText(){
    	return et.getText().toString();
    }

    public void inputType(int type){
        if (TYPE_NUMBER == type) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            // setFilters replaces every earlier filter. Numeric mode allows digits only, up to
            // six, so 999999 is the largest entry. The other branch keeps the current input type
            // and caps the length at 20.
            et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});
        } else {
            et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});
        }
    }
}
