/*
 * Shows an AlertDialog with one numeric text field capped at maxValue and two buttons, and reports
 * the entered integer through OnDateSetListener. The constructor builds and shows the dialog and
 * fills in the initial value. After 300 ms, a timer asks the input method to show the keyboard. A
 * TextWatcher rewrites any entry above maxValue to maxValue. The right button parses the field,
 * with empty meaning 0, calls the listener if one is set and dismisses, while the left button
 * cancels without calling it.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.base.view.widget.NumberEditText;
import com.ralretia.common.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class NumberPickerDialog {

    protected Context mContext;
    protected AlertDialog mAlertDialog;
    protected Window mWindow;
    protected EditText mNumberPicker;
    protected Button leftButton,rightButton;
    private OnDateSetListener mDateSetEvent;
    /**
     * Integer.MAX_VALUE means there is no practical cap until setMaxValue is called.
     */
    private int maxValue = Integer.MAX_VALUE;

    protected View.OnClickListener clickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           if(view.getId() == R.id.left_button){
               // cancel() rather than dismiss(), so any OnCancelListener registered on the dialog
               // also runs.
               mAlertDialog.cancel();
           }else{
               if(mDateSetEvent != null){
                   // An empty field is reported as 0.
                   int time = 0;
                   if(!ValidateUtil.validateEmpty(mNumberPicker.getText().toString())){
                       time = Integer.parseInt(mNumberPicker.getText().toString());
                   }
                   mDateSetEvent.onDateSet(NumberPickerDialog.this, time);
               }
               mAlertDialog.dismiss();
           }
        }
    };

    /**
     * initValue must not be null, because setValue unboxes it to an int.
     */
    public NumberPickerDialog(Context context,Integer initValue) {
        this.mContext = context;
        initView();
        setValue(initValue);
    }

    public void setMaxValue(int max){
        maxValue = max;
        // Requires the layout's number_picker view to be a NumberEditText, or this cast throws
        // ClassCastException.
        if(mNumberPicker != null){
            ((NumberEditText)mNumberPicker).setmMaxValue(max);
        }
    }

    protected void initView() {
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        mWindow.setContentView(R.layout.number_picker_dialog);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the text field inside this AlertDialog receive the
        // soft keyboard.
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv=(TextView) mWindow.findViewById(R.id.info);
        // Default info text, which setBottomText can replace.
        tv.setText("单次追加运费上限350元");
        mNumberPicker=(EditText)mWindow.findViewById(R.id.number_picker);
        mNumberPicker.setText("");
        mNumberPicker.setSelection(mNumberPicker.length());
        mNumberPicker.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, with maxValue 350, typing "400" becomes "350" with the cursor at
                // the end. The setText call re-enters this callback, but "350" is not above the
                // maximum, so it does not loop.
                if(!ValidateUtil.validateEmpty(editable.toString()) && Integer.parseInt(editable.toString()) > maxValue){
                    mNumberPicker.setText(""+maxValue);
                    mNumberPicker.setSelection(mNumberPicker.length());
                }
            }
        });

        // Runs showInput once, 300 ms after the dialog is shown, on the Timer's own thread;
        // cancelling the timer after that single run ends its thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showInput();
                timer.cancel();
            }
        },300);

        leftButton = (Button) mWindow.findViewById(R.id.left_button);
        leftButton.setOnClickListener(clickEvent);
        rightButton = (Button) mWindow.findViewById(R.id.right_button);
        rightButton.setOnClickListener(clickEvent);
    }

    private void showInput(){
        InputMethodManager inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mNumberPicker,0);
    }

    protected void setValue(int initValue){
        // An initial value of 0 leaves the field empty; the right button reads empty as 0, so the
        // reported value is the same.
        if(mNumberPicker != null && initValue != 0){
            mNumberPicker.setText(""+initValue);
            mNumberPicker.setSelection(mNumberPicker.length());
        }
    }

    public void setOnDateSetListener(OnDateSetListener callBack){
        mDateSetEvent = callBack;
    }
    /**
     * Despite its name, this receives the integer from the text field, not a date.
     */
    public interface OnDateSetListener {
        void onDateSet(NumberPickerDialog view, int value);
    }

    /**
     * Replaces the default info text set in initView.
     */
    public void setBottomText(String text){
        TextView textView = (TextView)mWindow.findViewById(R.id.info);
        textView.setText(text);
    }

    public void setTitleText(String text){
        TextView textView = (TextView)mWindow.findViewById(R.id.number_picker_dialog_title);
        textView.setText(text);
    }
}
