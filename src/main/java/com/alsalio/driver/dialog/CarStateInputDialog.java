/*
 * Non-cancelable dialog that asks for a weight and a volume as two numbers. buildUI sets up the
 * confirm button, which parses both fields, hands them to the OK listener, closes the dialog and
 * clears the fields. The cancel button notifies its listener and then closes. The soft keyboard is
 * requested twice: once by a one-shot 200 ms timer and again when the dialog is shown. reset()
 * only raises a flag, and the next onOpen acts on it by clearing both fields.
 */
package com.alsalio.driver.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsalio.base.view.ui.dialog.BaseDialog;
import com.alsalio.driver.R;

import java.util.Timer;
import java.util.TimerTask;

public class CarStateInputDialog extends BaseDialog {
	private EditText mVolumeEdit;
	private EditText mWeightEdit;
	private OnOKListener mOKListener;
	private OnCancelListener mCancelListener;
	/**
	 * Set by reset() and consumed by onOpen, so the clearing happens on the next open, not
	 * immediately.
	 */
	private boolean mReset;

	public CarStateInputDialog(Activity window, OnOKListener okListener, OnCancelListener cancelListener) {
		super(window);
		this.mOKListener = okListener;
		this.mCancelListener = cancelListener;
	}
	
	protected void buildUI() {
		mWindow.setContentView(R.layout.car_state_input_dialog);
		mWeightEdit = (EditText) mWindow.findViewById(R.id.input_weight);
		mVolumeEdit = (EditText) mWindow.findViewById(R.id.input_volume);
		mWindow.findViewById(R.id.right_button)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击确定
				if(mOKListener != null) {
					// Double.valueOf throws NumberFormatException for empty or non-numeric text
					// such as "" or "abc". The catch then skips the listener, close and clearing,
					// so the dialog stays open with the typed text intact.
					try {
						double weight = Double.valueOf(mWeightEdit.getText().toString());
						double product_volume = Double.valueOf(mVolumeEdit.getText().toString());
						mOKListener.onOK(weight, product_volume);
						close();
						mWeightEdit.setText("");
						mVolumeEdit.setText("");
					} catch (NumberFormatException e) {
						
					}
				}
			}
		});
		
		mWindow.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击取消
				if(mCancelListener != null) {
					mCancelListener.onCancel();
				}
				close();
			}
		});
		
		// The timer thread fires once after 200 ms, cancels itself so it cannot fire again, and
		// posts showInput to the UI thread, where the keyboard request has to run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						showInput();
					}
				});
			}
		}, 200);
		
		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				showInput();
			}
		});
		
		// With cancelable off, back and outside touches do not dismiss the dialog, so it closes
		// only through the two buttons.
		mDialog.setCancelable(false);
	}
	
	private void showInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mWeightEdit, 0);
	}
	
	public void reset() {
		mReset = true;
	}
	
	@Override
	protected void onOpen() {
		if(mReset) {
			mWeightEdit.setText("");
			mVolumeEdit.setText("");
			mReset = false;
		}
		
		// Focus goes to the volume field, while showInput asks for the keyboard on the weight
		// field.
		mVolumeEdit.requestFocus();
		mVolumeEdit.requestFocusFromTouch();
	}
	
	public interface OnOKListener {
		void onOK(double weight, double volume);
	}
	
	public interface OnCancelListener {
		void onCancel();
	}
}
