/*
 * Dialog for entering a whole-number amount, shown as soon as it is constructed, with the keyboard
 * requested open. Confirming with the right button or the keyboard's Done action runs doSelect.
 * doSelect dismisses on blank input, stays open on input that ValidateUtil.isNumber rejects, and
 * otherwise passes the parsed int to the OnDataChangedListener before dismissing. The left button
 * dismisses without any callback. close, show and dismissOrShow all act on the same Dialog
 * instance.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.ralretia.common.util.ValidateUtil;

public final class PriceChangeDialog {

    protected Context mContext;
    protected Dialog mAlertDialog;
    protected TextView titleTextView;
    private EditText mEditText;
    private Button btnLeft,btnRight;
    private static final int DECIMAL_DIGITS = 2;
    protected View.OnClickListener mConfirmListener;

    /**
     * Called once per accepted confirmation, with the parsed value.
     */
    public interface OnDataChangedListener {
        void onDataChange(int result);
    }

    InputFilter lengthfilter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if("".equals(source.toString())){

                    return null;

                }

                String dValue = dest.toString();

                String[] splitArray = dValue.split("\\.");

                if(splitArray.length > 1 && dstart > dValue.indexOf('.')){

                    String dotValue = splitArray[1];

                    int diff = dotValue.length() + 1 - DECIMAL_DIGITS;

                    if(diff > 0){

                        return source.subSequence(start, end - diff);

                    }

            }
            return null;
        }
    };



	
	public PriceChangeDialog(Context context, OnDataChangedListener listener) {
        this.mContext = context;
        initView(listener);
    }

	protected void initView(final OnDataChangedListener listener) {
        mAlertDialog = new Dialog(mContext, R.style.vacant_dialog);
        mAlertDialog.setContentView(R.layout.dialog_pricechang);
        titleTextView = (TextView) mAlertDialog.findViewById(R.id.dialog_vancat_title);
        mEditText = (EditText) mAlertDialog.findViewById(R.id.input_amount);
        // A number-class input type, so the keyboard offers digits.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        btnLeft = (Button) mAlertDialog.findViewById(R.id.left_button);
        btnRight = (Button) mAlertDialog.findViewById(R.id.right_button);
        // The title is fixed here, and no setter changes it.
        titleTextView.setText("修改运费");

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Done on the keyboard behaves like the right button; returning true consumes the
                // action so the editor's default Done handling does not run.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    doSelect(listener);
                    return true;
                }
                return false;
            }
        });

		// Set before show() so the keyboard opens together with the dialog.
		mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mAlertDialog.show();
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSelect(listener);
            }
        });
	}

    private void doSelect(OnDataChangedListener listener) {
        String value = mEditText.getText().toString();
        // Empty or whitespace-only input closes the dialog without calling the listener.
        if ("".equals(value.trim())) {
            mAlertDialog.dismiss();
            return;
        }
        // Input that isNumber rejects leaves the dialog open with the text in place.
        if(!ValidateUtil.isNumber(value)){
            return;
        }
        // listener must be non-null; for example, "120" results in onDataChange(120).
        listener.onDataChange(Integer.parseInt(value));
        mAlertDialog.dismiss();
	}
	
	/**
	 * Toggles between hidden and shown on the same instance, keeping the entered text.
	 */
	public void dismissOrShow(){
		if(mAlertDialog != null){
			if(mAlertDialog.isShowing()){
				mAlertDialog.dismiss();
			}else{
				mAlertDialog.show();
			}
		}
	}
	
	public void close() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void show(){
        if(mAlertDialog != null && !mAlertDialog.isShowing()){
            mAlertDialog.show();
        }
    }
}
